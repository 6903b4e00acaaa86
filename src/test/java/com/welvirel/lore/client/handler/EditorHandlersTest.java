/*
 * Checks the editor's remaining handlers, each through its own calls or through the view it shows:
 * LAN properties, link traffic, quick help, the log window, transfer progress, preferences and the
 * array controller. The helpers create elements the way the palette drag does and fire controls
 * the way a user would. The log window test runs a local HTTP server and points the server setting
 * at it, clearing both when it ends.
 */
package com.welvirel.lore.client.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.sun.net.httpserver.HttpServer;
import com.welvirel.lore.client.let.DndMain;
import com.welvirel.eltanor.Eltanor;

import java.awt.Desktop;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import net.emulab.ns.LinkTraffic;
import net.emulab.ns.NSLan;
import net.emulab.ns.Pair;
import net.emulab.util.ServerProperties;

import org.junit.jupiter.api.Test;

/**
 * The editor's remaining handlers, each through its own calls or the view it handles.
 */
class EditorHandlersTest {

	/** Drops a palette entry on the field as the field's drop destination does. */
	private static Object place(DndMain dndMain, String entry) throws Exception {
		// Starts a drag from the named palette entry to get a new element, then adds it to the
		// field and shows its view, as a drop would.
		Object element = DndMain.PALETTE_DRAG_SOURCE.dragStart(dndMain, dndMain.find(entry));
		dndMain.add(dndMain.field, element);
		dndMain.showView(element);
		return element;
	}

	private static Object controller(DndMain dndMain, Class type) throws Exception {
		// Controllers are looked up by their class's full name.
		return dndMain.getControllerManager().getController(type.getName());
	}

	private static void click(DndMain dndMain, String name) {
		((AbstractButton) dndMain.find(name)).doClick();
	}

	private static void type(DndMain dndMain, String name, String text) {
		((JTextField) dndMain.find(name)).setText(text);
		((JTextField) dndMain.find(name)).postActionEvent();
	}

	@Test
	void lanPanelEditsSettingsProtocolAndAccessPoint() throws Exception {
		DndMain dndMain = new DndMain((String[]) null);
		Object lan = place(dndMain, "lanEntry");
		dndMain.gotConnect(place(dndMain, "nodeEntry"), lan);
		// Clears any selection so the next action applies only to the LAN.
		dndMain.deselect(null);
		dndMain.setBoolean(lan, "selected", true);
		dndMain.elementAction(lan);
		NodeTypePropertiesHandler panel = (NodeTypePropertiesHandler) controller(dndMain, NodeTypePropertiesHandler.class);
		NSLan nsl = (NSLan) dndMain.getProperty(lan, "model");
		// The access point list starts with the connected node, node0, and the protocol combo
		// offers 4 entries.
		assertEquals("node0", String.valueOf(((List) panel.apc.content()).get(0)));
		assertEquals(4, dndMain.getItems(dndMain.find("wpc")).length);
		assertEquals(Boolean.FALSE, panel.vis.get("wifi"));

		click(dndMain, "addSetting");
		type(dndMain, "settingKey", "mtu");
		type(dndMain, "settingValue", "1500");
		// The key and value typed into the new setting land in the first settings pair and its
		// list label.
		assertEquals("mtu", ((Pair) nsl.getSettings().get(0)).getKey());
		assertEquals("mtu = 1500", dndMain.getString(dndMain.getItems(dndMain.find("lsc"))[0], "text"));

		JComboBox protocol = (JComboBox) dndMain.find("wpc");
		// Sets both the editor text and the selected item, so whichever the handler reads holds
		// the new protocol.
		protocol.getEditor().setItem("80211g");
		protocol.setSelectedItem("80211g");
		assertEquals("80211g", nsl.getProtocol());
		// Choosing 80211g switches the wifi part of the panel to visible.
		assertEquals(Boolean.TRUE, panel.vis.get("wifi"));

		dndMain.newFile(null);
		// A new file leaves the panel without an object.
		assertNull(panel.getNSObject());
	}

	@Test
	void trafficDialogAddsAndRemovesNamedTraffic() throws Exception {
		DndMain dndMain = new DndMain((String[]) null);
		dndMain.gotConnect(place(dndMain, "nodeEntry"), place(dndMain, "nodeEntry"));
		LinkPropertiesHandler panel = (LinkPropertiesHandler) controller(dndMain, LinkPropertiesHandler.class);
		panel.openTrafficDialog(null);
		// Opening twice must still leave the dialog added once under the main window.
		panel.openTrafficDialog(null);
		assertSame(dndMain, dndMain.getParent(panel.trafficDialog));

		click(dndMain, "addTraffic");
		LinkTraffic first = (LinkTraffic) panel.tac.selection();
		assertEquals("tg0", first.getName().toString());
		// A new traffic is named tg0 and starts at a rate of 4000; "8kbps" typed later reads as
		// 8000.
		assertEquals(4000, first.getRate());
		assertEquals("node0 to node1", dndMain.getString(dndMain.find("leftToRight"), "text"));
		assertEquals("node1 to node0", dndMain.getString(dndMain.find("rightToLeft"), "text"));
		type(dndMain, "trafficRate", "8kbps");
		assertEquals(8000, first.getRate());

		click(dndMain, "addTraffic");
		assertEquals(2, dndMain.getItems(dndMain.find("tac")).length);
		click(dndMain, "removeTraffic");
		assertEquals(1, ((List) panel.tac.content()).size());
		// Removing the second traffic frees its name tg1 and leaves one traffic for the link in
		// the topology.
		assertFalse(dndMain.getTopologyController().getNamer().contains(new net.emulab.ns.UniqueName("tg1")));
		assertEquals(1, dndMain.getTopologyController().getNSTopology().findAggregates(
				panel.getNSObject(), LinkTraffic.class).size());

		click(dndMain, "closeTraffic");
		assertNull(dndMain.getParent(panel.trafficDialog));
	}

	@Test
	void quickHelpShowsTheEntryOfItsDocid() throws Exception {
		DndMain dndMain = new DndMain((String[]) null);
		Object control = dndMain.create("button");
		dndMain.putProperty(control, "view", "quickhelp.xml");
		dndMain.putProperty(control, "docid", "2");
		QuickHelpController help = (QuickHelpController) controller(dndMain, QuickHelpController.class);
		help.triggeredBy(control);
		// The docid 2 entry is expected to begin with "A node".
		assertTrue(dndMain.getString(dndMain.find(dndMain.find("quickHelp"), "helpText"), "text").startsWith("A node"));
		help.ok();
		assertNull(dndMain.find("quickHelp"));
	}

	@Test
	void logWindowReadsTheExperimentLogFromTheServer() throws Exception {
		// Binds to port 0 so the system picks a free port, which goes into the server setting.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/spewlogfile.php3", exchange -> {
			byte[] log = ("log of " + exchange.getRequestURI().getQuery()).getBytes();
			// Any query ending in "gone" answers 404, so the first trigger meets a failing server.
			exchange.sendResponseHeaders(exchange.getRequestURI().getQuery().endsWith("gone") ? 404 : 200, log.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(log);
			}
		});
		server.start();
		System.setProperty(ServerProperties.SERVER_SETTING, "http://localhost:" + server.getAddress().getPort());
		try {
			DndMain dndMain = new DndMain((String[]) null);
			Object control = dndMain.create("button");
			dndMain.putProperty(control, "view", "logwindow.xml");
			dndMain.putProperty(control, "pid", "p1");
			dndMain.putProperty(control, "eid", "gone");
			LogController log = (LogController) controller(dndMain, LogController.class);
			log.triggeredBy(control);
			// Waits up to 5 seconds for the failed reader to finish before triggering again.
			log.reader.join(5000);
			dndMain.putProperty(control, "eid", "e1");
			// the reader before died without opening a stream
			assertTimeoutPreemptively(Duration.ofSeconds(5), () -> log.triggeredBy(control));
			Thread first = log.reader;
			dndMain.putProperty(control, "eid", "e2");
			log.triggeredBy(control);
			// Triggering again ends the earlier reader, so only the e2 log reaches the output.
			assertFalse(first.isAlive());
			log.reader.join(5000);
			assertEquals("log of pid=p1&eid=e2", dndMain.getString(log.logOutput, "text"));
			assertEquals("showexp.php3?pid=p1&eid=e2", dndMain.getProperty(log.expLink, "aref"));
			// Once reading ends the controller no longer reports progress.
			assertFalse(log.inProgress);
			// The rest runs only where no browser can be opened, so clicking the link records a
			// notice instead of launching one.
			assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
			((AbstractButton) log.expLink).doClick();
			assertEquals("No browser to open " + System.getProperty(ServerProperties.SERVER_SETTING) + "/showexp.php3?pid=p1&eid=e2",
					dndMain.getNoticeController().whatHappened);
			log.ok();
			assertNull(dndMain.find("logWindow"));
		} finally {
			// Clearing the setting and stopping the server in finally keeps them from leaking into
			// other tests.
			System.clearProperty(ServerProperties.SERVER_SETTING);
			server.stop(0);
		}
	}

	@Test
	void progressFollowsTheTransferAndClosesOnce() throws Exception {
		Eltanor eltanor = new Eltanor();
		ProgressHandler progress = new ProgressHandler(eltanor);
		Object dialog = progress.getDialog();
		Object bar = eltanor.find(dialog, "progressbar");
		URL url = new URL("http://localhost/");
		eltanor.add(dialog);
		progress.showDialog(dialog, eltanor.find(dialog, "status"), bar, eltanor.find(dialog, "stop"));
		progress.setContentLength(url, 1000);
		progress.updateContentRemaining(url, 250);
		// With a length of 1000 and 250 remaining, 750 is done, and the bar shows the same value.
		assertEquals(750, progress.completed);
		assertEquals(750, eltanor.getInteger(bar, "value"));

		int[] halts = { 0 };
		progress.setProgressHalter(url, () -> halts[0]++);
		// Setting a halter enables the stop button.
		assertTrue(eltanor.getBoolean(eltanor.find(dialog, "stop"), "enabled"));
		progress.stop();
		progress.stop();
		// Stopping twice calls the halter only once and takes the dialog off the window.
		assertEquals(1, halts[0]);
		assertNull(eltanor.getParent(dialog));

		eltanor.add(dialog);
		progress.showDialog(dialog, eltanor.find(dialog, "status"), bar, eltanor.find(dialog, "stop"));
		// In one-shot mode, reaching 0 remaining closes the dialog by itself.
		progress.setOneShot(true).setContentLength(url, 10);
		progress.updateContentRemaining(url, 0);
		assertNull(eltanor.getParent(dialog));

		// done wakes every waiter, also those that only wait
		progress.waitFor(true);
		Thread[] waiters = { new Thread(() -> progress.waitFor(false)), new Thread(() -> progress.waitFor(false)) };
		for (Thread waiter : waiters) {
			waiter.setDaemon(true);
			waiter.start();
			// Each waiter is started as a daemon and polled until it is parked waiting, so done is
			// called only after both are blocked.
			while (waiter.getState() != Thread.State.WAITING)
				Thread.sleep(10);
		}
		progress.showDialog(dialog, eltanor.find(dialog, "status"), bar, eltanor.find(dialog, "stop"));
		progress.done();
		for (Thread waiter : waiters) {
			waiter.join(5000);
			// Each waiter must end within 5 seconds of done.
			assertFalse(waiter.isAlive());
		}
	}

	@Test
	void preferencesApplyAtOnceOrWhenSaved() {
		Properties defaults = new Properties();
		PropertiesHandler preferences = new PropertiesHandler(new Eltanor(), defaults);
		preferences.values().setProperty("font", "12");
		// By default a changed value is written straight into the defaults.
		assertEquals("12", defaults.getProperty("font"));

		preferences.setAppliesImmediately(false);
		preferences.values().setProperty("font", "14");
		assertEquals("12", defaults.getProperty("font"));
		preferences.revert();
		// With immediate apply off, a change stays out of the defaults until save, and revert
		// brings back the saved 12.
		assertEquals("12", preferences.values().getProperty("font"));
		preferences.values().setProperty("font", "16");
		preferences.save();
		assertEquals("16", defaults.getProperty("font"));
	}

	@Test
	void arrayControllerAddsItsViewWhenTriggered() throws Exception {
		DndMain dndMain = new DndMain((String[]) null);
		NetlabArrayController array = new NetlabArrayController(dndMain);
		Object view = dndMain.create("dialog");
		// setView returns the controller, so the trigger can be chained; triggering adds the view
		// to the main window.
		array.setView(view).triggeredBy(null);
		assertSame(dndMain, dndMain.getParent(view));
	}
}
