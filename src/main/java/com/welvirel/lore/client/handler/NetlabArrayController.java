/*
 * Links an AutoFillHandler to a view panel. setView stores the view, triggeredBy adds that stored
 * view to netlab, and showView hands the component to netlab.
 */
package com.welvirel.lore.client.handler;

import com.welvirel.lore.client.let.DndMain;
import com.welvirel.eltanor.handler.AutoFillHandler;
import com.welvirel.eltanor.handler.IHandler;

/**
 * Control panels with netlab arrays.
 */
public class NetlabArrayController extends AutoFillHandler implements IHandler {

	/**
	 * netlab is kept in this class's own field as well as being passed to the superclass, so this
	 * class's methods can call it.
	 */
	public final DndMain netlab;
	protected Object view;

	public NetlabArrayController(DndMain netlab) {
		super(netlab);
		this.netlab = netlab;
	}

	public void showView(Object component) throws Exception {
		netlab.showView(component);
	}

	public IHandler setView(Object view) {
		this.view = view;
		return this;
	}

	public Object getView() {
		return view;
	}

	public IHandler modelChanged(Object component) {
		return this;
	}

	public IHandler triggeredBy(Object component) throws Exception {
		// setView must run first; otherwise a null view is passed to add. Each call adds the
		// stored view again.
		netlab.add(view);
		return this;
	}

	public String toString() {
		return new StringBuffer().append("NetlabArrayController[").append(
				super.toString()).append("; ").append("view=").append(view)
				.append("]").toString();
	}

}
