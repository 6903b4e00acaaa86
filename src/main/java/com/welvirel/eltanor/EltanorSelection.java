package com.welvirel.eltanor;

/**
 * A sentinel selection (none, many, not applicable) with its long and short text.
 */
public class EltanorSelection {
	public final String	description;
	public final String	abbreviation;

	public EltanorSelection(String description, String abbreviation) {
		this.description = description;
		this.abbreviation = abbreviation;
	}

	public String toString() {
		return description;
	}
}
