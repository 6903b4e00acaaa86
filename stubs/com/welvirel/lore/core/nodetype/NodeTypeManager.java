// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.nodetype;

import com.welvirel.lore.core.common.GenericIterator;
import com.welvirel.lore.core.exception.NamespaceException;
import com.welvirel.lore.core.persitence.Namespace;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The node types of a workspace, in the order they were registered. It starts with the namespace
 * default and the base type.
 */
public class NodeTypeManager {

	private final Namespace namespace = new Namespace();
	private final Map<String, NodeType> nodeTypes = new LinkedHashMap<String, NodeType>();

	public NodeTypeManager(NodeType baseType) {
		namespace.register("default", "urn:lore:default");
		nodeTypes.put(baseType.getName(), baseType);
	}

	public Namespace getNamespace() {
		return namespace;
	}

	/**
	 * Adds or replaces a type; its prefix must be a registered namespace.
	 */
	public void registerNodeType(NodeType nodeType) throws NamespaceException {
		namespace.getURI(nodeType.getName().substring(0, nodeType.getName().indexOf(':')));
		nodeTypes.put(nodeType.getName(), nodeType);
	}

	public NodeType getNodeType(String name) throws NamespaceException {
		NodeType nodeType = nodeTypes.get(name);
		if (nodeType == null) throw new NamespaceException("No node type " + name);
		return nodeType;
	}

	/**
	 * The types named with this prefix.
	 */
	public GenericIterator<NodeType> getAllNodeTypes(String prefix) {
		List<NodeType> found = new ArrayList<NodeType>();
		for (NodeType nodeType : nodeTypes.values()) {
			if (nodeType.getName().startsWith(prefix + ":")) found.add(nodeType);
		}
		return new GenericIterator<NodeType>(found);
	}
}
