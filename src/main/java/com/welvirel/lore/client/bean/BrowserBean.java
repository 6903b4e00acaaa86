package com.welvirel.lore.client.bean;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class BrowserBean extends JPanel {
		private JEditorPane html;
		private JScrollPane scroller; 
		/**
		 * Lays out the editor inside the scroll pane's viewport, so long HTML scrolls instead of
		 * stretching the panel.
		 */
		public BrowserBean() {
			super(new BorderLayout());
			html = new JEditorPane("text/html", "");
			scroller = new JScrollPane();
			JViewport vp = scroller.getViewport();
			vp.add(html);
			// the page's own height would stretch the panel, so the pane asks for a fixed size
			scroller.setPreferredSize(new Dimension(300, 200));
			add(scroller, BorderLayout.CENTER);
		}
		
		/**
		 * Replaces the whole document with the given HTML, then repaints.
		 */
		public void setText(String text){
			html.setText(text) ;
			this.repaint();
		}
		
		   /**
		    * The editor paints itself inside the scroll pane's viewport.
		    */
		   public void paintComponent(Graphics g) {
		        super.paintComponent(g);
		    }


}
