package eltanor.swing.field;

/**
 * Field for a text.
 */
public class StringField extends Field {

	public StringField() {
		super(null);
	}
}
