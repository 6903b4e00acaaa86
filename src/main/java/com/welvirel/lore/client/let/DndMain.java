/*
 * Drives a drag-and-drop topology editor in which palette items become nodes and LANs on a field,
 * connecting two items creates a link or LAN interface, and a properties dialog swaps between five
 * panels. The constructor builds the UI, either inside a parent let's "nodeLinkTab" or on its own,
 * and registers itself as child let "node_link", which DROP_DST looks up on each drop. Selection
 * changes flow through elementAction or deselect into the topology's "selection" key and the
 * controller manager's view. Cut and copy fill the clip array that doPaste later reads, and the
 * "isCopyable" and "isPastable" flags are pushed to the menus through thinStore.
 */
package com.welvirel.lore.client.let;

import com.welvirel.lore.client.handler.ExpPropertiesHandler;
import com.welvirel.lore.client.handler.HandlerBase;
import com.welvirel.lore.client.handler.InterfacePropertiesHandler;
import com.welvirel.lore.client.handler.LinkHandler;
import com.welvirel.lore.client.handler.LinkPropertiesHandler;
import com.welvirel.lore.client.handler.NodePropertiesHandler;
import com.welvirel.lore.client.handler.NodeTypePropertiesHandler;
import com.welvirel.lore.client.handler.NoticeHandler;
import com.welvirel.lore.client.handler.PropertiesController;
import com.welvirel.lore.client.handler.TopologyHandler;
import com.welvirel.lore.common.Debug;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.eltanor.FrameLauncher;
import com.welvirel.eltanor.ObjectPool;
import com.welvirel.eltanor.Eltanor;
import com.welvirel.eltanor.EltanorDragInfo;
import com.welvirel.eltanor.EltanorDragSource;
import com.welvirel.eltanor.EltanorDragSourceBase;
import com.welvirel.eltanor.EltanorDropDestination;
import com.welvirel.eltanor.EltanorDropDestinationBase;
import com.welvirel.eltanor.handler.AutoFillHandler;
import com.welvirel.eltanor.handler.ElementHandler;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import net.emulab.netlab.client.AppletHost;
import net.emulab.netlab.client.ClientConfiguration;
import net.emulab.netlab.client.ClipInfo;
import net.emulab.netlab.client.ControllerManager;
import net.emulab.netlab.client.ImageManager;
import net.emulab.ns.NSInterface;
import net.emulab.ns.NSLan;
import net.emulab.ns.NSLanLink;
import net.emulab.ns.NSLink;
import net.emulab.ns.NSNode;
import net.emulab.ns.NSObject;
import net.emulab.util.ServerProperties;

public class DndMain extends ClientLet {

	public static final Color LAN_COLOR = new Color(87,138,188);

	// CONSTANTS
	public static final int PROXIMITY = 27;

	/**
	 * Accepts every drag and drop; dropped items go to the let registered as "node_link", so the
	 * drop lands in this editor even when the receiving Eltanor is the parent let.
	 */
	public static final EltanorDropDestination DROP_DST = new EltanorDropDestinationBase() {

		public boolean draggingEntered(Eltanor parent, EltanorDragInfo dragInfo) {
			return true;
		}

		public void draggingExited(Eltanor parent, EltanorDragInfo dragInfo) {
		}

		public boolean prepareForDrop(Eltanor eltanor, EltanorDragInfo tdi) {
			return true;
		}

		public void performDrop(Eltanor eltanor, EltanorDragInfo dragInfo) {
			Debug.debug(((ClientLet)eltanor).findClientHandler(dragInfo.getSource()));
			DndMain main = (DndMain)((ClientLet)eltanor).findChildLet("node_link");
			main.add(dragInfo.getDropZone(), dragInfo.getSource());
			try {
				// Clears any old selection before showing the dropped element's view; errors here
				// are printed and not passed on.
				main.deselect(null);
				main.showView(dragInfo.getSource());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void finishDrop(Eltanor parent, EltanorDragInfo dragInfo) {
		}
	};

	/**
	 * Builds the drag image as a gradient toggle button copying the palette item's text, colours,
	 * style and icon, and carries its "controller" property over to the dropped element.
	 */
	public static final EltanorDragSource PALETTE_DRAG_SOURCE = new EltanorDragSourceBase() {

		public Object dragStart(Eltanor eltanor, Object sender) {
			Object retval = eltanor.create("togglebutton");
			eltanor.setString(retval, "text", eltanor.getString(sender, "text"));
			eltanor.setColor(retval, "background", eltanor.getColor(sender,
					"background"));
			eltanor.setColor(retval, "foreground", eltanor.getColor(sender,
					"foreground"));
			eltanor.setChoice(retval, "style", eltanor.getChoice(sender,
					"style"));
			eltanor.setBoolean(retval, "usegradient", true);
			eltanor.setIcon(retval, "icon", eltanor.getIcon(sender, "icon"));
			eltanor.putProperty(retval, "controller", eltanor.getProperty(
					sender, "controller"));
			return retval;
		}

	};

	@Override
	public ClientLet getParentLet() {
		return parentLet;
	}

	private final ObjectPool pool = new ObjectPool();

	private final TopologyHandler topology = new TopologyHandler(this);

	private final ClientConfiguration clientConfig = new ClientConfiguration();

	private final ControllerManager controllerManager = new ControllerManager(
			this);

	private final ImageManager imageManager = new ImageManager(this);

	private final NoticeHandler noticeHandler;

	public Object deck, field, showFileText, openAction;

	private final Object propertiesDialog;

	private Object currentPropertiesPanel;

	private int propertiesIndex = -1;

	private final Object[] propertyPanels;

	private PropertiesController[] propertyControllers;

	private ClipInfo[] ci = new ClipInfo[0];

	public final AutoFillHandler autoFill;
	
	private ClientLet parentLet  ;

	@Override
	protected String getClientPanelName() {
		return "nodeLinkPanel";
	}

	public DndMain(Eltanor parent) throws Exception {
		this(parent, null);
	}
	
	public DndMain(Eltanor parent, String[] args) throws Exception {
		// With no parent the let is its own parent, so every getParentLet() call below works the
		// same in standalone and embedded use.
		this.parentLet = parent == null ? this : (ClientLet) parent;

		autoFill = new AutoFillHandler(this);
		// These pool entries must exist before the XML is parsed and before openLink or
		// updateLinkStatus read "applet" and cast it to Applet.
		setPoolValue("server", new ServerProperties());
		setPoolValue("applet", new AppletHost());

		if (getParentLet() != this){
			getParentLet().add(getParentLet().find("nodeLinkTab"), parse("/resources/xml/node_link.xml"));
			// Registering as "node_link" is what lets DROP_DST find this instance from any
			// Eltanor.
			getParentLet().addChildLet("node_link", this) ;
		} else {
			add(parse("/resources/xml/node_link.xml"));
			getParentLet().addChildLet("node_link", this) ;
		}
		HandlerBase.showContents(this, getParentLet().find("nodeLinkPanel"), this);

		noticeHandler = new NoticeHandler(getParentLet());
		// The order here must match propertyPanels: index 0 is experiment, 1 node, 2 link, 3 node
		// type, 4 interface, and propertyPanelIndex and setPropertiesIndex rely on that pairing.
		propertyControllers = new PropertiesController[] {
				(PropertiesController) controllerManager
						.getController(ExpPropertiesHandler.class.getName()),
				(PropertiesController) controllerManager
						.getController(NodePropertiesHandler.class
								.getName()),
				(PropertiesController) controllerManager
						.getController(LinkPropertiesHandler.class
								.getName()),
				(PropertiesController) controllerManager
						.getController(NodeTypePropertiesHandler.class
								.getName()),
				(PropertiesController) controllerManager
						.getController(InterfacePropertiesHandler.class
								.getName()), };

		propertyPanels = new Object[] {
				parse("expproperties.xml", propertyControllers[0]),
				parse("nodeproperties.xml", propertyControllers[1]),
				parse("linkproperties.xml", propertyControllers[2]),
				parse("nodetypeproperties.xml", propertyControllers[3]),
				parse("intproperties.xml", propertyControllers[4]), };

		for (int lpc = 0; lpc < propertyPanels.length; ++lpc) {
			// A panel that failed to parse is skipped, leaving its controller without a view.
			if (propertyPanels[lpc] != null)
				propertyControllers[lpc].setView(propertyPanels[lpc]);
		}

		propertiesDialog = parse("properties.xml");
		getParentLet().add(deck, propertiesDialog, 0);
		Dimension s = getSize();

		Debug.debug(this, new StringBuilder("Dimension").append(s).toString());

		setRectangle(content, "bounds", 0, 0, s.width, s.height);

		// Walks the panel indices from 4 down to 0, laying out the content after each, so index 0
		// is the last one set.
		for (int lpc = propertyPanels.length - 1; lpc >= 0; --lpc) {
			thinStore.setKeyValue(this, "propertiesIndex", lpc);
			doLayout(content);
		}
	}

	public DndMain(String[] args) throws Exception {
		this(null, args);
	}

	public ObjectPool getPool() {
		return pool;
	}

	public Object getPoolValue(String key) {
		return thinStore.getKeyValue(pool, key);
	}

	public void setPoolValue(String key, Object value) {
		thinStore.setKeyValue(pool, key, value);
	}

	public ImageManager getImageManager() {
		return imageManager;
	}

	public ControllerManager getControllerManager() {
		return controllerManager;
	}

	public TopologyHandler getTopologyController() {
		return topology;
	}

	public ClientConfiguration getConfiguration() {
		return clientConfig;
	}

	public NoticeHandler getNoticeController() {
		return noticeHandler;
	}

	@Override
	public void init() throws ALRepositoryException {
	}

	public void doSelectByName(Object box, String selectByName)
			throws Exception {
		// An empty string changes nothing; matching is a case-sensitive substring test, so "node"
		// selects "node1" and "node2" but deselects "lan0".
		if (selectByName.length() > 0) {
			Object[] items = getItems(field);

			for (int lpc = 0; lpc < items.length; ++lpc) {
				NSObject nso = (NSObject) getProperty(items[lpc], "model");

				// Don't autoselect interfaces.
				if (nso instanceof NSInterface)
					continue;

				String text = nso.getName().toString();

				boolean selected = false;

				if (-1 != text.indexOf(selectByName))
					selected = true;

				setBoolean(items[lpc], "selected", selected);
			}

			// Only after a search is the text remembered for auto-fill and the box cleared.
			autoFill.addUniqueString(selectByName);
			setString(box, "text", "");
			elementAction(null); // force the button availabilities
			// to be updated
		}
	}

	// /////////////////////////////////////
	// Handlers for stock menubar controls //
	// /////////////////////////////////////

	public void newFile(Object sender) throws Exception {
		topology.clear();
		removeAll(field);
		deselect(sender);
	}

	@Override
	public Dimension getMinimumSize() {
		return new Dimension(300, 250);
	}

	// //////////////////////////////////
	// Handlers for the Selection Menu //
	// //////////////////////////////////

	public boolean isCopyable() {
		if (getSelectedIndex(field) != -1)
			return true;
		return false;
	}

	public void doCutCopy(Object sender, int copy) {
		Object[] sel;

		// Cut is copy == 0; any other value copies. The clip array matches the selection length,
		// and entries for items that are neither nodes nor LANs stay null, so selecting two nodes
		// and a link gives three slots with one null.
		if (null == (sel = getSelectedItems(field)))
			return;

		boolean hit = false;

		ci = new ClipInfo[sel.length];

		for (int lpc = 0; lpc < sel.length; ++lpc) {
			NSObject nso = (NSObject) getProperty(sel[lpc], "model");

			if (nso instanceof NSNode || nso instanceof NSLan) {
				ClipInfo nci = new ClipInfo();
				nci.ec = (ElementHandler) getProperty(sel[lpc],
						"nsocontroller");

				// The clone starts with no name, so a copy always gets a suggested name on paste.
				nci.obj = (NSObject) nso.clone();
				nci.obj.setName(null);
				nci.baseName = nso.getName().getBase();
				nci.pasteBounds = (Rectangle) getRectangle(sel[lpc], "bounds")
						.clone();

				// Since we're going to delete the originally selected objects,
				// you have to give these objects names.
				if (copy == 0) {
					// A cut keeps the original name, which doPaste reuses if the namer no longer
					// holds it, and only then is the item deleted.
					nci.obj.setName(nso.getName());
					nci.ec.delete(sel[lpc]);
				}

				ci[lpc] = nci;
				hit = true;
			}
		}

		if (hit) {
			// isPastable is raised only when at least one node or LAN was captured; otherwise the
			// clip array is emptied and pasting is disabled.
			thinStore.notifyKeyValue(this, "isPastable", 1, null, Boolean.TRUE);
			if (copy == 0) {
				thinStore.setKeyValue(topology, "selection", null);
			}
		} else {
			ci = new ClipInfo[0];
			thinStore.notifyKeyValue(this, "isPastable", 1, null, Boolean.FALSE);
		}
	}

	/*
	 * Returns the index of the first node in the element panel. This is
	 * necessary when adding to keep the nodes before/lower than the connection
	 * lines.
	 */
	private int nodeIndex() {
		boolean done = false;
		int retval = 0;

		Object[] items = getItems(field);

		// Returns 0 when the field is empty or holds no node, so pasted items then go to the
		// front.
		for (int lpc = 0; lpc < items.length && !done; ++lpc) {
			NSObject nso = (NSObject) getProperty(items[lpc], "model");

			if (nso instanceof NSNode) {
				retval = lpc;
				done = true;
			}
		}

		return retval;
	}

	public boolean isPastable() {
		if (ci.length > 0)
			return true;
		return false;
	}

	public void doPaste(Object sender) throws Exception {
		// Pastes every stored clip each time, so the same clipboard can be pasted repeatedly.
		for (int lpc = 0; lpc < ci.length; ++lpc) {
			ClipInfo curr = ci[lpc];

			if (curr == null)
				continue;

			NSObject nso = (NSObject) curr.obj.clone();

			// Reuse the original name if it is still free, otherwise suggest a new one.
			if (curr.obj.getName() != null
					&& !topology.getNamer().contains(curr.obj.getName())) {
				topology.getNamer().put(curr.obj.getName());
				nso.setName(curr.obj.getName());
			} else {
				nso.setName(topology.getNamer().suggest(curr.baseName));
			}

			// Look up the active controller instance for this element type.
			ElementHandler ec = (ElementHandler) controllerManager
					.getController(curr.ec.getClass().getName());

			Object obj = ec.copyElement(nso);
			// The offset is written back into the clip, so it accumulates: the first paste lands
			// 40 pixels right and down of the original, the second 80.
			curr.pasteBounds.x += 40;
			curr.pasteBounds.y += 40;

			setRectangle(obj, "bounds", curr.pasteBounds.x,
					curr.pasteBounds.y, curr.pasteBounds.width,
					curr.pasteBounds.height);
			add(field, obj, nodeIndex());
		}
	}

	/**
	 * This clears the menu flag, the selected flags of the field items and the table selection, and
	 * shows the experiment panel, which the field's "controller" property names.
	 */
	public void deselect(Object sender) throws Exception {
		// Update the menu
		thinStore.notifyKeyValue(this, "isCopyable", 1, null, Boolean.FALSE);

		Object[] selected;
		if ((selected = getSelectedItems(field)) != null) {
			for (int lpc = 0; lpc < selected.length; ++lpc) {
				setBoolean(selected[lpc], "selected", false);
			}
		}
		// Update the table
		thinStore.setKeyValue(topology, "selection", null);
		controllerManager.showView(field);
	}

	public void elementAction(Object sender) throws Exception {
		Object[] selected = getSelectedItems(field);

		// Update the table

		if (selected.length == 0) {
			// With nothing selected the selection is cleared; one item is stored by itself and
			// many as a fixed-size list view of the array.
			deselect(sender);
		} else if (selected.length == 1) {
			thinStore.setKeyValue(topology, "selection", selected[0]);
			showView(selected[0]);
		} else {
			List list = Arrays.asList(selected);
			thinStore.setKeyValue(topology, "selection", list);
			showView(list);
		}
	}

	public Object gotConnect(Object left, Object right) throws Exception {
		Object parent = getParent(left);
		String lname = getString(left, "name");
		String rname = getString(right, "name");
		String cname;

		// Ordering the two names makes the key independent of connection direction: "node1" with
		// "lan0" either way gives "lan0|node1", which the duplicate check below relies on.
		if (lname.compareTo(rname) < 0)
			cname = lname + "|" + rname;
		else
			cname = rname + "|" + lname;

		NSObject lobj = (NSObject) getProperty(left, "model");
		NSObject robj = (NSObject) getProperty(right, "model");

		// Protect the user against making invalid connections
		if (find(parent, cname) != null) {
			noticeHandler.showDialog("Too many links",
					"Multiple links between nodes is not supported.");
			return null;
		}

		if (lobj instanceof NSLan && robj instanceof NSLan) {
			noticeHandler.showDialog("Cannot link LANs",
					"Use a router node to link LANs together.");
			return null;
		}

		deselect(null);
		ElementHandler controller;
		Object connector;

		// Two nodes make a new named link holding one interface per node; in the other case, one
		// node and one LAN, the node gets an interface on the LAN.
		if (lobj instanceof NSNode && robj instanceof NSNode) {
			NSLanLink nsll = new NSLink();
			nsll.setName(topology.getNamer().suggest(LinkHandler.DEFAULT_LINK_NAME));
			Vector members = nsll.getMembers();
			members.add(new NSInterface().setNSObject(lobj));
			members.add(new NSInterface().setNSObject(robj));
			// Get the LinkHandler
			controller = (ElementHandler) controllerManager
					.getController("com.welvirel.lore.client.handler.LinkHandler");
			// Create the new link
			connector = parse("nslink.xml", controller);
			setIcon(connector, "icon", imageManager
					.getObjectImage("link-none"));
			setString(connector, "text",
					nsll.getName().toShortString(clientConfig
							.getShortNameLength()));
			putProperty(connector, "model", nsll);
			topology.addNSObject(nsll);

		} else {
			NSNode nsn;
			NSInterface nsi;
			NSLanLink nsll;

			if (lobj instanceof NSNode) {
				nsn = (NSNode) lobj;
				nsi = new NSInterface().setNSObject(lobj);
				nsll = (NSLan) robj;
			} else {
				nsn = (NSNode) robj;
				nsll = (NSLan) lobj;
				nsi = new NSInterface().setNSObject(robj);
			}

			// The interface takes the LAN's template interface, and is added only if the node is
			// not already a member of that LAN.
			nsi.setTemplate(((NSLan) nsll).getTemplateInterface());

			if (!nsll.isMember(nsn)) {
				nsll.addMember(nsi);
			}

			// Get the InterfaceHandler
			controller = (ElementHandler) controllerManager
					.getController("com.welvirel.lore.client.handler.InterfaceHandler");

			// Create the new link
			connector = parse("nslanlink.xml", controller);

			putProperty(connector, "model", nsi);
			putProperty(connector, "lan", nsll);

			putProperty(connector, "view", "intproperties.xml");
			putProperty(connector, "controller",
					"com.welvirel.lore.client.handler.InterfacePropertiesHandler");
		}

		// The left, right and name strings record the endpoints and the ordered key that later
		// duplicate checks find.
		setString(connector, "left", lname);
		setString(connector, "right", rname);
		setString(connector, "name", cname);
		setMethod(connector, "action", "elementAction(this)", connector, this);
		setMethod(connector, "focusgained", "elementAction(this)", connector,
				this);
		setMethod(connector, "delete", "deleteNSObject(this)", connector, this);

		putProperty(connector, "nsocontroller", controller);
		// Connectors go in at index 0, ahead of the nodes, which nodeIndex keeps after the
		// connection lines.
		add(parent, connector, 0);
		thinStore.setKeyValue(controller, "element", connector);
		// The new connector is then selected and routed through elementAction so the table and
		// properties view show it at once.
		controller.modelChanged(connector);
		setBoolean(connector, "selected", true);
		elementAction(connector);
		return connector;
	}

	public void deleteNSObject(Object sender) {
		// Update the menu
		thinStore.notifyKeyValue(this, "isCopyable", 1, null, Boolean.FALSE);

		Object[] sel;
		if ((sel = getSelectedItems(field)) != null) {
			for (int lpc = 0; lpc < sel.length; ++lpc) {
				// Each selected item is deleted by its own "nsocontroller" handler, so nodes,
				// links and interfaces each use their own delete logic.
				ElementHandler ec = (ElementHandler) getProperty(sel[lpc],
						"nsocontroller");
				ec.delete(sel[lpc]);
			}
		}

		// Update the table
		thinStore.setKeyValue(topology, "selection", null);
	}

	public void showView(Object sender) throws Exception {
		// Any shown element view enables copying in the menu before the controller manager swaps
		// the view.
		thinStore.notifyKeyValue(this, "isCopyable", 1, null, Boolean.TRUE);
		controllerManager.showView(sender);
	}

	public void confirmLink() {
		Object[] items = getItems(field);

		for (int lpc = 0; lpc < items.length; ++lpc) {
			NSObject nso = (NSObject) getProperty(items[lpc], "model");
			Debug.debug(nso);
		}
	}

	@Override
	protected void handleException(Object component, Throwable th) {
		Debug.debug("Notice Controller : ");
		th.printStackTrace();
		noticeHandler.showDialog(th);
	}

	/**
	 * Synchronized because it replaces the panel held in the shared currentPropertiesPanel field
	 * inside the properties dialog.
	 */
	private synchronized void setPropertiesPanel(Object panel) {
		Object oldPanel = currentPropertiesPanel;
		remove(currentPropertiesPanel);
		Debug.debug("$$ : SET PROPERTIES PANEL");
		if (oldPanel == currentPropertiesPanel) {
			currentPropertiesPanel = panel;
			getParentLet().add(propertiesDialog, currentPropertiesPanel);
		}
	}

	public int propertyPanelIndex(Object panel) {
		// Compares by identity against the parsed panels and throws IllegalArgumentException for
		// any other object.
		for (int retval = 0; retval < propertyPanels.length; ++retval) {
			if (propertyPanels[retval] == panel)
				return retval;
		}
		throw new IllegalArgumentException();
	}

	public void setPropertiesIndex(int index) {
		if (index >= propertyPanels.length)
			throw new IllegalArgumentException();

		// Asking for the index already shown does nothing; propertiesIndex starts at -1, so the
		// first call with 0 swaps the panel in.
		if (propertiesIndex != index) {
			propertiesIndex = index;
			setPropertiesPanel(propertyPanels[index]);
		}
	}

	public int getPropertiesIndex() {
		return propertiesIndex;
	}


	public void openLinkInObject(Object sender) throws Exception {
		openLink((String) getProperty(sender, "aref"));
	}
	
	public void openLinkInObjectAndWindow(Object sender, String windowID) throws Exception {
		openLink((String)getProperty(sender, "aref"), windowID);
	}

	
	public void openLink(String aref) throws Exception {
		// Targets the browser window named "netlab-doc" unless a window is given.
		openLink(aref, "netlab-doc");
	}
	
	
	public URL createURL(Applet applet, String aref) {
		try {
			final URL retval;
			
			// Absolute http or https addresses are used as they are; anything else, such as
			// "docs/help.html", is resolved against the applet's code base. A malformed address
			// becomes an InternalError.
			if (aref.startsWith("http://") || aref.startsWith("https://")) {
				retval = new URL(aref);
			} else {
				retval = new URL(applet.getCodeBase(), aref);
			}
			
			return retval;
		} catch (MalformedURLException e) {
			throw new InternalError();
		}
	}
	
	public void openLink(String aref, String windowID) throws Exception {
		Applet applet = (Applet) getPoolValue("applet");
		URL url = createURL(applet, aref);
		applet.getAppletContext().showDocument(url, windowID);
	}
	
	
	@Override
	protected void updateLinkStatus(Object component, boolean entered) {
		String aref = (String) getProperty(component, "aref");

		Applet applet = (Applet) getPoolValue("applet");
		
		// Nothing is shown unless both the applet and the component's "aref" exist; leaving a link
		// sets an empty status, which clears the message.
		if (applet != null && aref != null) {
			String status = "";
			
			if (entered) 
				status = new StringBuilder("Open \"").append(createURL(applet, aref).toExternalForm()).append("\" in a new window").toString();
			
			applet.getAppletContext().showStatus(status);
		}
	}
	
	
	public void quit(Object sender) {
		System.exit(0);
	}

	public static void main(String[] args) throws Throwable {
		// The defaults of 1024 by 768 are used for any dimension the let reports as zero.
		int width = 1024, height = 768;
		
		// Set before the let is built, so the preferences factory is in place before any code that
		// runs in the constructor.
		System.setProperty("java.util.prefs.PreferencesFactory", "net.emulab.netlab.client.DisabledPreferencesFactory");
		
		DndMain dndMain = new DndMain(null, args);
		
		if (dndMain.getWidth() != 0)
			width = dndMain.getWidth();
		
		if (dndMain.getHeight() != 0)
			height = dndMain.getHeight();
		
		new FrameLauncher("DndMain", dndMain, width, height);
	}
}
