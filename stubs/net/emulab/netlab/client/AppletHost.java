/* A small stand-in for the web browser that hosts the outside topology editor's applet, written for this project. */
package net.emulab.netlab.client;

import com.welvirel.lore.client.BrowserLauncher;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

import net.emulab.util.ServerProperties;

/**
 * The editor's applet with the browser that hosts it: the code base is the server's address, a
 * document opens in the desktop's browser, and there is no status line to show a status on.
 */
public class AppletHost extends Applet implements AppletContext {

	private final URL codeBase;

	public AppletHost() throws Exception {
		codeBase = new ServerProperties().getURL("", new String[0]);
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public AppletContext getAppletContext() {
		return this;
	}

	/** Opens the address whatever the window; throws with BrowserLauncher's message when it cannot. */
	public void showDocument(URL url, String target) {
		try {
			BrowserLauncher.openURL(url.toExternalForm());
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public void showStatus(String status) {
	}

	// the rest of the browser's side, which the editor never calls, does nothing

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public Image getImage(URL url) {
		return null;
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return null;
	}

	public void showDocument(URL url) {
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return null;
	}
}
