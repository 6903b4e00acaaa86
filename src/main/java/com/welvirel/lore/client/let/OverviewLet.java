/*
 * Shows a summary of the current session: license text, workspace name and storage, user id, and
 * the share nodes. init fills the labels, then "shareNodeTable", one row per share node showing
 * its workspace name and path, with the node itself kept under "snode". Selecting a row lists that
 * share node's children in the given table, one numbered row each. Commands other than "select"
 * are only logged, and execCommand does not call the superclass.
 */
package com.welvirel.lore.client.let;

import com.welvirel.framework.util.DateUtil;
import com.welvirel.lore.client.LoreClient;
import com.welvirel.lore.common.Debug;
import com.welvirel.lore.core.common.GenericIterator;
import com.welvirel.lore.core.dimpl.ShareNodeImpl;
import com.welvirel.lore.core.dimpl.UserSession;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.lore.core.node.ShareNode;
import com.welvirel.lore.core.workspace.config.LicenseInfo;
import com.welvirel.eltanor.FrameLauncher;
import com.welvirel.eltanor.Eltanor;

import java.io.IOException;

/**
 * <B>PROJECT_NAME </B> : com.welvirel.lore.client.let <br>
 * <B>CLASS_NAME </B> : OverviewLet.java
 */

public class OverviewLet extends ClientLet {

	private static final long serialVersionUID = 9082508394677722753L;
	private ClientLet parent;
	private UserSession session;
	private LicenseInfo licenseInfo;

	/**
	 * The license info comes from the caller; the session comes from the host cast to LoreClient,
	 * and the host must also be a ClientLet.
	 */
	public OverviewLet(Eltanor parent, LicenseInfo licenseInfo) throws ALRepositoryException {
		this.parent = (ClientLet) parent;
		this.session = ((LoreClient) parent).getSession() ;
		this.licenseInfo = licenseInfo ;
	}
	
	private OverviewLet() throws IOException, ALRepositoryException {
		add(parse("/resources/xml/overview.xml"));
		parent = this ;
		session = getTestSession();
		// The standalone constructor uses test license info as well as a test session.
		licenseInfo = this.getTestLicenseInfo() ;

		this.init() ;
	}

	public void execCommand(String group, String command, Object cmdObj) {
		try {
			// Every command is logged before dispatch.
			Debug.debug(group + "/" + command +  " : " + cmdObj) ;
			if ("select".equals(command)) {
				this.listShareChild(cmdObj) ;
			}
		} catch (ALRepositoryException ex) {
			this.handleError(ex) ;
		}
	}
	
	private void listShareChild(Object nodeListOfShared) throws ALRepositoryException {
		// Clears the previous child list before filling it with the selected share node's
		// children.
		removeAll(nodeListOfShared);
		Object selectedRow = this.getSelectedItem(this.find(this.getClientRootPanel(), "shareNodeTable")) ;
		// The "snode" object set by setOverview is cast to ShareNodeImpl to reach getChildNode.
		ShareNodeImpl snode = (ShareNodeImpl) this.getProperty(selectedRow, "snode") ;
		GenericIterator<ShareNode> nodes = snode.getChildNode() ;
		
		int i = 0 ;
		for (ShareNode node : nodes) {
			Object row = create("row");
			i++;
			// Rows are numbered from 1.
			add(row, createCell(String.valueOf(i)));
			add(row, createCell(node.getName())) ;
			add(row, createCell(node.getNodeType().getName())) ;
			add(row, createCell(node.getIdentifier())) ;
			add(row, createCell(node.getExplain())) ;
			add(row, createCell(DateUtil.calendarToDayString(node.getRegister().getCreateDate()))) ;
			add(row, createCell(node.getRegister().getMyId())) ;
			add(nodeListOfShared, row) ;
		}
	}

	private void setOverview() throws ALRepositoryException {
		GenericIterator<ShareNode> nodes = session.getShareNodes() ;

		Object shareNodeTable = this.find(getClientRootPanel(), "shareNodeTable") ;
		removeAll(shareNodeTable) ;
		
		for (ShareNode node : nodes) {
			Object row = create("row") ;
			// Keeps the share node on the row for listShareChild.
			this.putProperty(row, "snode", node) ;
			add(row, createCell(node.getWorkspaceName())) ;
			add(row, createCell(node.getPath())) ;
			add(shareNodeTable, row) ;
		}
		
		
	}

	private void setLicenseInfo() {
		// licenseInfo's toString supplies the license label's text.
		this.setString(this.find(getClientRootPanel(), "lore.license"), "text", this.licenseInfo.toString()) ;
		this.setString(this.find(getClientRootPanel(), "workspace.name"), "text", session.getWorkspace().getName()) ;
		this.setString(this.find(getClientRootPanel(), "workspace.storage"), "text", session.getWorkspace().getLocalStore().toString()) ;
		this.setString(this.find(getClientRootPanel(), "login.userid"), "text", session.getUserId()) ;
	}

	public static void main(String[] args) throws Throwable {
		OverviewLet let = new OverviewLet();
		new FrameLauncher("Node Overview", let, 800, 600);
	}


	protected String getClientPanelName() {
		return "overTabOver";
	}

	protected ClientLet getParentLet() {
		return parent;
	}

	public void init() throws ALRepositoryException {
		// The labels are set first, then the share node table is rebuilt.
		this.setLicenseInfo();  
		this.setOverview() ;
	}

}
