/*
 * Drives LoreClient through its own commands with user.home pointed at a temporary folder, so the
 * preferences file is read from and written to that folder and never to the real home. Each test
 * builds its own client, and most log in through the login helper, which fills the init dialog and
 * runs the init login command. The tests cover preferences on start, opening the repository, error
 * dialogs for bad paths, the file chooser, the menus and the share node tables.
 */
package com.welvirel.lore.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import com.welvirel.lore.core.dimpl.ShareNodeImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client's jobs, run through its own code with the preferences in a temporary home folder.
 */
class LoreClientTest {

	/**
	 * JUnit gives each test a fresh folder, so preferences saved by one test are never seen by
	 * another.
	 */
	@TempDir
	Path home;

	/**
	 * Read when the test instance is built, before setHome runs, so it holds the real home that
	 * restoreHome puts back.
	 */
	private final String userHome = System.getProperty("user.home");

	@BeforeEach
	void setHome() {
		// Must run before any client is built, since the client reads its preferences from this
		// folder.
		System.setProperty("user.home", home.toString());
	}

	@AfterEach
	void restoreHome() {
		System.setProperty("user.home", userHome);
	}

	/**
	 * Returns the init dialog so tests can remove it themselves when the login fails.
	 */
	static Object login(LoreClient client, String path, String userId) {
		client.initOpen();
		Object dialog = client.find("initDialog");
		client.setString(client.find(dialog, "path"), "text", path);
		client.setString(client.find(dialog, "userId"), "text", userId);
		// Both check boxes are selected on every login.
		client.setBoolean(client.find(dialog, "reset"), "selected", true);
		client.setBoolean(client.find(dialog, "sample"), "selected", true);
		client.execCommand("init", "login", dialog);
		return dialog;
	}

	/**
	 * Reads back the file the client writes when it is destroyed or exits.
	 */
	private Properties savedPrefs() throws Exception {
		Properties saved = new Properties();
		try (InputStream in = new FileInputStream(new File(home.toFile(), ".lore-client.properties"))) {
			saved.load(in);
		}
		return saved;
	}

	@Test
	void startUsesPreferencesAndOpensLogin() throws Exception {
		Properties prefs = new Properties();
		prefs.setProperty("lore.theme", "4");
		prefs.setProperty("lore.fontname", "Monospaced");
		// Stored as "15.0" and expected back as a plain 15-point font.
		prefs.setProperty("lore.fontsize", "15.0");
		try (OutputStream out = new FileOutputStream(new File(home.toFile(), ".lore-client.properties"))) {
			prefs.store(out, null);
		}
		LoreClient client = new LoreClient();
		assertEquals(new Font("Monospaced", Font.PLAIN, 15), client.getFont());
		assertEquals(new Color(0x6375D6), client.getBackground());
		Object[] pluginTabs = client.getItems(client.find("pluginsTabs"));
		assertEquals(1, pluginTabs.length);
		assertEquals("Script", client.getString(pluginTabs[0], "text"));
		client.initOpen();
		assertEquals("/resources/anotherlore-config.xml", client.getString(client.find(client.find("initDialog"), "path"), "text"));
		// statmsg is found once lore.xml is in, so the status bar shows messages
		client.showStatus("hello");
		// Polls up to 50 times, 20 ms apart, about a second, so the check holds even if the label
		// is set after showStatus returns.
		for (int i = 0; i < 50 && !"hello".equals(client.getString(client.find("statmsg"), "text")); i++)
			Thread.sleep(20);
		assertEquals("hello", client.getString(client.find("statmsg"), "text"));
	}

	@Test
	void loginOpensRepositoryAndFillsOverview() throws Exception {
		LoreClient client = new LoreClient();
		// A blank user id is expected to log in as anony.
		login(client, "/resources/anotherlore-config.xml", " ");
		assertEquals("anony[default_workspace]", client.getString(client.find("user"), "text"));
		// A successful login closes the init dialog.
		assertNull(client.find("initDialog"));
		assertTrue(client.getString(client.find("lore.license"), "text").length() > 0);
		assertEquals("default_workspace", client.getString(client.find("workspace.name"), "text"));
		assertTrue(client.getString(client.find("workspace.storage"), "text").length() > 0);
		assertEquals("anony", client.getString(client.find("login.userid"), "text"));
		assertTrue(client.getItems(client.find("shareNodeTable")).length > 0);
		// Destroying the client saves the last user id, which a new client puts into the init
		// dialog's userId field.
		client.destroy();
		assertEquals("anony", savedPrefs().getProperty("lore.last_userid"));
		LoreClient again = new LoreClient();
		again.initOpen();
		assertEquals("anony", again.getString(again.find(again.find("initDialog"), "userId"), "text"));
	}

	@Test
	void blankOrBadPathShowsErrorAndClientStaysUsable() {
		LoreClient client = new LoreClient();
		// Both a blank path and a missing resource must show the error dialog and leave the init
		// dialog open; both are removed before the next try so the same client can still log in.
		for (String path : new String[] { "  ", "/resources/xml/no-such-config.xml" }) {
			Object dialog = login(client, path, "me");
			Object error = client.find("errorDialog");
			assertNotNull(error, path);
			assertNotNull(client.find("initDialog"), path);
			client.execCommand("default", "remove", error);
			client.execCommand("default", "remove", dialog);
		}
		login(client, "/resources/anotherlore-config.xml", "me");
		assertEquals("me[default_workspace]", client.getString(client.find("user"), "text"));
	}

	@Test
	void loginReadsConfigFromFile() throws Exception {
		Path config = home.resolve("my-config.xml");
		// Copies the bundled config to a real file so the path given is a file system path and not
		// a resource.
		try (InputStream in = getClass().getResourceAsStream("/resources/anotherlore-config.xml")) {
			Files.copy(in, config);
		}
		LoreClient client = new LoreClient();
		login(client, config.toString(), "me");
		assertNull(client.find("errorDialog"));
		assertEquals("me[default_workspace]", client.getString(client.find("user"), "text"));
	}

	@Test
	void chooserPutsApprovedFileIntoPath() throws Exception {
		LoreClient client = new LoreClient();
		client.initOpen();
		Object path = client.find(client.find("initDialog"), "path");
		File chosen = home.resolve("my-config.xml").toFile();
		chosen.createNewFile();
		// Started before set_config so it is already polling while the chooser shows; it tries up
		// to 500 times, 20 ms apart, about ten seconds, and approves the chosen file on the event
		// thread.
		Thread approver = new Thread(() -> {
			for (int i = 0; i < 500; i++) {
				for (Window w : Window.getWindows()) {
					JFileChooser fc = w.isShowing() ? findChooser(w) : null;
					if (fc != null) {
						SwingUtilities.invokeLater(() -> {
							fc.setSelectedFile(chosen);
							fc.approveSelection();
						});
						return;
					}
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		approver.start();
		client.execCommand("init", "set_config", path);
		approver.join();
		assertEquals(chosen.toString(), client.getString(path, "text"));
	}

	/**
	 * Depth-first search through the container's children for the first file chooser, or null if
	 * there is none.
	 */
	private static JFileChooser findChooser(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JFileChooser)
				return (JFileChooser) child;
			if (child instanceof Container && findChooser((Container) child) != null)
				return findChooser((Container) child);
		}
		return null;
	}

	@Test
	void menusChangeThemeFontAboutLoginAndExit() throws Exception {
		LoreClient client = new LoreClient();
		Object item = client.create("menuitem");
		// The menu item's "t" property picks the theme, here 2, expected to give a 0xEEEECC
		// background.
		client.putProperty(item, "t", "2");
		client.execCommand("menu", "theme", item);
		assertEquals(new Color(0xEEEECC), client.getBackground());

		client.execCommand("menu", "showfonts", null);
		Object fontDialog = client.find("fontDialog");
		client.setString(client.find(fontDialog, "fontname"), "text", "Serif");
		client.setString(client.find(fontDialog, "fontsize"), "text", "17");
		client.execCommand("font", "set", fontDialog);
		assertEquals(new Font("Serif", Font.PLAIN, 17), client.getFont());
		// Setting the font also closes the font dialog.
		assertNull(client.find("fontDialog"));

		client.execCommand("menu", "about", null);
		assertTrue(client.getString(client.find("lver"), "text").startsWith("AnotherLore Client version: 1.0"));

		login(client, "/resources/anotherlore-config.xml", "first");
		// A second login replaces the first, so the shown user id is the second one.
		login(client, "/resources/anotherlore-config.xml", "second");
		assertEquals("second", client.getString(client.find("login.userid"), "text"));

		// Exit saves theme and font, with the size written as "17.0".
		client.execCommand("menu", "exit", null);
		Properties saved = savedPrefs();
		assertEquals("2", saved.getProperty("lore.theme"));
		assertEquals("Serif", saved.getProperty("lore.fontname"));
		assertEquals("17.0", saved.getProperty("lore.fontsize"));
	}

	@Test
	void selectingShareNodeListsItsChildren() {
		LoreClient client = new LoreClient();
		login(client, "/resources/anotherlore-config.xml", "me");
		Object shareNodes = client.find("shareNodeTable");
		Object children = client.find("shareChildTable");
		int listed = 0;
		for (int i = 0; i < client.getItems(shareNodes).length; i++) {
			// selected as the user does, so the table's action runs
			((JTable) shareNodes).setRowSelectionInterval(i, i);
			ShareNodeImpl node = (ShareNodeImpl) client.getProperty(client.getItems(shareNodes)[i], "snode");
			// The children table must list exactly the selected node's children.
			assertEquals(node.getChildNode().size(), client.getItems(children).length);
			listed += client.getItems(children).length;
		}
		// Guards against a repository where no node has children, which would make the loop check
		// nothing.
		assertTrue(listed > 0);
	}
}
