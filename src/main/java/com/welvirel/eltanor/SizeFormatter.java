package com.welvirel.eltanor;

/**
 * Reads and shows sizes with the multipliers k, M and G and a unit: "100Mbps" is 100000000. A
 * number without a multiplier is taken in the prefix's multiple (none for "" or null).
 */
public class SizeFormatter extends NumberFormatter {
	private static final String	MULTIPLIERS	= "kMG";

	private final String		prefix;
	private final String		unit;

	public SizeFormatter(String prefix, String unit) {
		this.prefix = prefix == null ? "" : prefix;
		this.unit = unit == null ? "" : unit;
	}

	protected double parse(String text) {
		String number = text;
		if (number.toLowerCase().endsWith(unit.toLowerCase())) {
			number = number.substring(0, number.length() - unit.length()).trim();
		}
		String multiplier = prefix;
		int last = number.length() - 1;
		if (last >= 0 && MULTIPLIERS.toLowerCase().indexOf(Character.toLowerCase(number.charAt(last))) >= 0) {
			multiplier = number.substring(last);
			number = number.substring(0, last).trim();
		}
		return Double.parseDouble(number) * multiple(multiplier);
	}

	private static double multiple(String multiplier) {
		int power = MULTIPLIERS.toLowerCase().indexOf(multiplier.toLowerCase()) + 1;
		return multiplier.length() == 0 ? 1 : Math.pow(1000, power);
	}

	protected String explanation() {
		return super.explanation().replace("a number", "a number with k, M or G and " + unit + ", e.g. 100M" + unit + ",");
	}

	/** The largest multiplier that keeps the number at least 1, then the unit. */
	protected String show(double value) {
		String multiplier = "";
		for (int i = MULTIPLIERS.length() - 1; i >= 0 && multiplier.length() == 0; i--) {
			if (Math.abs(value) >= multiple(MULTIPLIERS.substring(i, i + 1))) {
				multiplier = MULTIPLIERS.substring(i, i + 1);
			}
		}
		double shown = Math.round(value / multiple(multiplier) * 1000) / 1000.0;
		return super.show(shown) + multiplier + unit;
	}
}
