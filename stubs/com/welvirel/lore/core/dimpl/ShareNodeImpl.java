// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.dimpl;

import com.welvirel.lore.core.common.GenericIterator;
import com.welvirel.lore.core.common.Page;
import com.welvirel.lore.core.node.Node;
import com.welvirel.lore.core.node.Register;
import com.welvirel.lore.core.node.ShareNode;
import com.welvirel.lore.core.nodetype.NodeType;

import java.util.ArrayList;
import java.util.List;

/**
 * A shared node seen with the name of its workspace.
 */
public class ShareNodeImpl implements ShareNode {

	private final String workspaceName;
	private final Node node;

	public ShareNodeImpl(String workspaceName, Node node) {
		this.workspaceName = workspaceName;
		this.node = node;
	}

	/**
	 * The children of the shared node, shared along with it.
	 */
	public GenericIterator<ShareNode> getChildNode() {
		List<ShareNode> children = new ArrayList<ShareNode>();
		for (Node child : node.getChildNode(Page.ALL)) {
			children.add(new ShareNodeImpl(workspaceName, child));
		}
		return new GenericIterator<ShareNode>(children);
	}

	public String getWorkspaceName() {
		return workspaceName;
	}

	public String getPath() {
		return node.getPath();
	}

	public String getName() {
		return node.getName();
	}

	public NodeType getNodeType() {
		return node.getNodeType();
	}

	public String getIdentifier() {
		return node.getIdentifier();
	}

	public String getExplain() {
		return node.getExplain();
	}

	public Register getRegister() {
		return node.getRegister();
	}
}
