package com.welvirel.eltanor;

/**
 * Refuses the text of a field; the explanation tells the user what is accepted.
 */
public class EltanorEntryException extends Exception {
	private final String	explanation;

	public EltanorEntryException(String message, String explanation) {
		super(message);
		this.explanation = explanation;
	}

	public String getExplanation() {
		return explanation;
	}
}
