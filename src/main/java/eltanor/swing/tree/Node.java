package eltanor.swing.tree;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of a tree with an icon and a text. A node may fill its children only when it is first
 * expanded: hasItems tells whether it will have any, initialize adds them.
 */
public class Node extends DefaultMutableTreeNode {

	final Icon icon;
	final String text;
	private boolean initialized;

	public Node(Icon icon, String text) {
		this.icon = icon;
		this.text = text;
	}

	protected boolean hasItems() {
		return getChildCount() > 0;
	}

	/**
	 * Adds the children; called once, before the node first expands.
	 */
	protected void initialize() {
	}

	/**
	 * Initializes the node unless done before; true when it did so now.
	 */
	boolean ensureInitialized() {
		if (this.initialized) {
			return false;
		}
		this.initialized = true;
		initialize();
		return true;
	}

	@Override
	public boolean isLeaf() {
		return !hasItems();
	}
}
