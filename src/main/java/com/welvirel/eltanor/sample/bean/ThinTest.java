package com.welvirel.eltanor.sample.bean;

import com.welvirel.lore.common.Debug;
import com.welvirel.eltanor.FrameLauncher;
import com.welvirel.eltanor.Eltanor;

import java.applet.Applet;
import java.io.IOException;

/** Test screen that loads grid.xml and updates an embedded browser bean.
*/
public class ThinTest extends Eltanor {

	public ThinTest(Applet applet, String[] args) throws IOException {
		add(parse("grid.xml"));
	}

	public void quit(Object sender) {
		System.exit(0);
	}

	public void execCommand(String name, String text, Object com) throws IOException {
		Debug.debug(name + "/" + text + " At " + com);
		if("bean".equals(name) && "update".equals(text)){
			// "browser" must hold a BrowserBean as its bean, or the cast fails.
			Object bean = find("browser");

			BrowserBean browser = (BrowserBean)getComponent(bean, "bean");
			browser.setText("<a href=#>abcd</a>");
			Debug.debug(browser.getWidth() + ", " +browser.getHeight() + ", " + browser.getX() + ", " + browser.getY());
			// Repaints the Eltanor component so the bean's new text shows.
			repaint(bean);
		}
	}

	// --- entry point for a local run -----------------------------------------

	public static void main(String[] args) throws Throwable {
		int width = 700;// Default size
		int height = 400;
		ThinTest thin = new ThinTest(null, args);
		// A zero width or height keeps the 700 by 400 default.
		if (thin.getWidth() != 0) {
			width = thin.getWidth();
		}
		if (thin.getHeight() != 0) {
			height = thin.getHeight();
		}
		new FrameLauncher("ThinTest", thin, width, height);
	}

}
