package eltanor.swing.field;

import java.text.DateFormat;

/**
 * Field for a date in the short date format of the default locale.
 */
public class DateField extends Field {

	public DateField() {
		super(format());
	}

	private static DateFormat format() {
		DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
		format.setLenient(false);
		return format;
	}
}
