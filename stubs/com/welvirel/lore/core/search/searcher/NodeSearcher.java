// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.search.searcher;

import com.welvirel.lore.core.common.GenericIterator;
import com.welvirel.lore.core.common.Page;
import com.welvirel.lore.core.node.Node;
import com.welvirel.lore.core.node.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the nodes below a start node whose name or STRING/TEXT properties hold a keyword.
 */
public class NodeSearcher {

	private final Node startNode;
	private String typeName;
	private List<Node> found = new ArrayList<Node>();

	public NodeSearcher(Node startNode) {
		this.startNode = startNode;
	}

	/**
	 * The one filter known is "ntid": only nodes of that type or of its subtypes.
	 */
	public void addFilter(String key, String value) {
		if (!"ntid".equals(key)) throw new IllegalArgumentException("Unknown filter " + key);
		typeName = value;
	}

	public NodeSearcher search(String keyword) {
		found = new ArrayList<Node>();
		for (Node node : startNode.getDescendants()) {
			if ((typeName == null || node.getNodeType().isNodeType(typeName)) && holds(node, keyword)) {
				found.add(node);
			}
		}
		return this;
	}

	private static boolean holds(Node node, String keyword) {
		if (node.getName().contains(keyword)) return true;
		for (Property property : node.getProperties()) {
			boolean text = property.getType() == Property.Type.STRING || property.getType() == Property.Type.TEXT;
			if (text && property.getString().contains(keyword)) return true;
		}
		return false;
	}

	public GenericIterator<Node> toNodeIterator(Page page) {
		return new GenericIterator<Node>(found, page);
	}
}
