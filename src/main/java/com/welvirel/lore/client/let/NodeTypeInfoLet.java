/*
 * Browses the node types of a namespace and the nodes that belong to them. init fills
 * "namespaceCombo" with a "default" entry plus one choice per namespace URI prefix. It then lists
 * the types for the shown prefix in "nodetypeTable", with each row keyed by type name. Selecting a
 * row shows the type's member and super types, one row per mapped definition, and a Page.HUNDRED
 * page of its nodes. "view_node" refreshes that node list, while "edit_node" opens a Swing JTable
 * of every matching node. The "includeSubtype" box decides whether subtype nodes count.
 */
package com.welvirel.lore.client.let;

import com.welvirel.framework.util.DateUtil;
import com.welvirel.lore.client.LoreClient;
import com.welvirel.lore.common.Debug;
import com.welvirel.lore.core.common.GenericIterator;
import com.welvirel.lore.core.common.Page;
import com.welvirel.lore.core.dimpl.UserSession;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.lore.core.exception.NamespaceException;
import com.welvirel.lore.core.node.Node;
import com.welvirel.lore.core.nodetype.MappedDefinition;
import com.welvirel.lore.core.nodetype.NodeType;
import com.welvirel.lore.core.persitence.URI;
import com.welvirel.eltanor.FrameLauncher;
import com.welvirel.eltanor.Eltanor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * <B>PROJECT_NAME </B> : com.welvirel.lore.client.let <br>
 * <B>CLASS_NAME </B> : NodeTypeInfoLet.java
 */

public class NodeTypeInfoLet extends ClientLet {

	private static final long serialVersionUID = -1607710854434965501L;
	private ClientLet parent;
	private UserSession session;

	/**
	 * The host must be a LoreClient; it serves as both the parent let and the session source.
	 */
	public NodeTypeInfoLet(Eltanor parent) throws ALRepositoryException {
		this.parent = (LoreClient) parent;
		this.session = ((LoreClient) parent).getSession() ;
	}
	
	private NodeTypeInfoLet() throws Exception {
		add(parse("/resources/xml/nodetype_info.xml"));
		parent = this;
		this.session = this.getTestSession();
		
		this.init() ;
	}

	public void execCommand(String group, String command, Object cmdObj) {
		try {

			super.execCommand(group, command, cmdObj);
			
			if ("refresh".equals(command)) {
				this.refresh(cmdObj);
			} else if ("change_namespace".equals(command)) {
				this.changeNamespace();
			} else if ("select".equals(command)){
				this.select(cmdObj);
			}else if ("view_node".equals(command)) {
				this.viewNode();
			} else if ("edit_node".equals(command)) {
				this.editNode() ;
			}
		} catch (ALRepositoryException ex) {
			this.handleError(ex);
		}
	}
	
	private void editNode() throws ALRepositoryException {
		NodeType nodetype = this.getSelectedNodeType() ;
		if (nodetype == null) return ;
		// Page.ALL here, unlike fillNodeTable's Page.HUNDRED, so the edit window holds every
		// matching node.
		GenericIterator<Node> nodes = session.getNodes(nodetype, this.getIncludeSubSelected(), Page.ALL) ;
		List<MappedDefinition> mds = nodetype.getMappedDefinitions().toList() ;
		// Column 0 is always "path"; each mapped definition adds one column after it, in the same
		// order used to fill the rows.
		List<String> colNames = new ArrayList<String>();
		colNames.add("path") ; 
		for (MappedDefinition md : mds) {
			colNames.add(md.getName());
		}
		// The node count sizes the array up front; with 2 definitions and 5 nodes it is 5 rows by
		// 3 columns.
		Object[][] rowData = new Object[(int)nodes.size()][colNames.size()] ;
		
		int rowIndex = 0 ;
		for (Node node : nodes) {
			int colIndex = 0 ;
			rowData[rowIndex][colIndex++] = node.getPath() ;
			for (MappedDefinition md : mds) {
				// Each cell is the node's string value under the definition's id string.
				rowData[rowIndex][colIndex++] = node.getString(md.getId().getString()) ; 
			}
			rowIndex++ ;
		}
		
		JFrame frame = new JFrame("Node Edit");
		JTable table = new JTable(rowData, colNames.toArray(new Object[0]));
		table.setRowHeight(20);
		table.setGridColor(Color.gray);
		table.enableInputMethods(true);
		for (int i = 0; i < table.getColumnCount(); i++) {
			table.getColumn(table.getColumnName(i));
		}

		JScrollPane sp = new JScrollPane();
		sp.getViewport().setView(table);
		frame.getContentPane().add(sp, BorderLayout.CENTER);
		// Edits in the table are only logged; the listener writes nothing back to the nodes.
		table.getModel().addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e) {
				Debug.debug(e) ;
			}} ) ;
		frame.pack();
		frame.setVisible(true);
	}

	private void viewNode() throws NamespaceException, ALRepositoryException {
		NodeType nodetype = this.getSelectedNodeType() ;
		if (nodetype == null) return ;
		fillNodeTable(nodetype);
	}

	/**
	 * Reads the type name stored under "id" by refresh; null when no row is selected.
	 */
	private NodeType getSelectedNodeType() throws NamespaceException, ALRepositoryException {
		Object row = this.getSelectedItem(this.find(this.getClientRootPanel(), "nodetypeTable")) ;
		if (row == null) return null ;
		String nodetypeName = (String) this.getProperty(row, "id") ;

		NodeType nodetype = session.getNodeTypeManager().getNodeType(nodetypeName) ;
		return nodetype ;
	}
	
	private void select(Object table) throws NamespaceException, ALRepositoryException {
		Object row = this.getSelectedItem(table) ;
		// With no selected row, the detail panes stay as they were.
		if (row == null) return ;
		
		String nodetypeName = (String) this.getProperty(row, "id") ;
		
		viewNodetype(nodetypeName);
		
	}

	private void viewNodetype(String nodetypeName)  throws NamespaceException, ALRepositoryException {
		Object mappingTable = this.find(this.getClientRootPanel(), "typeMappingTable");
		// Clears the previous type's mapping rows before listing this one's.
		removeAll(mappingTable);

		NodeType nodetype = session.getNodeTypeManager().getNodeType(nodetypeName) ;
		this.setString(this.find(getClientRootPanel(), "nodetype.id"), "text", nodetypeName);
		this.setString(this.find(getClientRootPanel(), "nodetype.membertype"), "text", nodetype.getMemberTypeId().getString());
		this.setString(this.find(getClientRootPanel(), "nodetype.supertype"), "text", nodetype.getSuperType().getName());
		
		
		GenericIterator<MappedDefinition> props = nodetype.getMappedDefinitions();
		
		for (MappedDefinition md : props) {
			Object row = create("row");
			// The row keeps the property definition, not the mapped definition, under "id".
			this.putProperty(row, "id", md.getPropertyDefinition()) ;
			add(row, createCell(md.getName()));
			add(row, createCell(md.getPropertyDefinition().requiredType().toString()));
			// Constraint columns show the constraint's class name, or an empty string when none is
			// set; the constraint's configuration expression becomes the tooltip.
			add(row, createCell(md.getDefaultConstraint() == null ? "" : md.getDefaultConstraint().getClass().getName()));
			Object constCell = createCell(md.getConstraint() == null ? "" : md.getConstraint().getClass().getName()) ;
			if (md.getConstraint() != null) this.setString(constCell, "tooltip", md.getConstraint().getConfigurationExpression()) ;
			add(row, constCell);
			add(mappingTable, row);
		}
		
		// Refreshes the node list so it matches the newly selected type.
		this.fillNodeTable(nodetype);

	}
	
	private boolean getIncludeSubSelected(){
		Object checkBox = this.find(getClientRootPanel(), "includeSubtype") ;
		return this.getBoolean(checkBox, "selected") ;
	}

	private void fillNodeTable(NodeType nodetype) throws ALRepositoryException {
		// Only one Page.HUNDRED page is fetched, unlike editNode's Page.ALL.
		GenericIterator<Node> nodes = session.getNodes(nodetype, this.getIncludeSubSelected(), Page.HUNDRED) ;
		Object nodeTable = this.find(getClientRootPanel(), "nodeOfThisType") ;
		int i = 0  ;
		removeAll(nodeTable) ;
		for (Node n : nodes){
			Object row = create("row"); 
			// The counter is incremented before its cell is made, so rows are numbered from 1.
			i++;
			add(row, createCell(String.valueOf(i)));
			add(row, createCell(n.getName())) ;
			add(row, createCell(n.getNodeType().getName())) ;
			add(row, createCell(n.getIdentifier())) ;
			add(row, createCell(n.getExplain())) ;
			add(row, createCell(DateUtil.calendarToDayString(n.getRegister().getCreateDate()))) ;
			add(row, createCell(n.getRegister().getMyId())) ;
			add(nodeTable, row);
		}
	}

	private void changeNamespace() throws ALRepositoryException {
		Object nodeTypeTable = this.find(getClientRootPanel(), "nodetypeTable");
		refresh(nodeTypeTable);
	}

	private void refresh(Object table)  throws ALRepositoryException {
		removeAll(table);
		Object comboBox = find(getClientRootPanel(), "namespaceCombo");
		
		// The combo's text, either "default" or a namespace prefix, selects which types get
		// listed.
		GenericIterator<NodeType> nodetypes = session.getNodeTypeManager().getAllNodeTypes(getString(comboBox, "text")) ;
		for (NodeType nodetype : nodetypes) {
			Object row = create("row");
			add(table, row);
			
			// Stores the type name under "id", which select and getSelectedNodeType read back.
			this.putProperty(row, "id", nodetype.getName()) ;
			add(row, createCell(nodetype.getName())) ;
			// Two leading spaces indent the super type name in its cell.
			add(row, createCell("  " + nodetype.getSuperType().getName())) ;
		}
	}

	public static void main(String[] args) throws Throwable {
		NodeTypeInfoLet let = new NodeTypeInfoLet();
		new FrameLauncher("Node TemplateLet", let, 800, 600);
	}

	protected String getClientPanelName() {
		return "nodetypeInfoSPane";
	}

	protected ClientLet getParentLet() {
		return parent;
	}

	public void init() throws ALRepositoryException {
		Object comboBox = find(getClientRootPanel(), "namespaceCombo");
		GenericIterator<URI> uris = session.getNodeTypeManager().getNamespace().listURI(); 
		removeAll(comboBox);
		
		Object dchoice = create("choice");
		this.setString(dchoice, "text", "default");
		// The "default" choice stores the URI the namespace returns for "default" and is added
		// before every prefix from listURI.
		this.putProperty(dchoice, "id", session.getNodeTypeManager().getNamespace().getURI("default"));
		this.add(comboBox, dchoice);
		
		for (URI uri : uris) {
			Object choice = create("choice");
			this.setString(choice, "text", uri.getPrefix());
			this.putProperty(choice, "id", uri);
			this.add(comboBox, choice);
		}
		// Fills the type table for whatever the combo now shows, without waiting for a change
		// event.
		this.changeNamespace() ;
	}

}
