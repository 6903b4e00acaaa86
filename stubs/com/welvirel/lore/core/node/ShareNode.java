// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.node;

import com.welvirel.lore.core.nodetype.NodeType;

/**
 * A node that its workspace shares with every session of the repository.
 */
public interface ShareNode {

	String getWorkspaceName();

	String getPath();

	String getName();

	NodeType getNodeType();

	String getIdentifier();

	String getExplain();

	Register getRegister();
}
