package eltanor.swing.field;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Field for a whole number, optionally within a minimum and a maximum.
 */
public class IntegerField extends StringField {

	private final Integer minimum, maximum;

	/**
	 * grouping shows thousands separators; a null bound is no bound.
	 */
	public IntegerField(boolean grouping, Integer minimum, Integer maximum) {
		super(format(grouping));
		this.minimum = minimum;
		this.maximum = maximum;
	}

	private static NumberFormat format(boolean grouping) {
		NumberFormat format = NumberFormat.getIntegerInstance();
		format.setGroupingUsed(grouping);
		return format;
	}

	@Override
	protected Object parse(String text) throws ParseException {
		Number number = (Number)super.parse(text);
		if (number == null) {
			return null;
		}
		long value = number.longValue();
		if (value < (this.minimum != null ? this.minimum : Integer.MIN_VALUE) || value > (this.maximum != null ? this.maximum : Integer.MAX_VALUE)) {
			throw new ParseException(text, 0);
		}
		return (int)value;
	}
}
