package eltanor.swing.field;

import java.awt.Color;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import eltanor.swing.binding.Bindable;

/**
 * Field for a text. A subclass gives a format, and the value is then the text parsed in it; a
 * text that does not parse shows on a red ground.
 */
public class StringField extends JTextField implements Bindable, DocumentListener {

	private final Format format;
	private boolean required;

	public StringField() {
		this(null);
	}

	/**
	 * With a null format the value is the text itself.
	 */
	protected StringField(Format format) {
		super(12);
		this.format = format;
		getDocument().addDocumentListener(this);
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void addChangeListener(ChangeListener listener) {
		this.listenerList.add(ChangeListener.class, listener);
	}

	public Object getValue() throws ParseException {
		return parse(getText().trim());
	}

	public void setValue(Object value) {
		setText(value == null ? "" : this.format == null ? value.toString() : this.format.format(value));
	}

	public boolean isInputValid() {
		try {
			return getValue() != null || !this.required;
		} catch (ParseException exc) {
			return false;
		}
	}

	/**
	 * The value of the whole text, null for an empty one.
	 */
	protected Object parse(String text) throws ParseException {
		if (text.length() == 0 || this.format == null) {
			return text.length() == 0 ? null : text;
		}
		return parse(this.format, text);
	}

	/**
	 * The value of the whole text in the format.
	 */
	protected static Object parse(Format format, String text) throws ParseException {
		ParsePosition position = new ParsePosition(0);
		Object value = format.parseObject(text, position);
		if (position.getIndex() != text.length()) {
			throw new ParseException(text, position.getIndex());
		}
		return value;
	}

	public void insertUpdate(DocumentEvent e) {
		changed();
	}

	public void removeUpdate(DocumentEvent e) {
		changed();
	}

	public void changedUpdate(DocumentEvent e) {
		changed();
	}

	private void changed() {
		try {
			getValue();
			setBackground(UIManager.getColor("TextField.background"));
		} catch (ParseException exc) {
			setBackground(new Color(0xFFDDDD));
		}
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : this.listenerList.getListeners(ChangeListener.class)) {
			listener.stateChanged(event);
		}
	}
}
