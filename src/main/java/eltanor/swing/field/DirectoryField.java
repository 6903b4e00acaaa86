/*
 * Wraps a StringField with no format, so its value is the trimmed text, or null when that is
 * empty, and adds an ellipsis button on the right. Every Bindable method forwards to the inner
 * field, so required state, validity and change listeners behave exactly as in StringField. The
 * button opens a folder-only chooser that starts at the typed path.
 */
package eltanor.swing.field;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import eltanor.swing.binding.Bindable;

/**
 * Field for the path of a folder, with a button that chooses it.
 */
public class DirectoryField extends JPanel implements Bindable, ActionListener {

	private final StringField field = new StringField();

	public DirectoryField() {
		super(new BorderLayout(4, 0));
		add(this.field, BorderLayout.CENTER);
		JButton button = new JButton("\u2026");
		button.addActionListener(this);
		add(button, BorderLayout.EAST);
	}

	public void setRequired(boolean required) {
		this.field.setRequired(required);
	}

	public Object getValue() throws ParseException {
		return this.field.getValue();
	}

	public void setValue(Object value) {
		this.field.setValue(value);
	}

	public boolean isInputValid() {
		return this.field.isInputValid();
	}

	public void addChangeListener(ChangeListener listener) {
		this.field.addChangeListener(listener);
	}

	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser(this.field.getText());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// A cancelled or closed chooser leaves the text unchanged.
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// Setting the text fires the field's document listener, which recolours it and
			// notifies the change listeners added here.
			this.field.setText(chooser.getSelectedFile().getPath());
		}
	}
}
