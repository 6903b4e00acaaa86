package com.welvirel.lore.client.test;

import com.welvirel.lore.client.LoreClient;
import com.welvirel.lore.client.Prefs;
import com.welvirel.lore.common.Debug;

import java.awt.Toolkit;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import com.welvirel.eltanor.FrameLauncher;
import com.welvirel.eltanor.Eltanor;

public class TestClient extends Eltanor {

	public TestClient() {

		// Preferences are loaded before any part of the UI is built.
		Prefs.load();

		// If the system look and feel cannot be set, the error is ignored and the default look and
		// feel stays.
		try {
			UIManager.setLookAndFeel(UIManager
					.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}
		// Passing this as the parent is a Eltanor, so addComponent adds the parsed root straight
		// to this desktop.
		addComponent(this, "/resources/xml/test_swing.xml", null, null);
		Object overTabOver = find("overTabOver");

		JEditorPane html = new JEditorPane("text/html", "<html><a href='www.google.co.kr'>go google</a><button name=abc value=abcd></html>");
		html.setEditable(false);
		html.addHyperlinkListener(createHyperLinkListener(html));
		html.setSize(600, 400);

		// The Swing pane is wrapped in a Eltanor bean so it can sit under the overTabOver
		// component.
		Object bean = this.create("bean");
		this.setComponent(bean, "bean", html);
		this.add(overTabOver, bean);
		this.create("bean");
	}

	public static void main(String[] args) {
		startMain(args);
	}

	private static void startMain(String[] args) {
		TestClient main = new TestClient();
		FrameLauncher launcher = new FrameLauncher("TestSwing - v 0.0.1 (2009-05-04)", main, 800, 600);
		launcher.setIconImage(Toolkit.getDefaultToolkit().createImage(LoreClient.class.getResource("/resources/icon/lore.png")));

		JButton jbtn = new JButton();
		ChartBean cb = new ChartBean();
	}

	public HyperlinkListener createHyperLinkListener(final JEditorPane html) {
		return new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Only clicks are handled; entering and leaving a link do nothing.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					// Frame link events go to the document so that only the target frame changes.
					if (e instanceof HTMLFrameHyperlinkEvent) {
						HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) e;
						HTMLDocument doc = (HTMLDocument) html.getDocument();
						doc.processHTMLFrameHyperlinkEvent(evt);
					} else {
						try {
							html.setPage(e.getURL());
						} catch (IOException ioe) {
							// If the page fails to load, the error is only logged and the pane
							// keeps its current content.
							Debug.debug("IOE: " + ioe);
						}
					}
				}
			}
		};
	}

	public void execCommand(Object obj) {
		Debug.debug(obj);

	}

	/**
	 * With params null, the handler class needs a (Eltanor) constructor, otherwise a (Eltanor,
	 * Object[]) one. A Eltanor parent adds the result to the root, another parent nests it, and
	 * null leaves it unattached. Any failure prints the trace and returns null.
	 */
	public Object addComponent(Object parent, String compView, String handlerStr, Object[] params) {
		Object res = null;

		Object handler = null;
		try {
			if (handlerStr != null) {
				if (params == null) {
					handler = Class.forName(handlerStr).getConstructor(new Class[] { Eltanor.class }).newInstance(new Object[] { this });
				} else {
					handler = Class.forName(handlerStr).getConstructor(new Class[] { Eltanor.class, Object[].class }).newInstance(new Object[] { this, params });
				}
			}

			if (handler != null) {
				res = parse(compView, handler);
			} else {
				res = parse(compView);
			}

			if (parent != null) {
				if (parent instanceof Eltanor) {
					this.add(res);
				} else {
					this.add(parent, res);
				}
			}
			return res;
		} catch (Exception exc) {
			exc.printStackTrace();
			return null;
		}

	}

}
