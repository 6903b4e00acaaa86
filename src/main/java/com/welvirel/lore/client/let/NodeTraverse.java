/*
 * Loads node_import.xml as a standalone frame, adds a "nodeLinkTab" panel to it and hands the view
 * to a DndMain built on this frame.
 */
package com.welvirel.lore.client.let;

import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.eltanor.FrameLauncher;

public class NodeTraverse extends ClientLet {

	protected String getClientPanelName() {
		return null;
	}

	protected ClientLet getParentLet() {
		return null;
	}

	public void init() throws ALRepositoryException {
		try {
			// DndMain shows its view in the parent's "nodeLinkTab", so this frame gives it one.
			Object linkTab = create("panel");
			setString(linkTab, "name", "nodeLinkTab");
			setInteger(linkTab, "columns", 1);
			setInteger(linkTab, "weightx", 1);
			setInteger(linkTab, "weighty", 3);
			setChoice(linkTab, "halign", "fill");
			setChoice(linkTab, "valign", "fill");
			// The tab goes into "nodeImportPanel" from the parsed XML, so the constructor must
			// parse before init runs.
			add(find("nodeImportPanel"), linkTab);
			ClientLet handler = new DndMain(this);
			handler.init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private NodeTraverse() throws Exception {
		add(parse("/resources/xml/node_import.xml"));
		session = getTestSession();
		
		this.init();
	}

	
	public static void main(String[] args) throws Throwable {
		NodeTraverse let = new NodeTraverse();
		new FrameLauncher("Node Import", let, 800, 600);
	}


}
