// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.node;

import com.welvirel.lore.core.common.GenericIterator;

import java.util.Calendar;
import java.util.List;

/**
 * A node as it was after one change: number, date and user, and its properties then.
 */
public class NodeVersion {

	private final int versionNum;
	private final Register register;
	private final List<Property> properties;

	NodeVersion(int versionNum, Register register, List<Property> properties) {
		this.versionNum = versionNum;
		this.register = register;
		this.properties = properties;
	}

	public int getVersionNum() {
		return versionNum;
	}

	public Calendar getCreated() {
		return register.getCreateDate();
	}

	public Register getRegister() {
		return register;
	}

	/**
	 * Read-only copies of the properties at this version.
	 */
	public GenericIterator<Property> getProperties() {
		return new GenericIterator<Property>(properties);
	}
}
