/*
 * Abstract handler for a topology element that keeps its base class's behaviour, answers every
 * model change by returning itself, and describes itself in text under the prefix
 * LanLinkController.
 */
package com.welvirel.lore.client.handler;

import com.welvirel.lore.client.let.DndMain;
import com.welvirel.eltanor.handler.IHandler;

public abstract class NodeTypeLinkHandler extends ElementHandlerBase {
	
	public NodeTypeLinkHandler(DndMain netlab) {
		super(netlab);
	}

    //
    // EltanorController names:
    //
    public IHandler modelChanged(Object component) {
        IHandler retval = this;

        return retval;
    }

    public String toString() {
        String retval = new StringBuilder("LanLinkController[")
            .append(super.toString()).append("]").toString();

        return retval;
    }
}
