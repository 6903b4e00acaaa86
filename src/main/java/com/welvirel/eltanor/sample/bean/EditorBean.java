/*
 * Read-only HTML editor pane that logs hyperlink events and registers empty mouse, motion and
 * wheel listeners.
 */
package com.welvirel.eltanor.sample.bean;

import com.welvirel.lore.common.Debug;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class EditorBean extends JEditorPane {

	public EditorBean() {
		super("text/html", "");

		setEditable(false);
		
		setListener();
	}

	/**
	 * Overloads rather than overrides dispatchEvent(AWTEvent), so only calls whose argument is
	 * statically typed MouseEvent reach this and log "A".
	 */
	public void dispatchEvent(MouseEvent event){
		Debug.debug("A");
	}
	
	private	void setListener(){
		addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent event) {
				Debug.debug("# Event : " + event);
			}
		});
		addMouseMotionListener(new MouseMotionAdapter(){
		});
		addMouseListener(new MouseAdapter(){
		});
		// Once a wheel listener is registered, wheel events stop at this pane instead of going to
		// an enclosing scroll pane.
		addMouseWheelListener(new MouseWheelListener(){
			public void mouseWheelMoved(MouseWheelEvent arg0) {
			}
		});
	}
}
