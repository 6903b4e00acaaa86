/*
 * Displays one repository node and lets the user walk the node graph and page through its
 * children, members and links. retrieveNode is the hub: it reads the path in the nodePath field
 * and loads that node from the session. It stores the node on the root panel under CURRENT_NODE,
 * fills the header fields and the property and version tables, and resets the three paged tables.
 * Navigation commands write a path into nodePath and call retrieveNode; paging commands move the
 * Page stored on a table and refill it from the stored node. Table rows keep their domain object
 * under "id" for the row-based commands, and init loads a node before any fill or paging command
 * can run.
 */
package com.welvirel.lore.client.let;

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
import com.welvirel.eltanor.FrameLauncher;
import com.welvirel.eltanor.Eltanor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

public class NodeInfoLet extends ClientLet implements PropertyChangeListener {

	private static final long serialVersionUID = -1645351319140939996L;

	private ClientLet parent;
	private UserSession session;

	public NodeInfoLet(Eltanor parent) throws ALRepositoryException {
		// Unlike the private constructor, this builds no layout and does not call init; the parent
		// must also be a LoreClient for the session lookup.
		this.parent = (ClientLet) parent;
		session = (((LoreClient) parent).getSession());
	}
	
	private NodeInfoLet() throws IOException,ALRepositoryException {
		// Used only by main: init and retrieveNode look up nodePath and the tables, so the parsed
		// layout is added before init.
		this.add(parse("/resources/xml/node_info.xml"));
		parent = this;
		session = this.getTestSession();
		this.init() ;
	}
	
	/**
	 * Key under which retrieveNode stores the current Node on the root panel; the fill methods
	 * read it back, so they depend on retrieveNode having run.
	 */
	private String CURRENT_NODE = "current_selected_node";

	public void execCommand(String group, String command, Object cmdObj) {
		try {
			// The base handler runs inside the try, so an ALRepositoryException from it also goes
			// to handleError.
			super.execCommand(group, command, cmdObj);
			if ("retrieve".equals(command)) {
				retrieveNode(cmdObj);
			} else if ("pre_child".equals(command)) {
				preChildList(cmdObj);
			} else if ("next_child".equals(command)) {
				nextChildList(cmdObj);
			} else if ("pre_member".equals(command)) {
				preMemberList(cmdObj);
			} else if ("next_member".equals(command)) {
				nextMemberList(cmdObj);
			} else if ("pre_link".equals(command)) {
				preLinkList(cmdObj);
			} else if ("next_link".equals(command)) {
				nextLinkList(cmdObj);
			}
			// A second chain separate from the one above; since all command names differ, at most
			// one branch in total runs per command.
			if ("retrieve_this".equals(command)) {
				retrieveThisNode(cmdObj);
			}else if ("go_parent".equals(command)){
				goParentNode(cmdObj);
			}else if ("go_link_node".equals(command)){
				go_link_node(cmdObj);
			}else if ("view_version".equals(command)){
				view_version(cmdObj);
			}else if ("view_property".equals(command)){
				view_property(cmdObj);
			}else if ("edit_property".equals(command)){
				edit_property(cmdObj);
			}
		} catch (ALRepositoryException ex) {
			handleError(ex);
		}
	}

	private void edit_property(Object propertyDlg) throws ALRepositoryException{
		// The Property that view_property put on the dialog; its editor is found by the
		// lower-cased type name, the same one view_property made visible.
		Property property = (Property)getProperty(propertyDlg, "id") ;
		String value = getString(find(propertyDlg,property.getTypeName().toLowerCase()),"text") ;
		// The dialog's text is converted to a value of the property's own type before it is set.
		property.setValue(Value.newValue(property.getType(), value)) ;
		// Repaint and dialog removal run only after setValue succeeds; an exception leaves the
		// dialog open.
		parent.repaint(parent.find("nodeInfoHeaderPanel")) ;
		remove(propertyDlg) ;	
	}
	
	private void view_property(Object propertyTable){
		// With no row selected, no dialog opens.
		Object row = getSelectedItem(propertyTable);
		if (row == null) {
			return;
		}
		Object propDialog = parent.addComponent(parent, "/resources/xml/property.xml", null, null);
		Property property = (Property) getProperty(row, "id");
		putProperty(propDialog, "id", property);
		setString( find(propDialog, "property.id"), "text", property.getId().getString());
		setString( find(propDialog, "property.type"), "text", property.getTypeName());
		// Only the editor named by the lower-cased type name is shown and filled with the current
		// value.
		Object editObj = find(propDialog, property.getTypeName().toLowerCase());
		setBoolean(editObj, "visible", true) ;
		setString(editObj, "text",property.getValue().getString()) ;
		
		removePropertyChangeListener("id",this) ;
		addPropertyChangeListener("id",this) ;
	}
	
	private void view_version(Object versionTable) throws ALRepositoryException{
		Object vrow = getSelectedItem(versionTable);
		if (vrow == null) {
			return;
		}
		Object propDialog = parent.addComponent(parent, "/resources/xml/version.xml", null, null);
		NodeVersion version = (NodeVersion)  getProperty(vrow, "id") ;
		// Lists the properties saved with the selected version in the dialog's own propertyTable,
		// with the same row layout as the node's property table.
		GenericIterator<Property> properties = version.getProperties();
		Object propertyTable = find(propDialog, "propertyTable");
		removeAll(propertyTable);
		for (Property property : properties) {
			Object row = create("row");
			putProperty(row, "id", property);
			add(row, createCell(property.getId().getString()));
			add(row, createCell(property.getTypeName()));
			add(row, createCell(property.getType() == Property.Type.TEXT ? "<text>" : property.getString()));
			add(propertyTable, row);
		}
	}
	
	private void go_link_node(Object linkTable) throws ALRepositoryException {
		Object row = getSelectedItem(linkTable) ;
		if (row == null) return ;
		Object pathText = find(getClientRootPanel(), "nodePath");
		Link selectedLink = (Link) getProperty(row, "id") ;
		// Follows the link by writing its target's path into nodePath, since retrieveNode reads
		// the path only from that field.
		Node toNode = selectedLink.getTo() ;
		setString(pathText, "text", toNode.getPath());
		this.retrieveNode(pathText);
	}

	private void retrieveThisNode(Object table) throws ALRepositoryException{
		Object row = getSelectedItem(table) ;
		if (row == null) return ;
		// The row's id holds the Node stored by fillChildTable or fillMemberTable, so this works
		// on either table.
		Node selectedNode = (Node) getProperty(row, "id") ;

		Object pathText = find(getClientRootPanel(), "nodePath");
		setString(pathText, "text", selectedNode.getPath());
		retrieveNode(pathText);
	}

	private void goParentNode(Object parentButton) throws ALRepositoryException{
		// The button's text is the parent path set by retrieveNode, "/" when the parent is the
		// root.
		String path = getString(parentButton, "text") ;
		Object pathText = find(getClientRootPanel(), "nodePath");
		setString(pathText, "text", path);
		retrieveNode(pathText);
	}
	
	private void retrieveNode(Object pathText) throws ALRepositoryException{
		// The pathText argument is not read; the path always comes from the nodePath field, and a
		// null text becomes an empty string.
		String nodePath = getString(find(getClientRootPanel(), "nodePath"), "text");
		Node node = session.getNode(nodePath == null ? "" : nodePath) ;
		
		putProperty(getClientRootPanel(), CURRENT_NODE, node) ; // add node object for call after actions
		
		setString(find(getClientRootPanel(), "node.name"), "text", node.getName()) ;
		setString(find(getClientRootPanel(), "node.type"), "text", node.getNodeType().getName()) ;
		setString(find(getClientRootPanel(), "node.path"), "text", node.getPath()) ;
		setString(find(getClientRootPanel(), "node.uuid"), "text", node.getIdentifier()) ;
		// For /a/b the parent field shows /a; for /a or the root itself it shows "/". goParentNode
		// navigates to this text, and the field is disabled on the root.
		setString(find(getClientRootPanel(), "node.parent"), "text",(node.isRoot() || node.getParent().isRoot()) ? "/" : node.getParent().getPath()) ;
		setBoolean( find(getClientRootPanel(), "node.parent"),"enabled",! node.isRoot()) ;
		
		Object propertyTable = find(getClientRootPanel(), "propertyTable") ;
		removeAll(propertyTable) ;
		GenericIterator<Property> properties = node.getProperties();
		for (Property property : properties) {
			Object row = create("row") ;
			putProperty(row, "id", property) ;
			add(row, createCell(property.getId().getString())) ;
			add(row, createCell(property.getTypeName())) ;
			// TEXT properties show the placeholder <text> instead of their content; the Property
			// itself stays on the row for view_property.
			add(row, createCell(property.getType() == Property.Type.TEXT ? "<text>" : property.getString())) ;
			add(propertyTable, row) ;
		}
		
		Object versionTable = find(getClientRootPanel(), "versionTable") ;
		removeAll(versionTable) ;
		// Every version in the history is listed at once, without paging.
		GenericIterator<NodeVersion> versions = node.getVersionHistory().getAllVersions();
		for (NodeVersion version : versions) {
			Object row = create("row") ;
			putProperty(row, "id", version) ;
			add(row, createCell(String.valueOf(version.getVersionNum()))) ;
			add(row, createCell(DateUtil.calendarToSeoulString(version.getCreated()))) ;
			add(row, createCell(version.getRegister().getMyId())) ;
			add(versionTable, row) ;
		}
		
		Object childTable = find(getClientRootPanel(), "childTable") ;
		Object memberTable = find(getClientRootPanel(), "memberTable") ;
		Object linkTable = find(getClientRootPanel(), "linkTable") ;
		// Each table keeps its current Page as a property, which the next and previous commands
		// start from; loading a node resets all three.
		putProperty(childTable, "page",  Page.create(10, 1)) ;
		putProperty(memberTable, "page", Page.create(10, 1)) ;
		putProperty(linkTable, "page", Page.create(10, 1)) ;
		
		// Separate Page objects, built with the same arguments as the stored ones, drive the first
		// fill.
		fillChildTable(childTable,  Page.create(10, 1)) ;
		fillMemberTable(memberTable, Page.create(10, 1)) ;
		fillLinkTable(linkTable, Page.create(10, 1)) ;
	}
	
	private void nextChildList(Object childTable) throws ALRepositoryException {
		fillChildTable(childTable, getNextPage(childTable));
	}

	private void preChildList(Object childTable) throws ALRepositoryException {
		fillChildTable(childTable, getPrePage(childTable));
	}
	
	private void nextLinkList(Object linkTable) throws ALRepositoryException {
		fillLinkTable(linkTable, getNextPage(linkTable));
	}

	private void preLinkList(Object linkTable) throws ALRepositoryException {
		fillLinkTable(linkTable, getPrePage(linkTable));
	}
	
	private void nextMemberList(Object memberTable) throws ALRepositoryException {
		fillMemberTable(memberTable, getNextPage(memberTable));
	}

	private void preMemberList(Object memberTable) throws ALRepositoryException {
		fillMemberTable(memberTable, getPrePage(memberTable));
	}
	
	private Page getNextPage(Object table) {
		// The stored Page is replaced, so repeated clicks keep moving forward; the Page returned
		// is the one now stored.
		Page cpage = (Page)getProperty(table, "page") ;
		Page nextPage = cpage.getNextPage();
		putProperty(table, "page", nextPage) ;
		Debug.debug(nextPage) ;
		return nextPage;	
	}

	private Page getPrePage(Object table) {
		// Mirror of getNextPage; the previous button is disabled on page 1, so this normally
		// starts from page 2 or later.
		Page cpage = (Page)getProperty(table, "page") ;
		Page prePage = cpage.getPrePage();
		putProperty(table, "page", prePage) ;
		Debug.debug(prePage);
		return prePage;
	}

	private void enableButton(String tabName, Page page, boolean hasNextPage) {
		Object preButton = find(find(getClientRootPanel(), tabName), "preButton");
		Object nextButton = find(find(getClientRootPanel(), tabName), "nextButton");
		// Next is enabled only when the fetch filled the whole page, so a short page marks the
		// end; previous is enabled from page 2 on.
		setBoolean(nextButton, "enabled", hasNextPage);
		setBoolean(preButton, "enabled", page.getPageNo() > 1);
	}

	private void fillChildTable(Object childTable, Page page) throws ALRepositoryException {
		Node node = (Node)getProperty(getClientRootPanel(), CURRENT_NODE) ;
		
		// The table is cleared only after the fetch, so a failed fetch leaves the old rows in
		// place.
		GenericIterator<Node> childs = node.getChildNode(page);
		removeAll(childTable);
		int idx = 0 ;
		for (Node child : childs) {
			Object row = create("row");
			putProperty(row, "id", child);
			// Row numbers continue across pages as startLoc plus position: a startLoc of 10
			// numbers the rows 10, 11, 12 and so on.
			add(row, createCell(String.valueOf(page.getStartLoc() + idx++)));
			add(row, createCell(child.getNodeType().getName()));
			add(row, createCell(child.getPath()));
			add(row, createCell(child.getIdentifier()));
			add(childTable, row);
		}

		// childButtons names the container holding this table's preButton and nextButton.
		enableButton("childButtons", page, childs.size() == page.getListNum());
	}

	private void fillLinkTable(Object linkTable, Page page) throws ALRepositoryException {
		Node node = (Node)getProperty(getClientRootPanel(), CURRENT_NODE) ;
		
		GenericIterator<Link> links = node.getLinks(page);
		removeAll(linkTable);
		int idx = 0 ;
		for (Link link : links) {
			Object row = create("row");
			putProperty(row, "id", link);
			add(row, createCell(String.valueOf(page.getStartLoc() + idx++)));
			add(row, createCell(link.getType().getString()));
			// Only the target's id is shown; the Link stays on the row so go_link_node can reach
			// the target node.
			add(row, createCell(link.getToId()));
			add(linkTable, row);
		}

		enableButton("linkButtons", page, links.size() == page.getListNum());
	}

	private void fillMemberTable(Object memberTable, Page page) throws ALRepositoryException {
		Node node = (Node)getProperty(getClientRootPanel(), CURRENT_NODE) ;
		
		GenericIterator<Node> members = node.getMemberNode(page);
		removeAll(memberTable);
		int idx = 0 ;
		for (Node member : members) {
			Object row = create("row");
			putProperty(row, "id", member);
			add(row, createCell(String.valueOf(page.getStartLoc() + idx++)));
			add(row, createCell(member.getNodeType().getName()));
			add(row, createCell(member.getPath()));
			add(row, createCell(member.getIdentifier()));
			add(memberTable, row);
		}

		enableButton("memberButtons", page, members.size() == page.getListNum());
	}

	
	public static void main(String[] args) throws Throwable {
		NodeInfoLet let = new NodeInfoLet();
		new FrameLauncher("Node InfoLet", let, 600, 600);
	}


	public void init() throws ALRepositoryException {
		Object nodePath = find(getClientRootPanel(), "nodePath") ;
		setString(nodePath, "text", "") ;
		// Clears nodePath so the first retrieveNode gets an empty path; that call also sets
		// CURRENT_NODE, which every later paging command reads.
		retrieveNode(nodePath);
	}

	protected ClientLet getParentLet() {
		return parent;
	}

	protected String getClientPanelName() {
		return "nodeInfoPanel";
	}

	public void propertyChange(PropertyChangeEvent ev) {
		// Only logs the event; nothing changes in response.
		Debug.debug(ev) ;
	}

}
