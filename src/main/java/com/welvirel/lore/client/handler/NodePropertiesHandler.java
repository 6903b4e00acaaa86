/*
 * A PropertiesController for the node properties panel, given NSNode as its object class at
 * construction.
 */
package com.welvirel.lore.client.handler;

import com.welvirel.lore.client.let.DndMain;

import net.emulab.ns.NSNode;

/**
 * Handles the node properties panel.
 */
public class NodePropertiesHandler extends PropertiesController {

	public NodePropertiesHandler(DndMain netlab) {
		super(netlab);
		setObjectClass(NSNode.class);
	}
}
