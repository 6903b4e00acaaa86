package com.welvirel.lore.client.plugins;

import com.welvirel.lore.client.LoreClient;

/**
 * A tab of the client's plugin pane. The client creates the plugin with the public no-argument
 * constructor, parses its view (getXULName) with the plugin as handler, hands it the client and
 * the parsed view, adds getMyUi to the plugin's tab and then calls init.
 */
public abstract class LorePlugin {

	protected LoreClient app;
	protected Object myUi;

	public LorePlugin() {
	}

	/**
	 * The classpath path of the plugin's view, or null for a plugin with no view.
	 */
	public abstract String getXULName();

	public abstract String getPluginName();

	public abstract String getPluginInfo();

	public abstract String getPluginHome();

	public abstract void init() throws Exception;

	public void setApplication(LoreClient app) {
		this.app = app;
	}

	public void setInterface(Object myUi) {
		this.myUi = myUi;
	}

	public Object getMyUi() {
		return myUi;
	}
}
