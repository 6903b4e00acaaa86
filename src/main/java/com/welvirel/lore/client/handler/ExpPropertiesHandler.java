package com.welvirel.lore.client.handler;

import com.welvirel.lore.client.let.DndMain;

/**
 * Handles the experiment panel, shown while no element is selected: the experiment's project and
 * name, and its log.
 */
public class ExpPropertiesHandler extends PropertiesController {

	public String pid = "";
	public String eid = "";

	public ExpPropertiesHandler(DndMain netlab) {
		super(netlab);
	}

	/**
	 * Opens the log window of this experiment; the sender names the LogController.
	 */
	public void showLog(Object sender) throws Exception {
		netlab.putProperty(sender, "pid", pid);
		netlab.putProperty(sender, "eid", eid);
		showView(sender);
	}

	/**
	 * Opens the view that the sender names; the log and the help are no element, so the tool bar
	 * stays as the selection set it.
	 */
	public void showView(Object sender) throws Exception {
		netlab.getControllerManager().showView(sender);
	}
}
