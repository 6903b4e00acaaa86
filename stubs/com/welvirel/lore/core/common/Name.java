// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.common;

import com.welvirel.framework.db.procedure.IStringObject;

/**
 * An identifier such as a property id, a node type name or a link type.
 */
public class Name implements IStringObject {

	private final String name;

	public Name(String name) {
		this.name = name;
	}

	public String getString() {
		return name;
	}

	public String toString() {
		return name;
	}
}
