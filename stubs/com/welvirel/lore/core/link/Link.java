// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.link;

import com.welvirel.lore.core.common.Name;
import com.welvirel.lore.core.node.Node;

/**
 * A typed link from one node to another.
 */
public class Link {

	private final Name type;
	private final Node to;

	public Link(String type, Node to) {
		this.type = new Name(type);
		this.to = to;
	}

	public Name getType() {
		return type;
	}

	public Node getTo() {
		return to;
	}

	public String getToId() {
		return to.getIdentifier();
	}
}
