/*
 * Controller for the link properties dialog, bound to NSLink objects, which also manages link
 * traffic. setTopologySelection gathers the LinkTraffic aggregates of the selected link or links
 * into the TrafficArrayHandler tac. addTraffic creates a new traffic on the current link and
 * registers it with both the topology and tac. The traffic dialog is added at most once until
 * closeTrafficDialog resets the flag.
 */
package com.welvirel.lore.client.handler;

import com.welvirel.lore.client.UniqueNameFormatter;
import com.welvirel.lore.client.let.DndMain;
import com.welvirel.eltanor.handler.IHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.emulab.ns.LinkTraffic;
import net.emulab.ns.NSLink;
import net.emulab.ns.NSObject;
import net.emulab.ns.NSTopology;

/**
 * Handles link properties dialog.
 */
public class LinkPropertiesHandler extends NodeTypeLinkPropertiesHandler {

	public static final String TRAFFIC_NAME_BASE = "tg";

	public final UniqueNameFormatter trafficNameFormatter;
	// the traffic of the selected links, listed in the traffic dialog
	public final TrafficArrayHandler tac;
	public Object trafficDialog;
	public boolean trafficDialogOpened;

	public LinkPropertiesHandler(DndMain netlab) {
		super(netlab);
		// The formatter is built on the topology controller and handed to tac, so traffic names
		// are checked against the topology.
		trafficNameFormatter = new UniqueNameFormatter(netlab.getTopologyController());
		tac = new TrafficArrayHandler(netlab, trafficNameFormatter);
		tac.setObjectClass(LinkTraffic.class);
		setObjectClass(NSLink.class);
		vis.put("ips", Boolean.FALSE);
		vis.put("pipe", Boolean.TRUE);
		vis.put("traf", Boolean.TRUE);
	}

	public IHandler setView(Object view) {
		super.setView(view);
		return this;
	}

	public void setNSObject(NSObject nso) {
		super.setNSObject(nso);
		if (nso == null) {
			tkv.setKeyValue(this, "vis.ips", false);
		}
	}

	public void setTopologySelection(Object selection) {
		super.setTopologySelection(selection);
		NSTopology nst = netlab.getTopologyController().getNSTopology();
		// A list selection must contain only NSLinks, because of the cast. removeAll before addAll
		// keeps shared traffic from being listed twice: links A with [t1] and B with [t1, t2] give
		// [t1, t2]. Any other selection leaves the list empty, which clears tac.
		List tccontents = new ArrayList();
		if (this.selection instanceof List) {
			List list = (List) this.selection;
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				NSLink nsl = (NSLink) iter.next();
				List aggs = nst.findAggregates(nsl, LinkTraffic.class);
				aggs.removeAll(tccontents);
				tccontents.addAll(aggs);
			}
		} else if (this.selection instanceof NSLink) {
			tccontents.addAll(nst.findAggregates((NSObject) this.selection, LinkTraffic.class));
		}
		// The list is set through tkv so that observers of tac's "content" are told.
		tkv.setKeyValue(tac, "content", tccontents);
	}

	/**
	 * Adds traffic with the default attributes to the selected link, under a new name.
	 */
	public void addTraffic(Object sender) {
		// nsobject must be an NSLink here. The name comes from the namer suggestion for base "tg".
		LinkTraffic lt = new LinkTraffic((NSLink) nsobject, TrafficArrayHandler.DEFAULT_ATTRIBUTES);
		lt.setName(netlab.getTopologyController().getNamer().suggest(TRAFFIC_NAME_BASE));
		netlab.getTopologyController().addAggregate(lt);
		tac.addObject(lt);
	}

	public void openTrafficDialog(Object sender) {
		// The flag stops the dialog from being added twice. closeTrafficDialog clears it so that
		// the next call adds the dialog again.
		if (!trafficDialogOpened) {
			netlab.getParentLet().add(trafficDialog);
			trafficDialogOpened = true;
		}
	}

	public void closeTrafficDialog() {
		eltanor.remove(trafficDialog);
		trafficDialogOpened = false;
	}

	public String toString() {
		return new StringBuffer().append(getClass().getName()).append("[").append(super.toString()).append("]").toString();
	}
}
