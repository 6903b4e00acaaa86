/*
 * Handles one interface element of the editor. setElement binds the handler, once, to its
 * NSInterface and re-publishes every change on that interface as an "nsi.*" key of this handler.
 * tooltip reads the bandwidth, latency and loss rate of that interface to build its text and picks
 * a font as it goes. delete needs the binding made first, because it uses the interface's owning
 * node.
 */
package com.welvirel.lore.client.handler;

import com.welvirel.lore.client.let.DndMain;
import com.welvirel.eltanor.EltanorKeyValueObserver;
import com.welvirel.eltanor.handler.IHandler;

import java.awt.Font;

import net.emulab.ns.NSInterface;
import net.emulab.ns.NSLan;
import net.emulab.ns.NSNode;
import net.emulab.ns.NSObject;

/**
 * Handles interface elements.
 */
public class InterfaceHandler extends ElementHandlerBase {

	public NSInterface nsi;

	public InterfaceHandler(DndMain netlab) {
		super(netlab);
		// Declares nsi as derived from nsobject and tooltip as derived from nsi, so tooltip is
		// tied to nsobject through nsi.
		tkv.addKeyDependency(this, "nsi", "nsobject");
		tkv.addKeyDependency(this, "tooltip", "nsi");
	}

	public String shortName() {
		return "";
	}

	public void showView(Object component) throws Exception {
		dndMain.showView(component);
	}

	public IHandler setView(Object view) {
		return this;
	}

	public IHandler triggeredBy(Object component) throws Exception {
		return this;
	}

	public IHandler modelChanged(Object component) {
		return this;
	}

	public void delete(Object component) {
		// The component must carry an NSLan under "lan". The node that owns this interface leaves
		// that LAN before the component is removed from the view.
		NSLan nsl = (NSLan) dndMain.getProperty(component, "lan");
		nsl.removeMember((NSNode) nsi.getNSObject());
		dndMain.remove(component);
	}

	public Object copyElement(NSObject component) {
		return null;
	}

	public boolean verifyElement(ProgressHandler pc, Object component) {
		boolean retval = true;
		return retval;
	}

	public void menuProperties(Object popup) throws Exception {
		showView(dndMain.getParent(popup));
	}

	public void setElement(Object component) {
		// Binding happens only once: a second call throws, so each handler observes exactly one
		// interface.
		if (nsi != null)
			throw new IllegalStateException();
		super.setElement(component);
		// nsobject is filled in by super.setElement. Setting nsi through tkv, not by plain
		// assignment, goes through the same key-value mechanism that the dependencies above are
		// declared on.
		tkv.setKeyValue(this, "nsi", nsobject);
		// forward interface changes as "nsi.*" key paths of this handler
		tkv.observeKeyValue(nsi, "", new EltanorKeyValueObserver() {
			public void observedKeyValue(Object obj, String keyPath, int flags, Object oldValue, Object newValue) {
				tkv.notifyKeyValue(InterfaceHandler.this, "nsi." + keyPath, flags, oldValue, newValue);
			}
		});
	}

	public String tooltip() {
		String retval = "";
		if (nsi != null) {
			// Each part is added only when its value is positive. For example, a loss rate of 0.5
			// with zero bandwidth and latency gives "  PLR: 50.0%  ".
			if (nsi.getBandwidth() > 0)
				retval += "  BW: " + InterfacePropertiesHandler.BW_FORMATTER.stringForObjectValue(dndMain, null, new Long(nsi.getBandwidth()));
			if (nsi.getLatency() > 0)
				retval += "  Lat: " + nsi.getLatency() + "ms";
			if (nsi.getLossRate() > 0)
				retval += "  PLR: " + nsi.getLossRate() * 100 + "%";
			Font newFont;
			// Empty text means no value was positive, so a default label with the tooltip font is
			// shown; otherwise a trailing pad and the plain font are used. When nsi is null, "" is
			// returned and tooltipFont is left as it was.
			if (retval.length() == 0) {
				retval = "  (default config)  ";
				newFont = nc.getTooltipFont();
			} else {
				retval += "  ";
				newFont = nc.getPlainFont();
			}
			tkv.setKeyValue(this, "tooltipFont", newFont);
		}
		return retval;
	}

	public String toString() {
		return new StringBuffer().append("InterfaceHandler[").append("]").toString();
	}

}
