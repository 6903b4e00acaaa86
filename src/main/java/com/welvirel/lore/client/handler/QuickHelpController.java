/*
 * Quick help dialog that loads help texts keyed by document number from a properties resource and
 * shows the one for the component that opened it. triggeredBy reads the component's docid,
 * helpText is declared dependent on docid so the shown text follows it, and ok removes the view.
 */
package com.welvirel.lore.client.handler;

import com.welvirel.lore.client.let.DndMain;
import com.welvirel.eltanor.handler.IHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class QuickHelpController extends HandlerBase {
    public int docid;

    // The help entries by docid, from quickhelp.properties beside DndMain.
    private final Properties entries = new Properties();

    public QuickHelpController(DndMain netlab) throws IOException {
	super(netlab);
	try (InputStream in = DndMain.class.getResourceAsStream("quickhelp.properties")) {
	    entries.load(in);
	}
	tkv.addKeyDependency(this, "helpText", "docid");
    }

    public String helpText() {
	// An id with no entry gives an empty string.
	return entries.getProperty(String.valueOf(docid), "");
    }

    public IHandler triggeredBy(Object component)
		throws Exception {
	super.triggeredBy(component);

	// The component's docid must be a decimal string; a missing or non-numeric value makes
	// Integer.valueOf throw.
	tkv.setKeyValue(this, "docid", Integer.valueOf((String)netlab.getProperty(component, "docid")));

	return this;
    }

    public void ok() {
	netlab.remove(view);
    }

    public String toString() {
	String retval = new StringBuilder("QuickHelpController[")
	    .append(super.toString())
	    .append("]").toString();

	return retval;
    }
}
