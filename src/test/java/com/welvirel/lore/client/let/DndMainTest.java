/*
 * Drives the DndMain topology editor with synthetic mouse events and panel fields, then checks
 * both the items on the field and the NS model objects behind them. Each test starts from a fresh
 * DndMain set up by open(), and the helpers build on one another. drop drags a palette entry onto
 * the field and returns the newest item. select marks elements and runs elementAction so the
 * properties panel follows them. type fills a field of the current panel and fires its action.
 * Refusals and errors are read from the notice controller, and a notice is taken as showing while
 * an "errorDialog" component can be found.
 */
package com.welvirel.lore.client.let;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvirel.lore.client.handler.LinkPropertiesHandler;
import com.welvirel.lore.client.handler.NodePropertiesHandler;
import com.welvirel.lore.client.handler.NoticeHandler;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.emulab.ns.LinkTraffic;
import net.emulab.ns.NSInterface;
import net.emulab.ns.NSLan;
import net.emulab.ns.NSLink;
import net.emulab.ns.NSNode;
import net.emulab.ns.NSObject;
import net.emulab.ns.UniqueName;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The topology editor's jobs, through DndMain as its own program shows it: elements are dropped
 * and connected with the mouse, panels edited through their fields.
 */
class DndMainTest {

	private DndMain dndMain;
	/**
	 * The drop area, looked up once per test and used by every helper as the target and the item
	 * list.
	 */
	private Object field;

	@BeforeEach
	void open() throws Exception {
		dndMain = new DndMain((String[]) null);
		dndMain.setSize(1024, 768);
		// Laying out nodeLinkPanel gives the components real sizes, so the width, height and
		// convertPoint used by drag give usable coordinates.
		dndMain.doLayout(dndMain.find("nodeLinkPanel"));
		field = dndMain.find("field");
	}

	/** Drags with the mouse from the middle of one component to a point of another. */
	private void drag(Object from, Object to, int x, int y) {
		Component source = (Component) from;
		// The press lands at the centre of the source component.
		Point start = new Point(source.getWidth() / 2, source.getHeight() / 2);
		// The end point is converted into the source's coordinates because every event of the drag
		// goes to the source, just as a real drag keeps sending events to the component where the
		// press began.
		Point end = SwingUtilities.convertPoint((Component) to, x, y, source);
		source.dispatchEvent(new MouseEvent(source, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, start.x, start.y, 1, false, MouseEvent.BUTTON1));
		// Four intermediate drags lead to the end point. For example, a start of (20,10) and an
		// end of (100,50) give (40,20), (60,30), (80,40) and then exactly (100,50), because step 4
		// multiplies the distance by 4/4.
		for (int step = 1; step <= 4; ++step) {
			source.dispatchEvent(new MouseEvent(source, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK,
					start.x + (end.x - start.x) * step / 4, start.y + (end.y - start.y) * step / 4, 0, false, 0));
		}
		source.dispatchEvent(new MouseEvent(source, MouseEvent.MOUSE_RELEASED, 0, 0, end.x, end.y, 1, false, MouseEvent.BUTTON1));
		// Laying out the field again updates the bounds of new or moved items before the tests
		// read them.
		dndMain.doLayout(field);
	}

	/** Drops a palette entry on the field and answers the new element. */
	private Object drop(String entry, int x, int y) {
		drag(dndMain.find(entry), field, x, y);
		Object[] items = dndMain.getItems(field);
		// The new element is taken to be the last item of the field.
		return items[items.length - 1];
	}

	/** The element of the field showing that text. */
	private Object shown(String text) {
		for (Object item : dndMain.getItems(field)) {
			if (text.equals(dndMain.getString(item, "text")))
				return item;
		}
		// Returns null when no element shows that text, which the cut test uses to see that an
		// element has gone.
		return null;
	}

	private NSObject model(Object element) {
		return (NSObject) dndMain.getProperty(element, "model");
	}

	private void select(Object... elements) throws Exception {
		// Clearing the earlier selection first leaves only the given elements selected.
		dndMain.deselect(null);
		for (Object element : elements)
			dndMain.setBoolean(element, "selected", true);
		// Only the last element is passed to elementAction, and that call decides which panel is
		// shown.
		dndMain.elementAction(elements[elements.length - 1]);
	}

	/** Types the text into the named field of the current panel and presses Enter. */
	private void type(String name, String text) {
		// The lookup is limited to propertiesDialog, because field names such as nodeName belong
		// to whichever panel is showing there.
		JTextField textField = (JTextField) dndMain.find(dndMain.find("propertiesDialog"), name);
		textField.setText(text);
		// postActionEvent fires the field's action listeners, as pressing Enter does, and that is
		// when the panel takes the value.
		textField.postActionEvent();
	}

	private NoticeHandler notice() {
		return dndMain.getNoticeController();
	}

	private boolean noticeShown() {
		return dndMain.find("errorDialog") != null;
	}

	@Test
	void droppedPaletteEntriesBecomeNamedElementsThatMove() {
		Object node = drop("nodeEntry", 100, 100);
		Object lan = drop("lanEntry", 300, 100);
		assertTrue(model(node) instanceof NSNode);
		assertTrue(model(lan) instanceof NSLan);
		// The first node and the first LAN each get the suffix 0, and the namer registers the
		// node's name.
		assertEquals("node0", dndMain.getString(node, "text"));
		assertEquals("lan0", dndMain.getString(lan, "text"));
		assertTrue(dndMain.getTopologyController().getNamer().contains(new UniqueName("node0")));

		Rectangle before = dndMain.getRectangle(node, "bounds");
		// Dragging onto an empty point of the field moves the element and creates no connection,
		// so the item count stays at 2.
		drag(node, field, 200, 300);
		assertEquals(2, dndMain.getItems(field).length);
		assertNotEquals(before.getLocation(), dndMain.getRectangle(node, "bounds").getLocation());
	}

	@Test
	void droppingOneElementOnAnotherConnectsThem() {
		Object left = drop("nodeEntry", 50, 50);
		Object right = drop("nodeEntry", 300, 50);
		Object lan = drop("lanEntry", 300, 300);

		drag(left, right, 5, 5);
		// A connection's element is found by the names of its two ends joined with "|", where
		// element0 and element1 are the first two drops.
		Object link = dndMain.find(field, "element0|element1");
		NSLink nsl = (NSLink) model(link);
		assertEquals("link0", dndMain.getString(link, "text"));
		assertNotNull(dndMain.getIcon(link, "icon"));
		assertSame(model(left), nsl.getLeftMember().getNSObject());
		assertSame(model(right), nsl.getRightMember().getNSObject());

		// Dropping a node on a LAN makes the node a member of the LAN and adds an NSInterface item
		// named element1|element2.
		drag(right, lan, 5, 5);
		NSLan nsLan = (NSLan) model(lan);
		assertTrue(nsLan.isMember((NSNode) model(right)));
		assertTrue(model(dndMain.find(field, "element1|element2")) instanceof NSInterface);

		// Connecting the right node to the left node a second time is refused with the notice "Too
		// many links".
		drag(right, left, 5, 5);
		assertEquals("Too many links", notice().whatHappened);
		assertTrue(noticeShown());
		// The notice is closed before the next refusal is checked.
		notice().closeDialog(null);

		Object otherLan = drop("lanEntry", 500, 300);
		drag(otherLan, lan, 5, 5);
		assertEquals("Cannot link LANs", notice().whatHappened);
		// The six items are the three first drops, otherLan, the link and the interface, because
		// the refused connections added nothing.
		assertEquals(6, dndMain.getItems(field).length);
	}

	@Test
	void selectionShowsThePanelOfTheElement() throws Exception {
		// With nothing selected, panel index 0 is shown, which is the panel holding the pid field.
		assertEquals(0, dndMain.getPropertiesIndex());
		assertNotNull(dndMain.find(dndMain.find("propertiesDialog"), "pid"));
		Object node = drop("nodeEntry", 50, 50);
		Object other = drop("nodeEntry", 200, 50);
		Object lan = drop("lanEntry", 50, 300);

		select(node);
		NodePropertiesHandler nodePanel = (NodePropertiesHandler) dndMain.getControllerManager()
				.getController(NodePropertiesHandler.class.getName());
		// Selecting a node switches to panel index 1 and binds the node panel to that node's
		// model.
		assertEquals(1, dndMain.getPropertiesIndex());
		assertSame(model(node), nodePanel.getNSObject());
		assertEquals("node0", dndMain.getString(dndMain.find(dndMain.find("propertiesDialog"), "nodeName"), "text"));

		// Deselecting clears the panel's object and returns to panel 0.
		dndMain.deselect(null);
		assertNull(nodePanel.getNSObject());
		assertEquals(0, dndMain.getPropertiesIndex());
		assertNotNull(dndMain.find(dndMain.find("propertiesDialog"), "pid"));

		select(node, other, lan);
		assertTrue(nodePanel.isMultipleNSObjectSelection());
		// The node panel reports a multiple selection, but its selection holds 2 entries for the 3
		// selected elements.
		assertEquals(2, ((List) nodePanel.selection()).size());

		((JComboBox) dndMain.find("autoFill")).setSelectedItem("ode");
		assertTrue(dndMain.getBoolean(node, "selected") && dndMain.getBoolean(other, "selected"));
		assertFalse(dndMain.getBoolean(lan, "selected"));
		assertEquals(1, dndMain.getItems(dndMain.find("autoFill")).length);
	}

	@Test
	void namesAndPipeValuesAreTakenThroughTheirFormatters() throws Exception {
		Object node = drop("nodeEntry", 50, 50);
		Object other = drop("nodeEntry", 300, 50);
		select(node);
		// An empty name is refused, and the notice carries both what happened and what to do.
		type("nodeName", "");
		assertEquals("Empty names are not allowed.", notice().whatHappened);
		assertEquals("Names must start with a letter and be unique.", notice().whatToDo);
		type("nodeName", "2fast");
		assertEquals("Name cannot start with a digit: 2fast", notice().whatHappened);
		type("nodeName", "node1");
		assertEquals("Name is already in use: node1", notice().whatHappened);
		// After the three refused names, the model keeps node0.
		assertEquals("node0", model(node).getName().toString());

		type("nodeName", "alpha");
		assertEquals("alpha", dndMain.getString(node, "text"));
		// A rename frees the old name in the namer.
		assertFalse(dndMain.getTopologyController().getNamer().contains(new UniqueName("node0")));

		drag(node, other, 5, 5);
		// After this connection, the link is the field's first item.
		Object link = dndMain.getItems(field)[0];
		// A new link's tooltip says it still has the default config.
		assertTrue(dndMain.getString(link, "tooltip").contains("default config"));
		type("linkBandwidth", "100M");
		type("linkLatency", "5");
		NSLink nsl = (NSLink) model(link);
		// "100M" is stored as 100000000 on the right member's bandwidth, and the tooltip shows it
		// as 100Mbps.
		assertEquals(100000000L, nsl.getRightMember().getBandwidth());
		assertEquals(5.0, nsl.getLatency());
		assertTrue(dndMain.getString(link, "tooltip").contains("BW: 100Mbps"));
		assertTrue(dndMain.getString(link, "tooltip").contains("Lat: 5.0ms"));
		type("linkLossRate", "2");
		// A loss rate of "2" is not taken, and the model keeps -1.0.
		assertEquals(-1.0, nsl.getLossRate());
	}

	@Test
	void cutCopyAndDeleteAreDisabledOnceNothingIsSelected() throws Exception {
		// The tools are the children of nodeLinkPanel's first child. Buttons 1, 2 and 4 are the
		// three whose enabled state is checked.
		Object[] tools = dndMain.getItems(dndMain.getItems(dndMain.find("nodeLinkPanel"))[0]);
		// the experiment panel's Show log, then Close, leaves them off
		((AbstractButton) dndMain.getItems(dndMain.getParent(dndMain.find(dndMain.find("propertiesDialog"), "pid")))[5]).doClick();
		((AbstractButton) dndMain.getItems(dndMain.find("logWindow"))[4]).doClick();
		// Opening the log from the panel's sixth button and closing it with the log window's fifth
		// button leaves all three disabled.
		assertFalse(dndMain.getBoolean(tools[1], "enabled") || dndMain.getBoolean(tools[2], "enabled")
				|| dndMain.getBoolean(tools[4], "enabled"));
		Object node = drop("nodeEntry", 50, 50);
		// For both button 5 and button 4, a fresh selection enables button 1, and pressing the
		// button disables all three again.
		for (int press : new int[] { 5, 4 }) {
			select(node);
			assertTrue(dndMain.getBoolean(tools[1], "enabled"));
			((AbstractButton) tools[press]).doClick();
			assertFalse(dndMain.getBoolean(tools[1], "enabled") || dndMain.getBoolean(tools[2], "enabled")
					|| dndMain.getBoolean(tools[4], "enabled"));
		}
	}

	@Test
	void copiesPasteUnderSuggestedNamesAndCutsUnderTheirOwn() throws Exception {
		Object node = drop("nodeEntry", 50, 50);
		Rectangle at = dndMain.getRectangle(node, "bounds");
		select(node);
		// Mode 1 copies, so the node stays and each paste adds a new element under a name
		// suggested by the namer.
		dndMain.doCutCopy(null, 1);
		dndMain.doPaste(null);
		dndMain.doPaste(null);
		assertEquals(3, dndMain.getItems(field).length);
		// The first paste lands 40 to the right of the original, and the second lands 80 below it.
		assertEquals(at.x + 40, dndMain.getRectangle(shown("node1"), "bounds").x);
		assertEquals(at.y + 80, dndMain.getRectangle(shown("node2"), "bounds").y);
		assertTrue(model(shown("node2")) instanceof NSNode);

		select(node);
		// Mode 0 cuts: the node leaves the field at once.
		dndMain.doCutCopy(null, 0);
		assertNull(shown("node0"));
		dndMain.doPaste(null);
		// Pasting the cut node brings it back under its own name node0, 40 to the right of where
		// it was.
		assertEquals(at.x + 40, dndMain.getRectangle(shown("node0"), "bounds").x);
	}

	@Test
	void deleteRemovesTheSelectedAndNewClearsAll() throws Exception {
		Object left = drop("nodeEntry", 50, 50);
		Object right = drop("nodeEntry", 300, 50);
		Object lan = drop("lanEntry", 300, 300);
		drag(left, right, 5, 5);
		drag(left, lan, 5, 5);
		Object link = dndMain.find(field, "element0|element1");
		NSLink nsl = (NSLink) model(link);
		// The traffic aggregate hangs off the link and takes a name from the namer, so deleting
		// the link must remove the aggregate and free its name as well.
		LinkTraffic traffic = new LinkTraffic(nsl, new java.util.Hashtable());
		traffic.setName(dndMain.getTopologyController().getNamer().suggest(LinkPropertiesHandler.TRAFFIC_NAME_BASE));
		dndMain.getTopologyController().addAggregate(traffic);

		select(link);
		dndMain.deleteNSObject(null);
		assertNull(dndMain.find(field, "element0|element1"));
		assertFalse(dndMain.getTopologyController().getNamer().contains(nsl.getName()));
		assertTrue(dndMain.getTopologyController().getNSTopology().findAggregates(nsl, LinkTraffic.class).isEmpty());
		assertFalse(dndMain.getTopologyController().getNamer().contains(traffic.getName()));

		// element0|element2 is the left node's interface to the LAN, and deleting it ends that
		// membership.
		select(dndMain.find(field, "element0|element2"));
		dndMain.deleteNSObject(null);
		assertFalse(((NSLan) model(lan)).isMember((NSNode) model(left)));

		// Deleting the left node and the LAN leaves only the right node, both on the field and in
		// the topology.
		select(left, lan);
		dndMain.deleteNSObject(null);
		assertEquals(1, dndMain.getItems(field).length);
		assertEquals(1, dndMain.getTopologyController().getNSTopology().getNodes().size());

		// newFile empties the field and the topology, and frees the names in the namer.
		dndMain.newFile(null);
		assertEquals(0, dndMain.getItems(field).length);
		assertFalse(dndMain.getTopologyController().hasNodes());
		assertFalse(dndMain.getTopologyController().getNamer().contains(new UniqueName("node1")));
	}

	@Test
	void anExceptionInAHandlerShowsTheNoticeUntilClosed() {
		Object button = dndMain.create("button");
		dndMain.add(field, button);
		// The button is bound to setPropertiesIndex(9). The IllegalArgumentException it raises
		// comes back as an "Internal Error" notice whose details name the exception.
		dndMain.setMethod(button, "action", "setPropertiesIndex(9)", button, dndMain);
		((AbstractButton) button).doClick();
		assertTrue(noticeShown());
		assertEquals("Internal Error", notice().whatHappened);
		assertTrue(notice().hasDetails());
		assertTrue(notice().moreDetail.contains("IllegalArgumentException"));

		((AbstractButton) dndMain.find("errorOk")).doClick();
		assertFalse(noticeShown());
	}
}
