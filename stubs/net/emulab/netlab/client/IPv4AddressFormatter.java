/* A small stand-in for the outside topology editor's helpers, written for this project. */
package net.emulab.netlab.client;

import com.welvirel.eltanor.EltanorAPI;
import com.welvirel.eltanor.EltanorEntryException;
import com.welvirel.eltanor.EltanorFormatter;

import java.text.FieldPosition;

/**
 * Reads an IPv4 address in dotted form; an empty text is no address.
 */
public class IPv4AddressFormatter implements EltanorFormatter {

	public Object getObjectValue(String string) throws Exception {
		String text = string.trim();
		if (text.length() > 0 && !text.matches("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)"))
			throw new EltanorEntryException("Not an IPv4 address: " + text,
					"Give four numbers from 0 to 255 joined by dots.");
		return text;
	}

	public String stringForObjectValue(EltanorAPI eltanor, Object component, Object value) {
		return value == null ? "" : value.toString();
	}

	public boolean isPartialStringValid(EltanorAPI eltanor, Object component, StringBuffer partialString,
			FieldPosition fp) {
		return partialString.toString().matches("[0-9.]*");
	}
}
