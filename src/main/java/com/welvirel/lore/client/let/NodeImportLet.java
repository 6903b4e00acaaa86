/*
 * Shows files dragged onto a panel as a tree and previews a selected CSV file as a table. init
 * uses the PanelDrag bean as the listener of a DropTarget on the parent let, and registers this
 * let as that bean's observer. update turns each File it is handed into a tree node, recursing
 * into directories, and keeps the File under the node's "file" property. The "select" command
 * reads that property back, enables the remove button and rebuilds the loadFileContent table from
 * each selected CSV. The "remove" command drops the selected nodes, disables the button and clears
 * the table.
 */
package com.welvirel.lore.client.let;

import com.welvirel.framework.db.bean.handlers.CSVReader;
import com.welvirel.framework.util.StringUtil;
import com.welvirel.lore.client.LoreClient;
import com.welvirel.lore.client.bean.DragObservable;
import com.welvirel.lore.client.bean.PanelDrag;
import com.welvirel.lore.common.Debug;
import com.welvirel.lore.core.dimpl.UserSession;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.eltanor.FrameLauncher;
import com.welvirel.eltanor.Eltanor;

import java.awt.dnd.DropTarget;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ListIterator;

import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;

public class NodeImportLet extends ClientLet implements DragObservable {

	private DropTarget dropTarget;

	private static final long serialVersionUID = -1645351319140939996L;

	private ClientLet parent;
	private UserSession session;

	public NodeImportLet(Eltanor parent) throws ALRepositoryException {
		// Unlike the private constructor, this one builds no layout and does not call init; the
		// parent must be a LoreClient, which also supplies the session.
		this.parent = (LoreClient) parent;
		session = (((LoreClient) parent).getSession());
	}
	
	private NodeImportLet() throws Exception {
		// Used only by main: init looks up panelDrag under the client root panel, so the parsed
		// layout is added first.
		this.add(parse("/resources/xml/node_import.xml"));
		parent = this;
		session = this.getTestSession();
		this.init();
	}
	
	public static void main(String[] args) throws Throwable {
		NodeImportLet let = new NodeImportLet();
		new FrameLauncher("Node Import", let, 600, 600);
	}

	
	public void execCommand(String group, String command, Object cmdObj) {
		// The base class handles the command first; an IOException while reading a CSV goes to
		// handleError instead of propagating.
		super.execCommand(group, command, cmdObj);
		try {
			if ("select".equals(command)) {
				enableButton(cmdObj);				
			} else if ("remove".equals(command)) {
				removeNode(cmdObj);
			}
		} catch (IOException ex) {
			handleError(ex);
		}
		
	}

	private void removeNode(Object treeDragFileList) {
		Object[] items = getSelectedItems(treeDragFileList);
		for (Object item : items) {
			remove(item);
		}
		// Nothing stays selected after removal, so the button is disabled and the preview table is
		// emptied.
		setBoolean(find(getClientRootPanel(), "removeNode"), "enabled", false);

		Object table = find(getClientRootPanel(), "loadFileContent");
		removeAll(table);
	}

	private void enableButton(Object treeDragFileList) throws EOFException, IOException {
		setBoolean(find(getClientRootPanel(), "removeNode"), "enabled", true);
		Object[] items = getSelectedItems(treeDragFileList);
		for (Object item : items) {
			File file = (File) getProperty(item, "file");
			
			// Only regular files whose text after the last dot is exactly lower-case csv are
			// previewed; data.CSV or a directory is skipped without an error.
			if (file.isFile() && "csv".equals(StringUtil.substringAfterLast(file.getName(), "."))){
				try (FileReader in = new FileReader(file)) {
					CSVReader reader = new CSVReader(in, ',');
					// The first line becomes the header, one column per field.
					String[] headerCol = reader.getLine();
					
					Object table = find(getClientRootPanel(), "loadFileContent");
					// The table is cleared for each CSV file, so with several CSV files selected
					// only the last one read stays shown.
					removeAll(table);
					Object header = create("header");
					add(table, header);
					for (String headerName : headerCol) {
						add(header, createWithText("column", headerName));
					}
					
					// rows are read until the reader signals the end of the file
					try {
						while (true){
							String[] values = reader.getLine();
							Object row = create("row");
							for (String propName : values) {
								// Each field becomes one cell; rows are not padded or cut to the
								// header's width.
								Object cell = createCell(propName);
								add(row, cell);
							}
							add(table, row);
						}
					} catch (EOFException ex) {
						Debug.debug(this, "EOF");
					}
				}

			}
		}
	}

	public void init() throws ALRepositoryException {
		PanelDrag pd = (PanelDrag) getComponent(find(getClientRootPanel(), "panelDrag"), "bean");
		// The drop area is the parent let rather than this panel, with the PanelDrag bean as its
		// listener.
		dropTarget = new DropTarget(this.getParentLet(), pd);
		pd.addObserver(this);
		this.getParentLet().addComponent(getClientRootPanel(), "/resources/xml/dragfile_tree.xml", this, 1);
	}

	protected ClientLet getParentLet() {
		return parent;
	}

	protected String getClientPanelName() {
		return "nodeImportPanel";
	}

	public void update(ListIterator source) {
		Object tree = find(getClientRootPanel(), "dragFileList");

		Debug.debug("tree is null ; " + (tree == null));
		try {
			while (source.hasNext()) {
				// Each element is cast to File, so the iterator must yield only File objects; an
				// IOException ends the loop and goes to handleError, leaving nodes already added
				// in place.
				File file = (File) source.next();
				add(tree, createNode(file));
			}
		} catch (IOException ex) {
			handleError(ex);
		}

	}

	private Object createNode(File file) throws IOException {
		Object node = create("node");
		// A temp file with the same extension lets FileSystemView return the system icon for that
		// file type without touching the dropped file.
		File tempfile = File.createTempFile("myfile", "." + StringUtil.substringAfterLast(file.getName(), "."));
		FileSystemView fsv = FileSystemView.getFileSystemView();
		if (file.isDirectory()) {
			// The icon comes from the temp file's parent directory, so every directory node gets
			// the same folder icon.
			ImageIcon icon = (ImageIcon) fsv.getSystemIcon(tempfile.getParentFile());
			setIcon(node, "icon", icon.getImage());

			// Recurses so that a dropped directory shows its whole subtree; one that cannot be
			// listed shows none.
			File[] childFiles = file.listFiles();
			for (File childFile : childFiles == null ? new File[0] : childFiles) {
				add(node, createNode(childFile));
			}
		} else {
			ImageIcon icon = (ImageIcon) fsv.getSystemIcon(tempfile);
			setIcon(node, "icon", icon.getImage());
		}
		// The temp file is only needed for the icon lookup.
		tempfile.delete();
		setString(node, "text", file.getName());
		// This is the File that enableButton reads back when the node is selected.
		putProperty(node, "file", file);

		return node;
	}
}
