package com.welvirel.eltanor.handler;

import com.welvirel.eltanor.Eltanor;

import java.util.List;
import java.util.Vector;

/**
 * The strings offered to a text field as it is filled in.
 */
public class AutoFillHandler extends ArrayHandler {
	public AutoFillHandler(Eltanor eltanor) {
		super(eltanor);
	}

	public AutoFillHandler(Eltanor eltanor, Vector strings) {
		super(eltanor);
		content = strings;
	}

	/**
	 * Offers string too, unless it is offered already.
	 */
	public void addUniqueString(String string) {
		if (content == null) {
			content = new Vector();
		}
		if (!((List) content).contains(string)) {
			((List) content).add(string);
			tkv.notifyKeyValue(this, "content", 1, null, content);
		}
	}
}
