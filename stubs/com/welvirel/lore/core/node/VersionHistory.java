// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.node;

import com.welvirel.lore.core.common.GenericIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * The versions of a node, oldest first, numbered from 1.
 */
public class VersionHistory {

	private final List<NodeVersion> versions = new ArrayList<NodeVersion>();

	void add(Register register, List<Property> properties) {
		versions.add(new NodeVersion(versions.size() + 1, register, properties));
	}

	public GenericIterator<NodeVersion> getAllVersions() {
		return new GenericIterator<NodeVersion>(new ArrayList<NodeVersion>(versions));
	}
}
