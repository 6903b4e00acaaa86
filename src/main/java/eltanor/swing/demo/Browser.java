/*
 * Shows the file system as a tree whose roots are the roots reported by the platform's
 * FileSystemView. Each FileNode wraps a File and takes its icon and display name from that view.
 * It fills its children from the view's listing of the directory. Selecting a node writes its full
 * path into a small footer label, and the footer's minus button collapses the whole tree.
 */
package eltanor.swing.demo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.TreePath;

import eltanor.swing.border.LineBorder;
import eltanor.swing.container.ToolFooter;
import eltanor.swing.i18n.Localization;
import eltanor.swing.tree.Node;
import eltanor.swing.tree.Tree;

/**
 * Panel to demonstrates the tree component.
 */
class Browser extends JPanel implements TreeSelectionListener, ActionListener {

	private final Localization bundle = new Localization(getClass());
	/**
	 * Shared by every FileNode for icons, names and listings, so it must be set before the first
	 * node is built.
	 */
	private FileSystemView view;
	private Tree tree;
	private JLabel selectionLabel;

	Browser() {
		super(new BorderLayout());

		JLabel header = new JLabel("<html><body><h3>" + bundle.get("title") + "</h3>" + "<p>" + bundle.get("description") + "</p></body></html>");
		header.setBorder(new LineBorder(Color.lightGray, 0, 0, 1, 0, 0, 8, 8, 8));
		header.setBackground(new Color(0xDDDDDD));
		header.setOpaque(true);
		add(header, BorderLayout.NORTH);

		tree = new Tree();

		view = FileSystemView.getFileSystemView();
		List<Node> roots = new ArrayList<Node>();
		// Each platform root becomes one top-level FileNode.
		for (File file : view.getRoots()) {
			roots.add(new FileNode(file));
		}
		tree.setRoots(roots);
		tree.getSelectionModel().addTreeSelectionListener(this);
		JScrollPane scrollPane = new JScrollPane(tree);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		add(scrollPane, BorderLayout.CENTER);
		ToolFooter toolFooter = new ToolFooter();
		toolFooter.addMinusButton(bundle.get("collapseall"), this);
		toolFooter.add(Box.createHorizontalStrut(8));
		this.selectionLabel = new JLabel();
		toolFooter.add(this.selectionLabel);
		selectionLabel.setFont(UIManager.getFont("Label.smallfont"));
		toolFooter.setBorder(new LineBorder(new Color(0xAAAAAA), 1, 0, 0, 0));
		add(toolFooter, BorderLayout.SOUTH);
	}

	private class FileNode extends Node {

		private File file;

		private FileNode(File file) {
			super(view.getSystemIcon(file), view.getSystemDisplayName(file));
			this.file = file;
		}

		@Override
		protected boolean hasItems() {
			// Any directory counts as having children, even an empty one, while a plain file never
			// does.
			return this.file.isDirectory();
		}

		@Override
		protected void initialize() {
			// Passing true makes the view hide hidden files. Each child is another FileNode, so
			// the tree grows the same way at every level.
			for (File file : view.getFiles(this.file, true)) {
				add(new FileNode(file));
			}
		}

		@Override
		public String toString() {
			// Returns the full path rather than the display name, and the selection label shows
			// this text.
			return this.file.getPath();
		}
	}

	public void valueChanged(TreeSelectionEvent e) {
		TreePath path = this.tree.getSelectionPath();
		// The cast holds because every node in this tree is a FileNode. With no selection the
		// label text is set to null.
		this.selectionLabel.setText(path != null ? ((FileNode)path.getLastPathComponent()).toString() : null);
	}

	public void actionPerformed(ActionEvent e) {
		// The collapse button is the only source registered with this listener, so every action
		// collapses the tree.
		this.tree.collapseAll();
	}
}
