package eltanor.swing.binding;

import java.text.ParseException;

import javax.swing.event.ChangeListener;

/**
 * A field that a Binding joins to a property of its items.
 */
public interface Bindable {

	/**
	 * The value shown, or null when empty; a ParseException when the input is no value.
	 */
	Object getValue() throws ParseException;

	void setValue(Object value);

	/**
	 * False when required and empty, or when the input does not parse.
	 */
	boolean isInputValid();

	/**
	 * Told about each edit.
	 */
	void addChangeListener(ChangeListener listener);
}
