package com.welvirel.lore.client;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Opens addresses in the desktop's browser.
 */
public class BrowserLauncher {

	/**
	 * Throws when the desktop has no browser to open or the address is not valid.
	 */
	public static void openURL(String url) throws Exception {
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			throw new IOException("No browser to open " + url);
		}
		Desktop.getDesktop().browse(new URI(url));
	}
}
