/*
 * Handles one link element. setElement binds the handler once to its NSLink, then relays changes
 * on the link as "nsl.*" keys of this handler and changes on each member interface as
 * "leftMember.*"/"rightMember.*" keys of the link. tooltip reads through those key paths to build
 * a summary from the link name, member addresses and the left member's pipe settings. delete
 * releases the link's name, removes the component and the link, then removes each LinkTraffic
 * aggregate found for the link.
 */
package com.welvirel.lore.client.handler;

import com.welvirel.lore.client.let.DndMain;
import com.welvirel.eltanor.EltanorKeyValueObserver;

import java.awt.Font;
import java.awt.Image;
import java.util.Iterator;
import java.util.List;

import net.emulab.ns.LinkTraffic;
import net.emulab.ns.NSAggregate;
import net.emulab.ns.NSInterface;
import net.emulab.ns.NSLink;
import net.emulab.ns.NSObject;
import net.emulab.ns.NSTopology;

/**
 * Handles link elements.
 */
public class LinkHandler extends NodeTypeLinkHandler {

	public static final String DEFAULT_LINK_NAME = "link";

	public NSLink nsl;

	public LinkHandler(DndMain netlab) {
		super(netlab);
		tkv.addKeyDependency(this, "nsl", "nsobject");
		// Declares icon as derived from the "netlab" key and tooltip as derived from nsl, which in
		// turn depends on nsobject.
		tkv.addKeyDependency(this, "icon", "netlab");
		tkv.addKeyDependency(this, "tooltip", "nsl");
	}

	public Image getIcon() {
		// The icon is always the "link-none" image, whatever the link's state.
		Image retval = dndMain.getImageManager().getObjectImage("link-none");
		return retval;
	}

	public void delete(Object sender) {
		TopologyHandler tc = dndMain.getTopologyController();
		// The component's "model" property must be the NSLink. Its name is released from the namer
		// before anything else is removed.
		NSLink nslink = (NSLink) dndMain.getProperty(sender, "model");
		tc.getNamer().remove(nslink.getName());
		dndMain.remove(sender);
		tc.removeNSObject(nslink);
		NSTopology nst = tc.getNSTopology();
		// Every LinkTraffic aggregate found for the link is dropped from the topology. When an
		// aggregate is also an NSObject, its name is released from the topology's namer as well.
		List list = nst.findAggregates(nslink, LinkTraffic.class);
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			NSAggregate nsa = (NSAggregate) iter.next();
			nst.removeAggregate(nsa);
			if (nsa instanceof NSObject) {
				nst.getNamer().remove(((NSObject) nsa).getName());
			}
		}
	}

	public Object copyElement(NSObject component) {
		return null;
	}

	public boolean verifyElement(ProgressHandler pc, Object component) {
		boolean retval = true;
		return retval;
	}

	public void menuProperties(Object sender) throws Exception {
		showView(dndMain.getParent(sender));
	}

	public void setElement(Object component) {
		// Binding happens only once: a second call throws, so the three observers below are
		// registered for a single link.
		if (nsl != null)
			throw new IllegalStateException();
		super.setElement(component);
		tkv.setKeyValue(this, "nsl", nsobject);
		tkv.observeKeyValue(nsl, "", new EltanorKeyValueObserver() {
			public void observedKeyValue(Object obj, String keyPath, int flags, Object oldValue, Object newValue) {
				tkv.notifyKeyValue(LinkHandler.this, "nsl." + keyPath, flags, oldValue, newValue);
			}
		});
		// Changes to the left and right members are re-published on the link as "leftMember.*"
		// and "rightMember.*", so key paths through nsl see them.
		tkv.observeKeyValue(nsl.getLeftMember(), "", new EltanorKeyValueObserver() {
			public void observedKeyValue(Object obj, String keyPath, int flags, Object oldValue, Object newValue) {
				tkv.notifyKeyValue(LinkHandler.this.nsl, "leftMember." + keyPath, flags, oldValue, newValue);
			}
		});
		tkv.observeKeyValue(nsl.getRightMember(), "", new EltanorKeyValueObserver() {
			public void observedKeyValue(Object obj, String keyPath, int flags, Object oldValue, Object newValue) {
				tkv.notifyKeyValue(LinkHandler.this.nsl, "rightMember." + keyPath, flags, oldValue, newValue);
			}
		});
	}

	public String tooltip() {
		String retval = "";
		if (nsl != null) {
			String fullName = nsl.getName().toString();
			// The full name is appended only when it is longer than its short form, that is, when
			// the shown label is shortened.
			String shortName = nsl.getName().toShortString(nc.getShortNameLength());
			NSInterface left = nsl.getLeftMember();
			NSInterface right = nsl.getRightMember();
			// Addresses are read through the relayed member key paths. An address equal to ""
			// leaves out that member's entry.
			String lIP = (String) tkv.getKeyValue(nsl, "leftMember.IPv4Address");
			String rIP = (String) tkv.getKeyValue(nsl, "rightMember.IPv4Address");
			if (fullName.length() > shortName.length())
				retval += "  " + fullName;
			if (!"".equals(lIP))
				retval += "  " + left.getNSObject().getName() + ":" + lIP;
			if (!"".equals(rIP))
				retval += "  " + right.getNSObject().getName() + ":" + rIP;
			// Bandwidth, latency and loss rate are taken from the left member only. Each is shown
			// only when positive, as in InterfaceHandler.
			if (left.getBandwidth() > 0)
				retval += "  BW: " + InterfacePropertiesHandler.BW_FORMATTER.stringForObjectValue(dndMain, null, new Long(left.getBandwidth()));
			if (left.getLatency() > 0)
				retval += "  Lat: " + left.getLatency() + "ms";
			if (left.getLossRate() > 0)
				retval += "  PLR: " + left.getLossRate() * 100 + "%";
			Font newFont;
			// Empty text means nothing was shown, so a default label with the tooltip font is
			// used; otherwise a trailing pad and the plain font are used.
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
		return new StringBuffer().append("LinkHandler[").append(super.toString()).append("; ").append("nsl=").append(nsl).append("; ").append("tooltipFont=").append(tooltipFont).append("]")
				.toString();
	}

}
