// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.workspace;

import com.welvirel.lore.core.node.Node;
import com.welvirel.lore.core.nodetype.MappedDefinition;
import com.welvirel.lore.core.nodetype.NodeType;
import com.welvirel.lore.core.nodetype.NodeTypeManager;
import com.welvirel.lore.extend.template.TemplateManager;

import java.util.ArrayList;

/**
 * A named tree of nodes with its node types and templates, kept in memory.
 */
public class Workspace {

	private final String name;
	private final String localStore;
	private NodeTypeManager nodeTypeManager;
	private TemplateManager templateManager;
	private Node root;

	public Workspace(String name, String localStore) {
		this.name = name;
		this.localStore = localStore;
		reset();
	}

	/**
	 * Empties the workspace: only the root of type default:base is left.
	 */
	public void reset() {
		NodeType baseType = new NodeType("default:base", null, null, new ArrayList<MappedDefinition>());
		nodeTypeManager = new NodeTypeManager(baseType);
		templateManager = new TemplateManager();
		root = new Node(null, null, "", baseType, "The root node");
	}

	public String getName() {
		return name;
	}

	/**
	 * The storage the configuration names.
	 */
	public String getLocalStore() {
		return localStore;
	}

	public NodeTypeManager getNodeTypeManager() {
		return nodeTypeManager;
	}

	public TemplateManager getTemplateManager() {
		return templateManager;
	}

	public Node getRoot() {
		return root;
	}
}
