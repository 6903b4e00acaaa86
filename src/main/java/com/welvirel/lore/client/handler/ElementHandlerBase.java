package com.welvirel.lore.client.handler;

import com.welvirel.lore.client.let.DndMain;
import com.welvirel.eltanor.Eltanor;
import com.welvirel.eltanor.EltanorDragInfo;
import com.welvirel.eltanor.EltanorDragSource;
import com.welvirel.eltanor.EltanorDragSourceBase;
import com.welvirel.eltanor.EltanorDropDestination;
import com.welvirel.eltanor.EltanorDropDestinationBase;
import com.welvirel.eltanor.EltanorKeyValueObserver;
import com.welvirel.eltanor.handler.ElementHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.IOException;

import net.emulab.netlab.client.ClientConfiguration;
import net.emulab.ns.NSLan;
import net.emulab.ns.NSNode;
import net.emulab.ns.NSObject;

/**
 * Handles one element of the field: a node or a LAN here, a link or an interface in the
 * subclasses. The element shows its model's short name, and its tooltip tells the rest.
 */
public class ElementHandlerBase extends HandlerBase implements ElementHandler<NSObject> {

	/** A node or LAN is dragged about the field as itself. */
	private static final EltanorDragSource MOVE_DRAG_SOURCE = new EltanorDragSourceBase();

	protected final DndMain dndMain;
	protected final ClientConfiguration nc;

	public Object element;
	public NSObject nsobject;
	public Font tooltipFont;

	/**
	 * A node or LAN dropped on this handler's element connects the two.
	 */
	private final EltanorDropDestination connectDestination = new EltanorDropDestinationBase() {

		public boolean draggingEntered(Eltanor eltanor, EltanorDragInfo dragInfo) {
			return dragInfo.getSource() != element && dndMain.getProperty(dragInfo.getSource(), "model") != null;
		}

		public void performDrop(Eltanor eltanor, EltanorDragInfo dragInfo) {
			try {
				dndMain.gotConnect(dragInfo.getSource(), element);
			} catch (Exception e) {
				dndMain.getNoticeController().showDialog(e);
			}
		}
	};

	public ElementHandlerBase(DndMain dndMain) {
		super(dndMain);
		this.dndMain = dndMain;
		nc = dndMain.getConfiguration();
		tkv.addKeyDependency(this, "shortName", "nsobject");
		tkv.addKeyDependency(this, "tooltip", "nsobject");
	}

	public String shortName() {
		return nsobject.getName().toShortString(nc.getShortNameLength());
	}

	public String tooltip() {
		return nsobject.getName().toString();
	}

	/**
	 * Binds this handler to its element, whose "model" property holds its model. A node or LAN
	 * gets a name for the connectors to find it by, and is moved and connected by dragging.
	 */
	public void setElement(Object component) {
		if (element != null)
			throw new IllegalStateException();
		element = component;
		tkv.setKeyValue(this, "nsobject", dndMain.getProperty(component, "model"));
		dndMain.putProperty(component, "nsocontroller", this);
		dndMain.setMethod(component, "action", "elementAction(this)", component, dndMain);
		dndMain.setMethod(component, "focusgained", "elementAction(this)", component, dndMain);
		dndMain.setMethod(component, "delete", "deleteNSObject(this)", component, dndMain);
		if (isNodeOrLan()) {
			dndMain.setString(component, "name", "element" + dndMain.getTopologyController().incrementObjectCount());
			dndMain.setDelegate(component, "dragsrc", MOVE_DRAG_SOURCE);
			dndMain.setDelegate(component, "dropdst", connectDestination);
		}
		// model changes show as "nsobject.*" keys of this handler
		tkv.observeKeyValue(nsobject, "", new EltanorKeyValueObserver() {
			public void observedKeyValue(Object obj, String keyPath, int flags, Object oldValue, Object newValue) {
				tkv.notifyKeyValue(ElementHandlerBase.this, "nsobject." + keyPath, flags, oldValue, newValue);
			}
		});
		EltanorKeyValueObserver show = new EltanorKeyValueObserver() {
			public void observedKeyValue(Object obj, String keyPath, int flags, Object oldValue, Object newValue) {
				dndMain.setString(element, "text", shortName());
				dndMain.setString(element, "tooltip", tooltip());
				Rectangle bounds = dndMain.getRectangle(element, "bounds");
				// a placed node or LAN is as wide as its new text
				if (isNodeOrLan() && bounds != null) {
					Dimension size = ((Component) element).getPreferredSize();
					dndMain.setRectangle(element, "bounds", bounds.x, bounds.y, size.width, size.height);
				}
			}
		};
		tkv.observeKeyValue(this, "shortName", show);
		tkv.observeKeyValue(this, "tooltip", show);
		show.observedKeyValue(this, "", 1, null, null);
	}

	private boolean isNodeOrLan() {
		return nsobject instanceof NSNode || nsobject instanceof NSLan;
	}

	/**
	 * Removes the element with the links and interfaces that join it, and releases its name.
	 */
	public void delete(Object component) {
		String name = dndMain.getString(component, "name");
		Object[] items = dndMain.getItems(dndMain.getParent(component));
		for (int lpc = 0; lpc < items.length; ++lpc) {
			if (name.equals(dndMain.getString(items[lpc], "left")) || name.equals(dndMain.getString(items[lpc], "right")))
				((ElementHandler) dndMain.getProperty(items[lpc], "nsocontroller")).delete(items[lpc]);
		}
		TopologyHandler tc = dndMain.getTopologyController();
		tc.getNamer().remove(nsobject.getName());
		tc.removeNSObject(nsobject);
		dndMain.remove(component);
	}

	/**
	 * A new element for the model, made from nsnode.xml or nslan.xml.
	 */
	public Object copyElement(NSObject model) {
		Object retval;
		try {
			retval = dndMain.parse(model instanceof NSLan ? "nslan.xml" : "nsnode.xml", this);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		dndMain.putProperty(retval, "model", model);
		dndMain.getTopologyController().addNSObject(model);
		tkv.setKeyValue(this, "element", retval);
		return retval;
	}
}
