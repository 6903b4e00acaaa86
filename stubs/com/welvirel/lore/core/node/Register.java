// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.node;

import java.util.Calendar;

/**
 * Who made something and when.
 */
public class Register {

	private final String myId;
	private final Calendar createDate = Calendar.getInstance();

	public Register(String myId) {
		this.myId = myId;
	}

	public String getMyId() {
		return myId;
	}

	public Calendar getCreateDate() {
		return createDate;
	}
}
