// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.dimpl;

import com.welvirel.lore.core.common.GenericIterator;
import com.welvirel.lore.core.common.Page;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.lore.core.exception.ItemNotFoundException;
import com.welvirel.lore.core.node.Node;
import com.welvirel.lore.core.node.ShareNode;
import com.welvirel.lore.core.nodetype.NodeType;
import com.welvirel.lore.core.nodetype.NodeTypeManager;
import com.welvirel.lore.core.search.searcher.NodeSearcher;
import com.welvirel.lore.core.workspace.AnotherLore;
import com.welvirel.lore.core.workspace.Workspace;
import com.welvirel.lore.extend.template.TemplateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's access to one workspace of a repository.
 */
public class UserSession {

	private final AnotherLore lore;
	private final Workspace workspace;
	private final String userId;

	public UserSession(AnotherLore lore, Workspace workspace, String userId) {
		this.lore = lore;
		this.workspace = workspace;
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	public NodeTypeManager getNodeTypeManager() {
		return workspace.getNodeTypeManager();
	}

	public TemplateManager getTemplateManager() {
		return workspace.getTemplateManager();
	}

	/**
	 * The node at a path such as /docs/doc01; "" and "/" are the root.
	 */
	public Node getNode(String path) throws ItemNotFoundException {
		Node node = workspace.getRoot();
		for (String name : path.split("/")) {
			if (name.length() == 0) continue;
			node = node.getChild(name);
			if (node == null) throw new ItemNotFoundException("No node at " + path);
		}
		return node;
	}

	/**
	 * Adds a child of the named type; a name the parent already has is refused.
	 */
	public Node addNode(Node parent, String name, String typeName, String explain) throws ALRepositoryException {
		if (parent.getChild(name) != null) throw new ALRepositoryException(parent.getPath() + " already has " + name);
		return new Node(this, parent, name, getNodeTypeManager().getNodeType(typeName), explain);
	}

	/**
	 * The nodes of the type (and of its subtypes when asked) in the whole workspace.
	 */
	public GenericIterator<Node> getNodes(NodeType nodeType, boolean includeSubtypes, Page page) {
		List<Node> found = new ArrayList<Node>();
		for (Node node : workspace.getRoot().getDescendants()) {
			if (node.getNodeType() == nodeType || (includeSubtypes && node.getNodeType().isNodeType(nodeType.getName()))) {
				found.add(node);
			}
		}
		return new GenericIterator<Node>(found, page);
	}

	public NodeSearcher getSearcher(Node startNode) {
		return new NodeSearcher(startNode);
	}

	/**
	 * The shared nodes of every workspace of the repository.
	 */
	public GenericIterator<ShareNode> getShareNodes() {
		List<ShareNode> found = new ArrayList<ShareNode>();
		for (Workspace each : lore.getWorkspaces()) {
			for (Node node : each.getRoot().getDescendants()) {
				if (node.isShared()) found.add(new ShareNodeImpl(each.getName(), node));
			}
		}
		return new GenericIterator<ShareNode>(found);
	}
}
