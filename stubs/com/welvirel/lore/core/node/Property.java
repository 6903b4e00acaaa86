// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.node;

import com.welvirel.lore.core.common.Name;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.lore.core.nodetype.MappedDefinition;
import com.welvirel.lore.core.value.Value;

/**
 * A typed property of a node, or a read-only copy of one kept by a version.
 */
public class Property {

	public enum Type {
		STRING, TEXT, LONG, DOUBLE, BOOLEAN, DATE
	}

	private final Node node;
	private final MappedDefinition definition;
	private Value value;

	/**
	 * A null node makes the read-only copy of a version.
	 */
	Property(Node node, MappedDefinition definition, Value value) {
		this.node = node;
		this.definition = definition;
		this.value = value;
	}

	public Name getId() {
		return definition.getId();
	}

	public Type getType() {
		return definition.getPropertyDefinition().requiredType();
	}

	public String getTypeName() {
		return getType().name();
	}

	public Value getValue() {
		return value;
	}

	public String getString() {
		return value.getString();
	}

	/**
	 * Refuses a value its definition does not take; a taken one makes a new version of the node.
	 */
	public void setValue(Value value) throws ALRepositoryException {
		if (node == null) throw new ALRepositoryException("The properties of a version are read only");
		definition.check(value);
		this.value = value;
		node.newVersion();
	}

	Property copy() {
		return new Property(null, definition, value);
	}
}
