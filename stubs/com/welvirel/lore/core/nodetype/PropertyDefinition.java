// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.nodetype;

import com.welvirel.lore.core.common.Name;
import com.welvirel.lore.core.node.Property;

/**
 * A property id with the type its values must have.
 */
public class PropertyDefinition {

	private final Name id;
	private final Property.Type requiredType;

	public PropertyDefinition(String id, Property.Type requiredType) {
		this.id = new Name(id);
		this.requiredType = requiredType;
	}

	public Name getId() {
		return id;
	}

	public Property.Type requiredType() {
		return requiredType;
	}
}
