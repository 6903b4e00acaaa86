/*
 * Builds tab contents on demand: "main" loads the view for the selected main tab and "node" the
 * view for the selected node sub-tab. Each branch first looks up a marker component and builds
 * only when it is absent, so a view is made once and rebuilt only after it is removed. A view is
 * built by creating its ClientLet handler, attaching an XML layout to the tab with that handler
 * and then calling init.
 */
package com.welvirel.lore.client.command;

import com.welvirel.lore.client.LoreClient;
import com.welvirel.lore.client.let.ClientLet;
import com.welvirel.lore.client.let.DndMain;
import com.welvirel.lore.client.let.NodeExportLet;
import com.welvirel.lore.client.let.NodeImportLet;
import com.welvirel.lore.client.let.NodeInfoLet;
import com.welvirel.lore.client.let.NodeSearchLet;
import com.welvirel.lore.client.let.NodeTemplateLet;
import com.welvirel.lore.client.let.NodeTypeInfoLet;
import com.welvirel.lore.core.exception.ALRepositoryException;

public class LoadUICommand extends AbstractCommand {

	private String command;

	public LoadUICommand(LoreClient client, String command) {
		super(client);
		this.command = command;
	}

	/**
	 * Unknown command names do nothing; any exception is passed to the client's error handler.
	 */
	public void execute(Object cmdObj) {
		try {
			if ("main".equals(command)) {
				loadMainTabUI(cmdObj);
			} else if ("node".equals(command)) {
				loadNodeTabUI(cmdObj);
			}
		} catch (Exception ex) {
			handleError(ex);
		}
	}

	private void loadMainTabUI(Object mainTabbedpane) {
		try {
			Integer selectedPane = getInteger(mainTabbedpane, "selected");
			if (selectedPane.intValue() == 1 && find(mainTabbedpane, "nodetypeInfoSPane") == null) {
				NodeTypeInfoLet handler = new NodeTypeInfoLet(getClient());
				addComponent(find(mainTabbedpane, "nodetypeTab"), "/resources/xml/nodetype_info.xml", handler);
				handler.init();
			} else if (selectedPane.intValue() == 2 && find(mainTabbedpane, "nodeInfoPanel") == null) {
				// Opening the main tab at index 2 forces sub-tab 0, so loadNodeTabUI then takes
				// its node info branch.
				setInteger(find(mainTabbedpane, "nodeTabPane"), "selected", 0);
				loadNodeTabUI(find(mainTabbedpane, "nodeTabPane"));
			}
		} catch (Exception ex) {
			handleError(ex);
		}
	}

	private void loadNodeTabUI(Object nodeTabbedpane) throws Exception {
		try {
			Integer selectedPane = getInteger(nodeTabbedpane, "selected");
			// Sub-tab indexes 0 to 5 map to info, export, search, import, template and link views;
			// other indexes do nothing.
			if (selectedPane.intValue() == 0 && find(nodeTabbedpane, "nodeInfoPanel") == null) {
				ClientLet handler = new NodeInfoLet(getClient());
				addComponent(find(nodeTabbedpane, "nodeInfoTab"), "/resources/xml/node_info.xml", handler);
				handler.init();
			} else if (selectedPane.intValue() == 1 && find(nodeTabbedpane, "sample_dnd") == null) {
				NodeExportLet handler = new NodeExportLet(getClient());
				addComponent(find(nodeTabbedpane, "nodeExportTab"), "/resources/xml/node_export.xml", handler);
				handler.init();
			} else if (selectedPane.intValue() == 2 && find(nodeTabbedpane, "nodeSearchPanel") == null) {
				NodeSearchLet handler = new NodeSearchLet(getClient());
				addComponent(find(nodeTabbedpane, "nodeSearchTab"), "/resources/xml/node_search.xml", handler);
				handler.init();
			} else if (selectedPane.intValue() == 3 && find(nodeTabbedpane, "nodeImportPanel") == null) {
				ClientLet handler = new NodeImportLet(getClient());
				addComponent(find(nodeTabbedpane, "nodeImportTab"), "/resources/xml/node_import.xml", handler);
				handler.init();
			} else if (selectedPane.intValue() == 4 && find(nodeTabbedpane, "nodeTemplatePanel") == null) {
				NodeTemplateLet handler = new NodeTemplateLet(getClient());
				addComponent(find(nodeTabbedpane, "nodeTemplateTab"), "/resources/xml/node_template.xml", handler);
				handler.init();
			} else if (selectedPane.intValue() == 5 && find(nodeTabbedpane, "nodeLinkPanel") == null) {
				// This handler gets no XML layout here; only init is called.
				DndMain handler = new DndMain(getClient());
				handler.init();
			}
		} catch (ALRepositoryException ex) {
			handleError(ex);
		} catch (Exception ex) {
			handleError(ex);
		}
	}

}
