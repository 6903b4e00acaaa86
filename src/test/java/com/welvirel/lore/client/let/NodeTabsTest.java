/*
 * Logs a LoreClient in with sample data under a temporary user.home, opens its main and node tabs
 * the way LoadUICommand does, and checks each view's tables, dialogs and errors against what the
 * session itself returns. login() redirects user.home before the client is created, and
 * restoreHome() restores the saved value after each test. open selects tabs and runs the load_ui
 * command. press searches for a button by its text and clicks it, perform double-clicks a table
 * row, and takeError reads the error dialog's message and removes the dialog, so the next error
 * check starts from none.
 */
package com.welvirel.lore.client.let;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvirel.lore.client.LoreClient;
import com.welvirel.lore.client.bean.PanelDrag;
import com.welvirel.lore.core.common.Page;
import com.welvirel.lore.core.nodetype.NodeType;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The node-type and node tabs, each loaded as LoadUICommand loads it after a login with the
 * sample data, and driven through the controls of its view.
 */
class NodeTabsTest {

	@TempDir
	Path home;

	/**
	 * The real home is saved when the test object is created, before login changes it.
	 */
	private final String userHome = System.getProperty("user.home");
	private LoreClient client;

	@BeforeEach
	void login() {
		// The property has to be set before new LoreClient(), so the client works in the temporary
		// directory.
		System.setProperty("user.home", home.toString());
		client = new LoreClient();
		client.initOpen();
		Object dialog = client.find("initDialog");
		client.setString(client.find(dialog, "userId"), "text", "tester");
		// Checking reset and sample in the init dialog before the login command makes the session
		// load the sample data.
		client.setBoolean(client.find(dialog, "reset"), "selected", true);
		client.setBoolean(client.find(dialog, "sample"), "selected", true);
		client.execCommand("init", "login", dialog);
	}

	@AfterEach
	void restoreHome() {
		System.setProperty("user.home", userHome);
	}

	/** Selects a main tab (and a node tab) as the user does, so the tab loads its view. */
	private Object open(int mainTab, int nodeTab) {
		Object mainTabs = client.find("mainTabs");
		client.setInteger(mainTabs, "selected", mainTab);
		// Setting the selected index alone loads nothing. Running load_ui main afterwards builds
		// the view of the selected tab.
		client.execCommand("load_ui", "main", mainTabs);
		// A node tab of 0 means no node tab is selected, so node tab 0 is never loaded through
		// this path.
		if (nodeTab > 0) {
			Object nodeTabs = client.find("nodeTabPane");
			client.setInteger(nodeTabs, "selected", nodeTab);
			client.execCommand("load_ui", "node", nodeTabs);
		}
		return mainTabs;
	}

	/** Presses the button with that text under the component, as a click does. */
	private void press(Object under, String text) {
		// A JInternalFrame keeps its buttons in its content pane, so the search starts there.
		AbstractButton button = button(under instanceof JInternalFrame ? ((JInternalFrame) under).getContentPane() : (Container) under, text);
		assertNotNull(button, text);
		button.doClick();
	}

	/**
	 * A depth-first search in component order that returns the first button whose text matches, or
	 * null when none does.
	 */
	private static AbstractButton button(Container container, String text) {
		for (Component child : container.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			AbstractButton found = child instanceof Container ? button((Container) child, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private String cell(Object row, int column) {
		// A row's items are its cells, and column picks one of them.
		return client.getString(client.getItems(row)[column], "text");
	}

	private String[] texts(Object component) {
		return Arrays.stream(client.getItems(component)).map(item -> client.getString(item, "text")).toArray(String[]::new);
	}

	private void choose(String comboName, String text) {
		((JComboBox<?>) client.find(comboName)).setSelectedIndex(Arrays.asList(texts(client.find(comboName))).indexOf(text));
	}

	private void selectRow(String tableName, int row) {
		((JTable) client.find(tableName)).setRowSelectionInterval(row, row);
	}

	/** Selects the row and double-clicks the table, which runs the view's perform. */
	private void perform(String tableName, int row) {
		selectRow(tableName, row);
		JTable table = (JTable) client.find(tableName);
		// A single event with a click count of 2 at (5,5) is what the table treats as a
		// double-click, and it runs the view's perform on the selected row.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
	}

	private String takeError() {
		Object error = client.find("errorDialog");
		assertNotNull(error);
		String message = client.getString(client.find(error, "msg"), "text");
		// Removing the dialog keeps a later find("errorDialog") from returning this stale one.
		client.remove(error);
		return message;
	}

	@Test
	void nodeTypeTabListsTypesMappingsAndNodes() throws Exception {
		open(1, 0);
		// "default" is the first namespace. Choosing "doc" fills the type table with that
		// namespace's types.
		assertEquals("default", texts(client.find("namespaceCombo"))[0]);
		choose("namespaceCombo", "doc");
		Object[] types = client.getItems(client.find("nodetypeTable"));
		java.util.List<String> names = Arrays.asList(Arrays.stream(types).map(row -> cell(row, 0)).toArray(String[]::new));
		// In the doc:report row, the second column shows doc:document preceded by two spaces.
		assertEquals("  doc:document", cell(types[names.indexOf("doc:report")], 1));
		selectRow("nodetypeTable", names.indexOf("doc:document"));
		assertEquals("doc:document", client.getString(client.find("nodetype.id"), "text"));
		// The third mapping row is Pages, and its fourth cell carries the constraint as its
		// tooltip.
		Object pages = client.getItems(client.find("typeMappingTable"))[2];
		assertEquals("Pages", cell(pages, 0));
		assertEquals("[0-9]{1,4}", client.getString(client.getItems(pages)[3], "tooltip"));
		// the pointer resting on the constraint cell shows its tooltip
		JTable mappings = (JTable) client.find("typeMappingTable");
		Rectangle constraint = mappings.getCellRect(2, 3, true);
		// JTable resolves the tooltip from a pointer 2 pixels inside the cell, so this checks the
		// same text through Swing itself.
		assertEquals("[0-9]{1,4}", mappings.getToolTipText(new MouseEvent(mappings, MouseEvent.MOUSE_MOVED, 0, 0, constraint.x + 2, constraint.y + 2, 0, false)));
		NodeType document = client.getSession().getNodeTypeManager().getNodeType("doc:document");
		// The node list holds as many rows as the session returns for doc:document without
		// subtypes.
		assertEquals(client.getSession().getNodes(document, false, Page.ALL).size(), client.getItems(client.find("nodeOfThisType")).length);

		client.setBoolean(client.find("includeSubtype"), "selected", true);
		press(client.find("nodetypeRight"), "View");
		// With includeSubtype checked, View reloads the list. Its size matches the session's count
		// with subtypes at Page.HUNDRED, which is larger here than the count without subtypes.
		int all = client.getItems(client.find("nodeOfThisType")).length;
		assertEquals(client.getSession().getNodes(document, true, Page.HUNDRED).size(), all);
		assertTrue(all > client.getSession().getNodes(document, false, Page.ALL).size());

		press(client.find("nodetypeRight"), "Edit");
		// Edit opens a visible frame titled "Node Edit". Its table is the view of the scroll pane
		// at index 0 of the content pane, and it lists every node with subtypes.
		JFrame edit = (JFrame) Arrays.stream(Frame.getFrames()).filter(f -> "Node Edit".equals(f.getTitle()) && f.isVisible()).findFirst().get();
		JTable table = (JTable) ((javax.swing.JScrollPane) edit.getContentPane().getComponent(0)).getViewport().getView();
		assertEquals(client.getSession().getNodes(document, true, Page.ALL).size(), table.getRowCount());
		edit.dispose();
	}

	@Test
	void secondLoginRebuildsTabsOnTheNewSession() {
		// Both main tabs are built on the first session before the second login.
		open(1, 0);
		open(2, 0);
		client.initOpen();
		Object dialog = client.find("initDialog");
		client.setString(client.find(dialog, "userId"), "text", "bob");
		// The second login uses another user and workspace, and the sample box is left unchecked.
		client.setBoolean(client.find(dialog, "other_workspace"), "selected", true);
		client.execCommand("init", "login", dialog);
		client.setString(client.find("nodePath"), "text", "/docs/doc07");
		press(client.find("nodeInfoPanel"), "Retrieve");
		// The sample path no longer exists, which shows that the node tab now queries the new
		// session.
		assertEquals("No node at /docs/doc07", takeError());
		open(1, 0);
		// Reopening the node-type tab lists the namespaces again without doc.
		assertFalse(Arrays.asList(texts(client.find("namespaceCombo"))).contains("doc"));
	}

	@Test
	void nodeInfoTabPagesAndNavigates() throws Exception {
		open(2, 0);
		// The node tab starts at the root.
		assertEquals("/", client.getString(client.find("node.path"), "text"));
		client.setString(client.find("nodePath"), "text", "/docs");
		press(client.find("nodeInfoPanel"), "Retrieve");
		Object childButtons = client.find("childButtons");
		// Children come 10 to a page. On the first page, Previous is disabled and Next is enabled.
		assertEquals(10, client.getItems(client.find("childTable")).length);
		assertFalse(client.getBoolean(client.find(childButtons, "preButton"), "enabled"));
		assertTrue(client.getBoolean(client.find(childButtons, "nextButton"), "enabled"));
		press(childButtons, "Next");
		// The second page starts with child 11.
		assertEquals("11", cell(client.getItems(client.find("childTable"))[0], 0));
		assertTrue(client.getBoolean(client.find(childButtons, "preButton"), "enabled"));
		assertEquals(6, client.getItems(client.find("memberTable")).length);

		// Double-clicking a child row opens that child.
		perform("childTable", 0);
		assertEquals("/docs/doc11", client.getString(client.find("node.path"), "text"));
		// The header holds a button for each ancestor on the path, and pressing "/docs" returns
		// there.
		press(client.find("nodeInfoHeaderPanel"), "/docs");
		assertEquals("/docs", client.getString(client.find("node.path"), "text"));

		client.setString(client.find("nodePath"), "text", "/docs/doc01");
		press(client.find("nodeInfoPanel"), "Retrieve");
		// Double-clicking a version opens versionDialog with as many property rows as the node
		// itself has, and at least one of them shows "<text>".
		perform("versionTable", 0);
		Object version = client.find("versionDialog");
		assertEquals(client.getItems(client.find("propertyTable")).length, client.getItems(client.find(version, "propertyTable")).length);
		assertTrue(Arrays.stream(client.getItems(client.find(version, "propertyTable"))).anyMatch(row -> "<text>".equals(cell(row, 2))));
		press(version, "Close");
		assertNull(client.find("versionDialog"));
		Object[] links = client.getItems(client.find("linkTable"));
		int image = 0;
		// Finds the first link row whose second column reads "image".
		while (!"image".equals(cell(links[image], 1))) {
			image++;
		}
		perform("linkTable", image);
		// Following the image link opens a node of type media:photo.
		assertEquals("media:photo", client.getString(client.find("node.type"), "text"));
	}

	@Test
	void propertyDialogSavesThroughTheClient() throws Exception {
		open(2, 0);
		client.setString(client.find("nodePath"), "text", "/docs/doc02");
		press(client.find("nodeInfoPanel"), "Retrieve");
		// The version count before the save, compared after retrieving again.
		int versions = client.getItems(client.find("versionTable")).length;
		String[] ids = Arrays.stream(client.getItems(client.find("propertyTable"))).map(row -> cell(row, 0)).toArray(String[]::new);
		perform("propertyTable", Arrays.asList(ids).indexOf("doc:pages"));
		Object dialog = client.find("propertyDialog");
		// The dialog shows the editor named after the property's type. doc:pages uses "long" and
		// hides "string".
		Object editor = client.find(dialog, "long");
		assertTrue(client.getBoolean(editor, "visible"));
		assertFalse(client.getBoolean(client.find(dialog, "string"), "visible"));
		assertEquals("2", client.getString(editor, "text"));

		client.setString(editor, "text", "many");
		press(dialog, "Save");
		// A value that is not a number is refused with this message, and the same dialog stays
		// open.
		assertEquals("'many' is not a LONG value", takeError());
		assertSame(dialog, client.find("propertyDialog"));

		client.setString(editor, "text", "42");
		press(dialog, "Save");
		// A valid value saves and closes the dialog. Retrieving again shows one more version and
		// the new value 42.
		assertNull(client.find("propertyDialog"));
		press(client.find("nodeInfoPanel"), "Retrieve");
		assertEquals(versions + 1, client.getItems(client.find("versionTable")).length);
		assertEquals("42", cell(client.getItems(client.find("propertyTable"))[Arrays.asList(ids).indexOf("doc:pages")], 2));
	}

	@Test
	void searchTabFindsByKeywordAndType() {
		// Node tab 2 holds the search view.
		open(2, 2);
		assertTrue(Arrays.asList(texts(client.find("search_type"))).containsAll(Arrays.asList("ALL", "doc:report", "media:photo")));
		client.setString(client.find("search_keyword"), "text", "Document 1");
		press(client.find("nodeSearchPanel"), "Search");
		// With type ALL, the keyword "Document 1" finds 11 nodes.
		assertEquals(11, client.getItems(client.find("searchedNode")).length);

		choose("search_type", "doc:report");
		// Choosing a type fills search_property with ALL plus that type's properties.
		assertTrue(Arrays.asList(texts(client.find("search_property"))).containsAll(Arrays.asList("ALL", "Title", "Score")));
		press(client.find("nodeSearchPanel"), "Search");
		Object[] rows = client.getItems(client.find("searchedNode"));
		assertEquals(3, rows.length);
		// The third column holds the type of each found node.
		assertEquals("doc:report", cell(rows[0], 2));

		client.setString(client.find("search_start_node"), "text", "/nope");
		press(client.find("nodeSearchPanel"), "Search");
		// An unknown start node is reported through the error dialog.
		assertEquals("No node at /nope", takeError());
	}

	@Test
	void importTabListsDroppedFilesAndShowsCsv(@TempDir Path files) throws Exception {
		open(2, 3);
		// The CSV has a header and two rows, and the first cell is quoted because it contains a
		// comma.
		File csv = Files.writeString(files.resolve("data.csv"), "name,size\n\"a, b\",1\nc,2\n").toFile();
		File folder = Files.createDirectory(files.resolve("sub")).toFile();
		Files.writeString(folder.toPath().resolve("x.txt"), "x");
		PanelDrag panelDrag = (PanelDrag) client.getComponent(client.find("panelDrag"), "bean");
		// notifyDroped takes an iterator over the dropped files, just as a desktop drop hands them
		// over.
		panelDrag.notifyDroped(Arrays.asList(csv, folder).listIterator());

		Object tree = client.find("dragFileList");
		Object[] nodes = client.getItems(tree);
		assertEquals("data.csv", client.getString(nodes[0], "text"));
		// The folder's node lists its file as a child and carries an icon.
		assertEquals("x.txt", texts(nodes[1])[0]);
		assertNotNull(client.getIcon(nodes[1], "icon"));

		JTree swingTree = (JTree) tree;
		// Selecting the CSV's tree path, from the root to the node, loads it into loadFileContent.
		// The header becomes the column names, the two rows follow, and "a, b" stays one cell.
		swingTree.setSelectionPath(new TreePath(new Object[] { swingTree.getModel().getRoot(), nodes[0] }));
		JTable table = (JTable) client.find("loadFileContent");
		assertEquals(2, table.getRowCount());
		assertEquals("size", table.getColumnName(1));
		assertEquals("a, b", client.getString(table.getValueAt(0, 0), "text"));

		// Remove takes the selected file out of the tree, empties the table and disables
		// removeNode.
		press(client.find("nodeImportPanel"), "Remove");
		assertEquals(1, client.getItems(tree).length);
		assertEquals(0, table.getRowCount());
		assertFalse(client.getBoolean(client.find("removeNode"), "enabled"));
	}

	/**
	 * Sends a press at (5,5), then one drag to the point (30,30) of the zone, and a release only
	 * when asked. All three events carry the same timestamp.
	 */
	private void drag(JComponent from, Object zone, boolean release) {
		JComponent to = (JComponent) zone;
		long when = System.currentTimeMillis();
		from.dispatchEvent(new MouseEvent(from, MouseEvent.MOUSE_PRESSED, when, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
		java.awt.Point at = SwingUtilities.convertPoint(to, 30, 30, from);
		from.dispatchEvent(new MouseEvent(from, MouseEvent.MOUSE_DRAGGED, when, InputEvent.BUTTON1_DOWN_MASK, at.x, at.y, 0, false, 0));
		if (release) {
			from.dispatchEvent(new MouseEvent(from, MouseEvent.MOUSE_RELEASED, when, 0, at.x, at.y, 1, false, MouseEvent.BUTTON1));
		}
	}

	@Test
	void exportTabCopiesThenMovesDraggedButtons() throws Exception {
		// The client is shown in a real frame, so the drag code has on-screen geometry to work
		// with. The frame is disposed in finally, even when an assertion fails.
		JFrame frame = new JFrame();
		frame.getContentPane().add(client);
		frame.setSize(800, 600);
		frame.setVisible(true);
		try {
			open(2, 1);
			frame.validate();
			Object zone1 = client.find("exportZone1");
			Object zone2 = client.find("exportZone2");
			JComponent node = (JComponent) client.getItems(client.find("sample_dnd"))[1];
			drag(node, zone1, false);
			// While the drag is still held over zone1, the zone shows a border.
			assertTrue(client.getBoolean(zone1, "border"));
			// A release at the node's own origin, after the drag over zone1, removes the border
			// and leaves one toggle-button copy in zone1.
			node.dispatchEvent(new MouseEvent(node, MouseEvent.MOUSE_RELEASED, 0, 0, 0, 0, 1, false, MouseEvent.BUTTON1));
			assertFalse(client.getBoolean(zone1, "border"));
			Object[] copies = client.getItems(zone1);
			assertEquals(1, copies.length);
			assertTrue(copies[0] instanceof javax.swing.JToggleButton);
			assertEquals("Node", client.getString(copies[0], "text"));
			// The original button stays at index 1 of sample_dnd, so dragging from there copies
			// it.
			assertSame(node, client.getItems(client.find("sample_dnd"))[1]);

			// Laying out again gives the new copy bounds before it is dragged.
			frame.validate();
			drag((JComponent) copies[0], zone2, true);
			assertEquals(0, client.getItems(zone1).length);
			// Dragging the copy from zone1 to zone2 moves that same object and leaves zone1 empty.
			assertSame(copies[0], client.getItems(zone2)[0]);
		} finally {
			frame.dispose();
		}
	}

	@Test
	void templateTabRendersAgainstTheNode() throws Exception {
		open(2, 4);
		assertTrue(Arrays.asList(texts(client.find("usable_template"))).contains("/_sample/document"));
		client.setString(client.find("apply_node"), "text", "/docs/doc01");
		choose("usable_template", "/_sample/document");
		// Choosing a template shows its source, with the ${doc:title} placeholder, and renders it
		// against doc01 in the browser's title text.
		assertTrue(client.getString(client.find("templateContent"), "text").contains("${doc:title}"));
		assertTrue(client.getString(client.find("templateBrowser"), "title").contains("<h1>Document 1</h1>"));

		press(client.find("nodeTemplatePanel"), "Sample");
		try (InputStream in = getClass().getResourceAsStream("/resources/xml/sample_template.tpl")) {
			String sample = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// The sample resource is compared with "\r" removed and both sides trimmed, so line
			// endings and edge whitespace do not matter.
			assertEquals(sample.replace("\r", "").trim(), client.getString(client.find("templateContent"), "text").trim());
		}
		client.setString(client.find("apply_node"), "text", "/docs/doc02");
		press(client.find("nodeTemplatePanel"), "Load");
		assertTrue(client.getString(client.find("templateBrowser"), "title").contains("Document 2"));
		// a long page scrolls in the preview and leaves the template its room
		client.setString(client.find("templateContent"), "text", "<html><body>" + "<p>line</p>".repeat(60) + "</body></html>");
		press(client.find("nodeTemplatePanel"), "Load");
		Container panel = (Container) client.find("nodeTemplatePanel");
		panel.setSize(760, 480);
		panel.doLayout();
		Component browser = (Component) client.find("templateBrowser");
		// At 760x480, the preview must end within the panel and start below y=200, which leaves
		// the space above it for the template.
		assertTrue(browser.getY() + browser.getHeight() <= 480 && browser.getY() > 200, browser.getBounds().toString());

		client.setString(client.find("apply_node"), "text", "/nope");
		press(client.find("nodeTemplatePanel"), "Load");
		// An unknown node makes Load report an error that includes this text.
		assertTrue(takeError().contains("No node at /nope"));
	}
}
