package com.welvirel.eltanor;

import java.text.FieldPosition;

/**
 * Converts between the text of a field and the value bound to it.
 */
public interface EltanorFormatter {
	/**
	 * The value the text stands for; an EltanorEntryException refuses the text.
	 */
	Object getObjectValue(String string) throws Exception;

	String stringForObjectValue(EltanorAPI eltanor, Object component, Object value);

	/**
	 * Whether the text typed so far may still become a valid entry.
	 */
	boolean isPartialStringValid(EltanorAPI eltanor, Object component, StringBuffer partialString, FieldPosition fp);
}
