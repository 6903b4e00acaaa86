/*
 * A JTree whose hidden model root holds the given Nodes as its top-level entries, each drawn with
 * its own text and icon. Children load lazily: before a Node expands, treeWillExpand calls
 * ensureInitialized, and only on that first call tells the model the node's structure changed.
 * Whether a node shows an expand handle before loading comes from Node.isLeaf.
 */
package eltanor.swing.tree;

import java.awt.Component;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree of Nodes under several roots; a node fills its children when first expanded.
 */
public class Tree extends JTree implements TreeWillExpandListener {

	private final DefaultTreeModel model;

	public Tree() {
		super(new DefaultTreeModel(new DefaultMutableTreeNode()));
		this.model = (DefaultTreeModel)getModel();
		// With the root hidden and handles shown, the Nodes look like several top-level roots that
		// can each be expanded.
		setRootVisible(false);
		setShowsRootHandles(true);
		addTreeWillExpandListener(this);
		setCellRenderer(new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focused) {
				super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focused);
				if (value instanceof Node) {
					setText(((Node)value).text);
					setIcon(((Node)value).icon);
				}
				return this;
			}
		});
	}

	public void setRoots(List<Node> roots) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		for (Node node : roots) {
			root.add(node);
		}
		// Replacing the root fires a structure change, dropping the previous nodes and their
		// expanded state.
		this.model.setRoot(root);
	}

	public void collapseAll() {
		// Works upward because collapsing a row removes the rows below it, which would shift the
		// indices still to visit.
		for (int row = getRowCount() - 1; row >= 0; row--) {
			collapseRow(row);
		}
	}

	public void treeWillExpand(TreeExpansionEvent event) {
		Object node = event.getPath().getLastPathComponent();
		if (node instanceof Node && ((Node)node).ensureInitialized()) {
			// Tells the view about the children initialize just added; otherwise it would keep
			// showing the node as it was before loading.
			this.model.nodeStructureChanged((Node)node);
		}
	}

	public void treeWillCollapse(TreeExpansionEvent event) {
	}
}
