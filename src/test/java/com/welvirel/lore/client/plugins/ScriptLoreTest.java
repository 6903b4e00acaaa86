/*
 * Logs a LoreClient in and runs two scripts through the first plugin's UI. The first prints the
 * user id from the session and checks that the output shows it. The second calls an undefined
 * function and checks that the output shows its name.
 */
package com.welvirel.lore.client.plugins;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.welvirel.lore.client.LoreClient;

class ScriptLoreTest {

	@TempDir
	Path home;

	@Test
	void scriptPrintsIntoOutputAndShowsErrors() {
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		LoreClient client = new LoreClient();
		// user.home points at the temporary directory only while the client is being constructed.
		System.setProperty("user.home", userHome);
		client.initOpen();
		Object dialog = client.find("initDialog");
		client.setString(client.find(dialog, "userId"), "text", "scripter");
		client.execCommand("init", "login", dialog);

		Object ui = client.getPlugins().get(0).getMyUi();
		Object script = client.find(ui, "script");
		Object output = client.find(ui, "output");
		// The script reaches the logged-in user through the session variable.
		client.setString(script, "text", "print('user ' + session.getUserId())");
		((JButton) client.find(ui, "run")).doClick();
		String shown = client.getString(output, "text");
		assertTrue(shown.contains("user scripter"), shown);

		client.setString(script, "text", "noSuchFunction()");
		((JButton) client.find(ui, "run")).doClick();
		shown = client.getString(output, "text");
		// The failing call is reported in the output area itself.
		assertTrue(shown.contains("noSuchFunction"), shown);
	}
}
