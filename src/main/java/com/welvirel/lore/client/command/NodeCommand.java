/*
 * Drives the node browser tab: it reads a path from the "nodePath" field, loads that node from the
 * session and fills its name labels, property, version, child, member and link tables. Commands
 * that act on a selection or on the parent button write a new path into nodePath and run a fresh
 * "retrieve" command, which reloads the node. The loaded node is kept on nodeInfoTab under
 * CURRENT_NODE, and each paged table keeps its Page under "page", so paging commands work only
 * after a retrieve has set those pages. Rows and dialogs carry their domain object under "id" for
 * later lookup, and repository errors go to handleError.
 */
package com.welvirel.lore.client.command;

import com.welvirel.framework.util.DateUtil;
import com.welvirel.lore.client.LoreClient;
import com.welvirel.lore.common.Debug;
import com.welvirel.lore.core.common.GenericIterator;
import com.welvirel.lore.core.common.Page;
import com.welvirel.lore.core.dimpl.UserSession;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.lore.core.link.Link;
import com.welvirel.lore.core.node.Node;
import com.welvirel.lore.core.node.NodeVersion;
import com.welvirel.lore.core.node.Property;
import com.welvirel.lore.core.value.Value;

public class NodeCommand extends AbstractCommand {

	private Object cmdName;
	/**
	 * Taken once from the client at construction, which is why the constructor can throw
	 * ALRepositoryException.
	 */
	private UserSession session;

	public NodeCommand(LoreClient client, Object cmdName)
			throws ALRepositoryException {
		super(client);
		this.cmdName = cmdName;
		this.session = client.getSession();
	}

	/**
	 * Key under which execute stores the loaded node on nodeInfoTab; retrieveNode and the fill
	 * methods read it back from there.
	 */
	private String CURRENT_NODE = "current_selected_node";

	public void execute(Object cmdObj) {
		try {
			// This first group returns before any node is loaded, because each command works from
			// a table row or a dialog, or starts a new retrieve.
			if ("retrieve_this".equals(cmdName)) {
				retrieveThisNode(cmdObj);
				return;
			} else if ("go_parent".equals(cmdName)) {
				goParentNode(cmdObj);
				return;
			} else if ("go_link_node".equals(cmdName)) {
				go_link_node(cmdObj);
				return;
			} else if ("view_version".equals(cmdName)) {
				view_version(cmdObj);
				return;
			} else if ("view_property".equals(cmdName)) {
				view_property(cmdObj);
				return;
			} else if ("edit_property".equals(cmdName)) {
				edit_property(cmdObj);
				return;
			}
			Object nodeInfoTab = find("nodeInfoTab");
			Object pathText = find(nodeInfoTab, "nodePath");
			String nodePath = getString(pathText, "text");

			// A null path is looked up as "". The node is loaded again for every remaining
			// command, paging included, so each page always reflects the path now in the field.
			Node node = session.getNode(nodePath == null ? "" : nodePath);
			putProperty(nodeInfoTab, CURRENT_NODE, node);

			if ("retrieve".equals(cmdName)) {
				retrieveNode(cmdObj);
			} else if ("pre_child".equals(cmdName)) {
				preChildList(cmdObj);
			} else if ("next_child".equals(cmdName)) {
				nextChildList(cmdObj);
			} else if ("pre_member".equals(cmdName)) {
				preMemberList(cmdObj);
			} else if ("next_member".equals(cmdName)) {
				nextMemberList(cmdObj);
			} else if ("pre_link".equals(cmdName)) {
				preLinkList(cmdObj);
			} else if ("next_link".equals(cmdName)) {
				nextLinkList(cmdObj);

			}

		} catch (ALRepositoryException ex) {
			handleError(ex);
		}
	}

	private void edit_property(Object propertyDlg)
			throws ALRepositoryException {
		// The dialog's "id" holds the Property that view_property stored, and the editor is found
		// by the lower-cased type name, the same component view_property made visible.
		Property property = (Property) this.getProperty(propertyDlg, "id");
		String value = getString(find(propertyDlg, property.getTypeName()
				.toLowerCase()), "text");

		// The text is converted to a value of the property's type; the table is repainted and the
		// dialog removed only after setValue returns, so a thrown exception leaves the dialog
		// open.
		property.setValue(Value.newValue(property.getType(), value));

		this.repaint(find("propertyTable"));
		this.removeObj(propertyDlg);
	}

	private void view_property(Object propertyTable) {
		Object row = this.getSelectedItem(propertyTable);
		if (row == null)
			return;
		// The dialog is created only when a row is selected; with no selection the method returns
		// before this.
		Object propDialog = this.addComponentAtClient(
				"/resources/xml/property.xml", null, null);
		Property property = (Property) this.getProperty(row, "id");

		this.putProperty(propDialog, "id", property);
		this.setString(find(propDialog, "property.id"), "text", property
				.getId().getString());
		this.setString(find(propDialog, "property.type"), "text", property
				.getTypeName());
		// The dialog has one editor per type, named by the lower-cased type name, and only the
		// matching one is shown.
		Object editObj = find(propDialog, property.getTypeName().toLowerCase());
		this.setBoolean(editObj, "visible", true);
		this.setString(editObj, "text", property.getValue().getString());

	}

	private void view_version(Object versionTable)
			throws ALRepositoryException {
		Object vrow = this.getSelectedItem(versionTable);
		if (vrow == null)
			return;
		Object versionDialog = this.addComponentAtClient(
				"/resources/xml/version.xml", null, null);

		// The row's "id" holds the NodeVersion that retrieveNode stored when it filled the version
		// table.
		NodeVersion version = (NodeVersion) this.getProperty(vrow, "id");

		GenericIterator<Property> properties = version.getProperties();
		Object propertyTable = find(versionDialog, "propertyTable");
		// Cleared first so that rows from an earlier version do not remain.
		this.removeAll(propertyTable);
		for (Property property : properties) {
			Object row = this.create("row");
			this.putProperty(row, "id", property);

			Object propCell = this.create("cell");
			this.setString(propCell, "text", property.getId().getString());
			this.add(row, propCell);

			Object typeCell = this.create("cell");
			this.setString(typeCell, "text", property.getTypeName());
			this.add(row, typeCell);

			Object valueCell = this.create("cell");

			// TEXT properties show the "<text>" placeholder rather than their contents.
			this.setString(valueCell, "text", property.getType() == Property.Type.TEXT ? "<text>"
					: property.getString());
			this.add(row, valueCell);

			this.add(propertyTable, row);
		}
	}

	private void go_link_node(Object linkTable) throws ALRepositoryException {
		Object row = getSelectedItem(linkTable);
		if (row == null)
			return;

		Object nodeInfoTab = find("nodeInfoTab");
		Object pathText = find(nodeInfoTab, "nodePath");
		// Rows filled by fillLinkTable carry their Link under "id"; the target node's path is what
		// gets reloaded.
		Link selectedLink = (Link) this.getProperty(row, "id");
		Node toNode = selectedLink.getTo();
		this.setString(pathText, "text", toNode.getPath());
		// Going through a new NodeCommand makes execute look up the path now in the field and
		// store that node under CURRENT_NODE before retrieveNode reads it; retrieveNode does not
		// use the pathText argument.
		new NodeCommand(getClient(), "retrieve").execute(pathText);
	}

	private void retrieveThisNode(Object table) throws ALRepositoryException {
		Object row = getSelectedItem(table);
		if (row == null)
			return;

		// Rows from fillChildTable and fillMemberTable both carry a Node under "id", so this
		// serves both tables.
		Node selectedNode = (Node) this.getProperty(row, "id");
		Object nodeInfoTab = find("nodeInfoTab");
		Object pathText = find(nodeInfoTab, "nodePath");
		this.setString(pathText, "text", selectedNode.getPath());
		new NodeCommand(getClient(), "retrieve").execute(pathText);
	}

	private void goParentNode(Object parentButton) throws ALRepositoryException {
		// The button label is the parent path that retrieveNode set, so clicking it navigates
		// upward.
		String path = this.getString(parentButton, "text");

		Object nodeInfoTab = find("nodeInfoTab");
		Object pathText = find(nodeInfoTab, "nodePath");
		this.setString(pathText, "text", path);
		new NodeCommand(getClient(), "retrieve").execute(pathText);
	}

	private void retrieveNode(Object pathText) throws ALRepositoryException {

		Object nodeInfoTab = find("nodeInfoTab");
		// This is the node that execute stored just before calling this method.
		Node node = (Node) this.getProperty(nodeInfoTab, CURRENT_NODE);

		this.setString(find(nodeInfoTab, "node.name"), "text", node.getName());
		this.setString(find(nodeInfoTab, "node.type"), "text", node
				.getNodeType().getName());
		this.setString(find(nodeInfoTab, "node.path"), "text", node.getPath());
		this.setString(find(nodeInfoTab, "node.uuid"), "text", node
				.getIdentifier());
		// The parent label is "/" both for the root and for a direct child of the root, and
		// otherwise the parent's path; for example /a/b shows "/a" and /a shows "/".
		this.setString(find(nodeInfoTab, "node.parent"), "text", node
				.isRoot() ? "/" : node.getParent().isRoot() ? "/" : node
				.getParent().getPath());
		// Disabled for the root, so its "/" label cannot trigger a reload.
		this.setBoolean(find(nodeInfoTab, "node.parent"), "enabled", !node
				.isRoot());

		Object propertyTable = find(nodeInfoTab, "propertyTable");
		this.removeAll(propertyTable);

		GenericIterator<Property> properties = node.getProperties();
		for (Property property : properties) {
			Object row = this.create("row");
			this.putProperty(row, "id", property);

			Object propCell = this.create("cell");
			this.setString(propCell, "text", property.getId().getString());
			this.add(row, propCell);

			Object typeCell = this.create("cell");
			this.setString(typeCell, "text", property.getTypeName());
			this.add(row, typeCell);

			Object valueCell = this.create("cell");

			this.setString(valueCell, "text", property.getType() == Property.Type.TEXT ? "<text>"
					: property.getString());
			this.add(row, valueCell);

			this.add(propertyTable, row);
		}

		Object versionTable = find(nodeInfoTab, "versionTable");
		this.removeAll(versionTable);
		GenericIterator<NodeVersion> versions = node.getVersionHistory()
				.getAllVersions();
		for (NodeVersion version : versions) {
			Object row = this.create("row");
			this.putProperty(row, "id", version);

			Object numCell = this.create("cell");
			this.setString(numCell, "text", String.valueOf(version
					.getVersionNum()));
			this.add(row, numCell);

			Object createdCell = this.create("cell");
			// The creation time is formatted by DateUtil before display.
			this.setString(createdCell, "text", DateUtil
					.calendarToSeoulString(version.getCreated()));
			this.add(row, createdCell);

			Object regCell = this.create("cell");
			this.setString(regCell, "text", version.getRegister().getMyId());
			this.add(row, regCell);

			this.add(versionTable, row);
		}

		Object childTable = find(nodeInfoTab, "childTable");
		Object memberTable = find(nodeInfoTab, "memberTable");
		Object linkTable = find(nodeInfoTab, "linkTable");

		// Every table starts again at page 1 with 10 rows per page; the stored Page is what the
		// next and pre commands step from, while fresh equal Pages are used for the first fill.
		this.putProperty(childTable, "page", Page.create(10, 1));
		this.putProperty(memberTable, "page", Page.create(10, 1));
		this.putProperty(linkTable, "page", Page.create(10, 1));

		fillChildTable(childTable, Page.create(10, 1));
		fillMemberTable(memberTable, Page.create(10, 1));
		fillLinkTable(linkTable, Page.create(10, 1));

	}

	private void nextChildList(Object childTable) throws ALRepositoryException {
		Page page = getNextPage(childTable);
		fillChildTable(childTable, page);
	}

	private void preChildList(Object childTable) throws ALRepositoryException {
		Page page = getPrePage(childTable);
		fillChildTable(childTable, page);
	}

	private void nextLinkList(Object linkTable) throws ALRepositoryException {
		Page page = getNextPage(linkTable);
		fillLinkTable(linkTable, page);
	}

	private void preLinkList(Object linkTable) throws ALRepositoryException {
		Page page = getPrePage(linkTable);
		fillLinkTable(linkTable, page);
	}

	private void nextMemberList(Object memberTable)
			throws ALRepositoryException {
		Page page = getNextPage(memberTable);
		fillMemberTable(memberTable, page);
	}

	private void preMemberList(Object memberTable)
			throws ALRepositoryException {
		Page page = getPrePage(memberTable);
		fillMemberTable(memberTable, page);
	}

	/**
	 * Replaces the table's stored page with the following one and returns it; the table must
	 * already hold a "page" from retrieveNode.
	 */
	private Page getNextPage(Object table) {
		Page cpage = (Page) getProperty(table, "page");
		Page nextPage = cpage.getNextPage();
		this.putProperty(table, "page", nextPage);
		Debug.debug(nextPage);
		return nextPage;
	}

	/**
	 * Mirrors getNextPage; what happens before page 1 depends on Page, though enableButton
	 * disables pre on page 1.
	 */
	private Page getPrePage(Object table) {
		Page cpage = (Page) getProperty(table, "page");
		Page prePage = cpage.getPrePage();
		this.putProperty(table, "page", prePage);
		Debug.debug(prePage);
		return prePage;
	}

	/**
	 * The buttons are looked up inside the container named tabName; pre is enabled only past page
	 * 1.
	 */
	private void enableButton(Object nodeInfoTab, String tabName, Page page,
			boolean hasNextPage) {
		Object preButton = find(find(nodeInfoTab, tabName), "preButton");
		Object nextButton = find(find(nodeInfoTab, tabName), "nextButton");

		this.setBoolean(nextButton, "enabled", hasNextPage);
		this.setBoolean(preButton, "enabled", page.getPageNo() > 1);

	}

	private void fillChildTable(Object childTable, Page page)
			throws ALRepositoryException {
		Object nodeInfoTab = find("nodeInfoTab");
		Node node = (Node) getProperty(nodeInfoTab, CURRENT_NODE);
		GenericIterator<Node> childs = node.getChildNode(page);
		this.removeAll(childTable);

		int idx = 0;
		for (Node child : childs) {
			Object row = this.create("row");
			this.putProperty(row, "id", child);

			Object indexCell = this.create("cell");
			// The index column is the page's start location plus the row's position, so with a
			// start location of 10 the third row shows 12.
			this.setString(indexCell, "text", String.valueOf(page
					.getStartLoc()
					+ idx++));
			this.add(row, indexCell);

			Object nodetypeCell = this.create("cell");
			this.setString(nodetypeCell, "text", child.getNodeType().getName());
			this.add(row, nodetypeCell);

			Object pathCell = this.create("cell");
			this.setString(pathCell, "text", child.getPath());
			this.add(row, pathCell);

			Object identifierCell = this.create("cell");
			this.setString(identifierCell, "text", child.getIdentifier());
			this.add(row, identifierCell);

			this.add(childTable, row);
		}

		// A page that comes back full enables next, on the chance that more rows follow; a shorter
		// page disables it.
		enableButton(nodeInfoTab, "childButtons", page, childs.size() == page
				.getListNum());
	}

	private void fillLinkTable(Object linkTable, Page page)
			throws ALRepositoryException {
		Object nodeInfoTab = find("nodeInfoTab");
		Node node = (Node) getProperty(nodeInfoTab, CURRENT_NODE);
		GenericIterator<Link> links = node.getLinks(page);
		this.removeAll(linkTable);

		int idx = 0;
		for (Link link : links) {
			Object row = this.create("row");
			this.putProperty(row, "id", link);

			Object indexCell = this.create("cell");
			this.setString(indexCell, "text", String.valueOf(page
					.getStartLoc()
					+ idx++));
			this.add(row, indexCell);

			Object typeCell = this.create("cell");
			this.setString(typeCell, "text", link.getType().getString());
			this.add(row, typeCell);

			Object toCell = this.create("cell");
			// The target is shown by its id rather than its path.
			this.setString(toCell, "text", link.getToId());
			this.add(row, toCell);

			this.add(linkTable, row);
		}

		enableButton(nodeInfoTab, "linkButtons", page, links.size() == page
				.getListNum());
	}

	private void fillMemberTable(Object memberTable, Page page)
			throws ALRepositoryException {
		Object nodeInfoTab = find("nodeInfoTab");
		Node node = (Node) getProperty(nodeInfoTab, CURRENT_NODE);
		// Members are paged and shown in the same way as children, but come from getMemberNode.
		GenericIterator<Node> members = node.getMemberNode(page);
		this.removeAll(memberTable);

		int idx = 0;
		for (Node member : members) {
			Object row = this.create("row");
			this.putProperty(row, "id", member);

			Object indexCell = this.create("cell");
			this.setString(indexCell, "text", String.valueOf(page
					.getStartLoc()
					+ idx++));
			this.add(row, indexCell);

			Object typeCell = this.create("cell");
			this.setString(typeCell, "text", member.getNodeType().getName());
			this.add(row, typeCell);

			Object pathCell = this.create("cell");
			this.setString(pathCell, "text", member.getPath());
			this.add(row, pathCell);

			Object identifierCell = this.create("cell");
			this.setString(identifierCell, "text", member.getIdentifier());
			this.add(row, identifierCell);

			this.add(memberTable, row);
		}

		enableButton(nodeInfoTab, "memberButtons", page, members.size() == page
				.getListNum());
	}

}
