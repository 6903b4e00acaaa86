package com.welvirel.eltanor;

import java.text.FieldPosition;

/**
 * Reads and shows numbers within a range; an empty field stands for the empty value when one is
 * set. The value has the class of the empty value (Long, Integer or Double) when one is set, else it
 * is a Long when whole and a Double otherwise.
 */
public class NumberFormatter implements EltanorFormatter {
	private double	minimum	= Double.NEGATIVE_INFINITY;
	private double	maximum	= Double.POSITIVE_INFINITY;
	private Object	empty;

	public NumberFormatter setMinimum(double minimum) {
		this.minimum = minimum;
		return this;
	}

	public NumberFormatter setMaximum(double maximum) {
		this.maximum = maximum;
		return this;
	}

	/** The value an empty field stands for, and that shows as an empty field. */
	public NumberFormatter setEmpty(Object empty) {
		this.empty = empty;
		return this;
	}

	public Object getObjectValue(String string) throws Exception {
		String text = string == null ? "" : string.trim();
		if (text.length() == 0) {
			if (empty == null) {
				throw new EltanorEntryException("A value is needed.", explanation());
			}
			return empty;
		}
		double value;
		try {
			value = parse(text);
		} catch (NumberFormatException e) {
			throw new EltanorEntryException("Not a number: " + text, explanation());
		}
		if (value < minimum || value > maximum) {
			throw new EltanorEntryException("Out of range: " + text, explanation());
		}
		if (empty instanceof Double || empty == null && value != Math.rint(value)) {
			return value;
		}
		return empty instanceof Integer ? (Object) (int) Math.round(value) : (Object) Math.round(value);
	}

	/** The number the text stands for. */
	protected double parse(String text) {
		return Double.parseDouble(text);
	}

	protected String explanation() {
		String range = "";
		if (maximum == Double.POSITIVE_INFINITY && minimum != Double.NEGATIVE_INFINITY) {
			range = " at least " + show(minimum);
		} else if (maximum != Double.POSITIVE_INFINITY) {
			range = " from " + show(minimum) + " to " + show(maximum);
		}
		return "Type a number" + range + (empty == null ? "." : ", or leave the field empty.");
	}

	public String stringForObjectValue(EltanorAPI eltanor, Object component, Object value) {
		if (!(value instanceof Number) || empty instanceof Number && ((Number) empty).doubleValue() == ((Number) value).doubleValue()) {
			return value == null || value instanceof Number ? "" : value.toString();
		}
		return show(((Number) value).doubleValue());
	}

	/** A number without a fraction when whole. */
	protected String show(double value) {
		return value == Math.rint(value) && Math.abs(value) < 1e15 ? String.valueOf((long) value) : String.valueOf(value);
	}

	public boolean isPartialStringValid(EltanorAPI eltanor, Object component, StringBuffer partialString, FieldPosition fp) {
		return true;
	}
}
