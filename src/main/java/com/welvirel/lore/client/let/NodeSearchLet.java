/*
 * Runs a node search from a UI panel and lists the hits in a table. The public constructor takes
 * the parent and session from a LoreClient host. The private one loads the panel from
 * node_search.xml, uses a test session and calls init, so main can launch it standalone. init
 * fills the "search_type" combo with every node type name across all namespace URIs, keeping the
 * "ALL" choice. "reload_property" rebuilds a property combo from the chosen type's mapped
 * definitions, and "search" reads the type filter, start node path and keyword, then writes one
 * numbered row per found node.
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
import com.welvirel.lore.core.search.searcher.NodeSearcher;
import com.welvirel.eltanor.FrameLauncher;
import com.welvirel.eltanor.Eltanor;

/**
 * <B>PROJECT_NAME </B> : com.welvirel.lore.client.let <br>
 * <B>CLASS_NAME </B> : NodeSearchLet.java
 */

public class NodeSearchLet extends ClientLet {

	private static final long serialVersionUID = -1645351319140939996L;
	/**
	 * Parent let returned by getParentLet; the standalone constructor sets it to this instance.
	 */
	private ClientLet parent;
	private UserSession session;

	/**
	 * The host is cast to both ClientLet and LoreClient, so it must be both; unlike the private
	 * constructor, this one neither parses the panel nor calls init.
	 */
	public NodeSearchLet(Eltanor parent) throws Exception {
		this.parent = (ClientLet) parent;
		this.session = ((LoreClient) parent).getSession();
	}

	private NodeSearchLet() throws Exception {
		add(parse("/resources/xml/node_search.xml"));
		parent = this;
		session = getTestSession();
	
		this.init();
	}

	public void execCommand(String group, String command, Object cmdObj) {
		try {
			// The superclass handles the command first; the branches below add this panel's own
			// commands, and "change_nodetype" and "reload_node" match but do nothing.
			super.execCommand(group, command, cmdObj);

			if ("reload_nodetype".equals(command)) {
				reloadNodeType(cmdObj);
			} else if ("reload_property".equals(command)) {
				reloadProperty(cmdObj);
			} else if ("change_nodetype".equals(command)) { // do nothing
			} else if ("search".equals(command)) {
				this.searchNode(cmdObj);
			} else if ("reload_node".equals(command)) {
			}

		} catch (ALRepositoryException ex) {
			this.handleError(ex);
		}
	}
	
	private void searchNode(Object searchKeyword) throws ALRepositoryException {
		// The selected choice's text is either "ALL" or a node type name, as reloadNodeType put it
		// there.
		String search_filter_type = this.getString(this.getSelectedItem(this.find(this.getClientRootPanel(), "search_type")), "text") ;
		String nodeInfo = this.getString(this.find(this.getClientRootPanel(), "search_start_node"), "text");
		String keyword = this.getString(searchKeyword, "text") ;
		
		
		// The start node path comes straight from the text field, and the searcher is scoped to
		// that node.
		Node startNode = session.getNode(nodeInfo) ;
		NodeSearcher searcher = session.getSearcher(startNode) ;
		
		// Any type other than "ALL" adds an "ntid" filter whose value is the name resolved through
		// the node type manager.
		if (! "ALL".equals(search_filter_type)) {
			searcher.addFilter("ntid", session.getNodeTypeManager().getNodeType(search_filter_type).getName()) ;
		}
		// Page.ALL fetches every hit at once, with no paging.
		GenericIterator<Node> nodes = searcher.search(keyword).toNodeIterator(Page.ALL) ;
		Debug.debug("FOUND : " + nodes.size() + " by " + keyword);
		
		Object table = this.find(getClientRootPanel(), "searchedNode");
		// Clears rows from the previous search before adding new ones.
		removeAll(table);
		int idx = 1 ;
		for (Node node : nodes) {
			Object row = create("row");
			// The row keeps the Node itself under "id" for later handlers.
			this.putProperty(row, "id", node);
			// Numbering starts at 1, so the first hit shows 1 and the second shows 2.
			add(row, createCell(String.valueOf(idx++)));
			add(row, createCell(node.getName()));
			add(row, createCell(node.getNodeType().getName()));
			add(row, createCell(node.getIdentifier()));
			add(row, createCell(node.getExplain()));
			add(row, createCell(DateUtil.calendarToDayString(node.getRegister().getCreateDate())));
			add(row, createCell(node.getRegister().getMyId()));
			add(table, row);
		}
	}

	private void reloadProperty(Object searchBy) throws NamespaceException, ALRepositoryException {
		Object comboBoxSearchType = this.find(getClientRootPanel(), "search_type") ;
		String ntId = this.getString(this.getSelectedItem(comboBoxSearchType), "text") ;
		
		// Drops every choice except the one whose text is "ALL", so repeated reloads don't
		// duplicate entries.
		Object[] choices = this.getItems(searchBy);
		for (Object choice : choices) {
			if (! "ALL".equals(this.getString(choice, "text"))) remove(choice) ;
		}
		
	    // With "ALL" selected there is no single type, so only the "ALL" choice remains.
	    if ("ALL".equals(ntId)) return  ;
	    
	    GenericIterator<MappedDefinition> mds = session.getNodeTypeManager().getNodeType(ntId).getMappedDefinitions() ;
    	for (MappedDefinition md : mds) {
    		Object choice = create("choice") ;
    		this.setString(choice, "text", md.getName()) ;
    		// Each property choice shows the definition name and stores its id.
    		this.putProperty(choice, "id", md.getId()) ;
    		this.add(searchBy, choice) ;
    	}
	}

	private void reloadNodeType(Object searchType) throws ALRepositoryException {
		GenericIterator<URI> uris = session.getNodeTypeManager().getNamespace().listURI();

		// Same pruning as reloadProperty: only "ALL" survives before the list is rebuilt.
		Object[] choices = this.getItems(searchType);
		for (Object choice : choices) {
			if (! "ALL".equals(this.getString(choice, "text"))) remove(choice) ;
		}
		
		 for (URI uri : uris) {
			 // Types are gathered per URI prefix, so the combo lists types from every namespace.
			 GenericIterator<NodeType> nodetypes = session.getNodeTypeManager().getAllNodeTypes(uri.getPrefix()) ;
			 for (NodeType nodeType : nodetypes) {
				 Object choice = create("choice");
				 this.setString(choice, "text", nodeType.getName()) ;
				 // The name is both label and id, and searchNode later passes it to getNodeType.
				 this.putProperty(choice, "id", nodeType.getName()) ;
				 this.add(searchType, choice) ;
			 }
		 }
	}

	/**
	 * Standalone launch: builds the panel from XML with a test session and shows it in a 600 by
	 * 600 frame.
	 */
	public static void main(String[] args) throws Throwable {
		NodeSearchLet let = new NodeSearchLet();
		new FrameLauncher("Node SearchLet", let, 600, 600);
	}

	public void init() throws ALRepositoryException {
		// Seeds the type combo; the search can't filter by type until this has run.
		this.reloadNodeType(this.find(this.getClientRootPanel(), "search_type"));
	}

	protected String getClientPanelName() {
		return "nodeSearchPanel";
	}

	protected ClientLet getParentLet() {
		return parent;
	}

}
