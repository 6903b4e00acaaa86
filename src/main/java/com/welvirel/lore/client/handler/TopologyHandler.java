/*
 * Owns the current NSTopology and its Namer and tells observers when the node list changes. nst
 * and namer cache the content, so the constructor and setContent refresh both. Adding or removing
 * a node sends a fresh copy of the node list together with hasNodes, and each added node gets an
 * observer that reports its changes as an update of its own row. Other objects and aggregates are
 * changed without notices.
 */
package com.welvirel.lore.client.handler;

import com.welvirel.lore.client.let.DndMain;
import com.welvirel.eltanor.EltanorKeyValueObserver;
import com.welvirel.eltanor.handler.ObjectHandler;

import java.util.ArrayList;

import net.emulab.ns.NSAggregate;
import net.emulab.ns.NSNode;
import net.emulab.ns.NSObject;
import net.emulab.ns.NSTopology;
import net.emulab.ns.Namer;

public class TopologyHandler extends ObjectHandler {
	private NSTopology nst;
	private Namer      namer;
	private int        objectCount    = 0;
	protected Object selection = null;

	public TopologyHandler(DndMain nc) {
		super(nc, new NSTopology());

		objectClass = null;
		nst = (NSTopology) content;
		namer = nst.getNamer();
	}

	public boolean hasNodes() {
		if (nst.getNodes().size() > 0)
			return true;
		else
			return false;
	}

	public void setContent(Object content) {
		super.setContent(content);
		nst = (NSTopology) content;
		namer = nst.getNamer();
	}

	public void setSelection(Object selection) {
		this.selection = selection;
	}
	
	public Object selection() {
		return this.selection;
	}

	// Namer isn't a bean, but is part of one, so getter:
	public Namer getNamer() {
		return namer;
	}

	// EltanorController names:

	// This is used by components to ensure unique naming:
	public int incrementObjectCount() {
		// Returns the count before incrementing: 0 on the first call, then 1, 2 and so on.
		return objectCount++;
	}

	/**
	 * The new empty topology goes through the key-value store so observers of content see the
	 * change.
	 */
	public void clear() {
		tkv.setKeyValue(this, "content", new NSTopology());
		namer.clear();
	}

	public void addNSObject(NSObject nso) {
		nst.add(nso);

		if (nso instanceof NSNode) {
			// A copy of the node list is sent, so observers hold a snapshot rather than the live
			// list.
			tkv.notifyKeyValue(this, "content.nodes", 1, null, new ArrayList(nst.getNodes()));
			tkv.notifyKeyValue(this, "hasNodes", 1, null, Boolean.TRUE);
			// Report changes of the node as an update of its row in the node list.
			tkv.observeKeyValue(nso, "", new EltanorKeyValueObserver() {
				public void observedKeyValue(Object obj, String keyPath, int flags,
						Object oldValue, Object newValue) {
					// The row is looked up at each change, since positions shift as nodes are
					// removed.
					int index = nst.getNodes().indexOf(obj);

					// a node taken out of the topology has no row left to update
					if (index >= 0)
						tkv.notifyKeyValue(TopologyHandler.this, "content.nodes", 8, null, new int[] {
										index, index + 1
						});
				}
			});
		}
	}

	/**
	 * Only the topology changes here; no notice is sent, even when nodes are swapped.
	 */
	public synchronized void replaceNSObject(NSObject nsoOld, NSObject nsoNew) {
		nst.remove(nsoOld);
		nst.add(nsoNew);
	}

	public void removeNSObject(NSObject nso) {
		nst.remove(nso);

		if (nso instanceof NSNode) {
			tkv.notifyKeyValue(this, "content.nodes", 1, null, new ArrayList(nst.getNodes()));
			// hasNodes is recomputed, since other nodes may remain after one is removed.
			tkv.notifyKeyValue(this, "hasNodes", 1, null, Boolean.valueOf(hasNodes()));
		}
	}

	public void addAggregate(NSAggregate nsa) {
		nst.addAggregate(nsa);
	}

	public void removeAggregate(NSAggregate nsa) {
		nst.removeAggregate(nsa);
	}

	public NSTopology getNSTopology() {
		return nst;
	}
}
