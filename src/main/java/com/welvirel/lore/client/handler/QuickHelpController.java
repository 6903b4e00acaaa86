package com.welvirel.lore.client.handler;

import com.welvirel.lore.client.let.DndMain;
import com.welvirel.eltanor.handler.IHandler;

public class QuickHelpController extends HandlerBase {
    public int docid;

    public QuickHelpController(DndMain netlab) {
	super(netlab);
    }

    public IHandler triggeredBy(Object component)
		throws Exception {
	super.triggeredBy(component);

	// A docid that is missing or not numeric makes Integer.valueOf throw, out of triggeredBy.
	tkv.setKeyValue(this, "docid", Integer.valueOf((String)netlab.getProperty(component, "docid")));

	return this;
    }

    public void ok() {
	// Closes the quick-help view.
	netlab.remove(view);
    }

    public String toString() {
	String retval = new StringBuilder("QuickHelpController[")
	    .append(super.toString())
	    .append("]").toString();

	return retval;
    }
}
