// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.nodetype;

import com.welvirel.lore.core.common.GenericIterator;
import com.welvirel.lore.core.common.Name;

import java.util.ArrayList;
import java.util.List;

/**
 * A node type named prefix:local. The base type is its own supertype and member type; other types
 * take the member type of their supertype unless they name one.
 */
public class NodeType {

	private final String name;
	private final NodeType superType;
	private final NodeType memberType;
	private final List<MappedDefinition> definitions;

	public NodeType(String name, NodeType superType, NodeType memberType, List<MappedDefinition> definitions) {
		this.name = name;
		this.superType = superType == null ? this : superType;
		this.memberType = memberType != null ? memberType : superType == null ? this : superType.memberType;
		this.definitions = definitions;
	}

	public String getName() {
		return name;
	}

	public NodeType getSuperType() {
		return superType;
	}

	public Name getMemberTypeId() {
		return new Name(memberType.getName());
	}

	/**
	 * The supertype's definitions first, then this type's own.
	 */
	public GenericIterator<MappedDefinition> getMappedDefinitions() {
		List<MappedDefinition> all = new ArrayList<MappedDefinition>();
		if (superType != this) all.addAll(superType.getMappedDefinitions().toList());
		all.addAll(definitions);
		return new GenericIterator<MappedDefinition>(all);
	}

	/**
	 * True when this type is the named one or one of its subtypes.
	 */
	public boolean isNodeType(String typeName) {
		return name.equals(typeName) || (superType != this && superType.isNodeType(typeName));
	}

	public String toString() {
		return name;
	}
}
