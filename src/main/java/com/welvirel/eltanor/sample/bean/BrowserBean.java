/*
 * Read-only HTML view wrapped in a panel. setText replaces the HTML and requests a repaint, and
 * the panel reports the editor's 300 by 200 preferred size as its own.
 */
package com.welvirel.eltanor.sample.bean;

import com.welvirel.lore.common.Debug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.JEditorPane;
import javax.swing.JPanel;

public class BrowserBean extends JPanel {
	JEditorPane editor = new JEditorPane("text/html", "");
	private transient Image doublebuffer;


	public BrowserBean() {
		// A 1 by 1 grid makes the single editor fill the whole panel.
		super(new GridLayout(1, 1));

		editor.setEditable(false) ;

		add(editor);

		editor.setPreferredSize(new Dimension(300, 200));
		editor.setBackground(Color.white);
	}
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Paints the editor straight onto the panel's graphics, on top of normal child painting.
		editor.paint(g);
		Debug.debug("Call : " + editor.isVisible() +", " + editor.isEnabled() + " " + editor.getSize() + " " + getSize() + editor.getText());
	}

	public void setText(String text){
		editor.setText(text);
		this.repaint();
	}

	public Dimension getPreferredSize() {
		return editor.getPreferredSize();
	}
}
