/*
 * Shows one content widget at a time beneath a row of clickable tabs. Tab widgets live in an inner
 * strip widget, while only the selected tab's content is attached as a child of the pane, so
 * switching tabs swaps that child and notifies change listeners. One measuring pass serves both
 * preferred size and layout, and arrow keys, mouse presses on tabs and focus changes drive
 * selection and repainting.
 */
package eltanor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import eltanor.event.Listener;
import eltanor.layout.InlineLayout;
import eltanor.layout.Layout;
import eltanor.layout.Metrics;

public class TabbedPane extends Widget {
	private Widget tabs; // <Tab> (children)
	/**
	 * Tab whose content is attached to the pane; null before the first addTab and after the
	 * selected tab is removed.
	 */
	private transient Tab selected;
	private Listener changeListener;
	
	public TabbedPane() {
		add(tabs = new Widget());
	}
	
	public Tab addTab(Widget content) {
		return addTab(null, content);
	}
	
	public Tab addTab(String title, Widget content) {
		Tab tab = new Tab(content);
		if(title != null) tab.add(new Text(title));
		tabs.add(tab);
		// Only the first tab added becomes selected; its content is attached directly rather than
		// through setSelected, so no change event fires for it.
		if(selected == null) {
			selected = tab; // initial selection
			add(content);
		}
		return tab;
	}
	
	public int getTabCount() {
		return tabs.getWidgetCount();
	}
	
	public Tab getTab(int index) {
		return (Tab) tabs.getWidget(index);
	}
	
	/**
	 * Detaches the old content before attaching the new one, so the pane never holds two contents
	 * at once; null leaves no tab selected.
	 */
	private void setSelected(Tab tab) {
		if(selected == tab) return;
		if(selected != null) selected.content.remove();
		selected = tab;
		if(selected != null) add(selected.content);
		Listener.invoke(changeListener);
		repaint();
	}
	
	public void addChangeListener(Listener listener) {
		changeListener = Listener.add(changeListener, listener);
	}
	
	public void removeChangeListener(Listener listener) {
		changeListener = Listener.remove(changeListener, listener);
	}
	
	// ===
	// Layout
	// ===
	
	public Metrics getPreferredSize(int preferredWidth) {
		return measure(false);
	}
	
	public void doLayout() {
		measure(true);
	}
	
	/**
	 * Takes the tallest tab and the widest and tallest content over all tabs. Example: tab heights
	 * 20 and 22 with contents 100x50 and 80x60 give a preferred size of 100 by 22+2+2+60 = 86.
	 */
	private Metrics measure(boolean layout) {
		int th = 0, cw = 0, ch = 0;
		for(int i = 0, n = tabs.getWidgetCount(); i < n; i++) {
			Widget tab = tabs.getWidget(i);
			Metrics tmetrics = tab.getPreferredSize(-1);
			th = Math.max(th, tmetrics.getHeight());
			Metrics cmetrics = ((Tab) tab).content.getPreferredSize(-1);
			cw = Math.max(cw, cmetrics.getWidth());
			ch = Math.max(ch, cmetrics.getHeight());
		}
		if(!layout) return new Metrics(cw, th + 2 + 2 + ch);
		// Tabs go left to right from x = 4 with a 1-pixel gap, at their preferred widths and the
		// common strip height; every content, attached or not, gets the area 4 pixels below the
		// strip.
		int x = 4;
		tabs.setBounds(0, 0, getWidth(), th);
	
		for(int i = 0, n = tabs.getWidgetCount(); i < n; i++) {
			Widget tab = tabs.getWidget(i);
			Metrics tmetrics = tab.getPreferredSize(-1);
			tab.setBounds(x, 0, tmetrics.getWidth(), th);
			x += tmetrics.getWidth() + 1;
			((Tab) tab).content.setBounds(0, 2 + 2 + th, getWidth(), getHeight() - 2 - 2 - th);
		}
		return null;
	}
	
	protected boolean isFocusable() {
		return true;
	}
	
	protected void process(AWTEvent e) {
		switch(e.getID()) {
		case KeyEvent.KEY_PRESSED:
			KeyEvent ke = (KeyEvent) e;
			int i;
			int code = ke.getKeyCode();
			if(code == KeyEvent.VK_LEFT || code == KeyEvent.VK_UP) {
				// Left/up and right/down move one tab and stop at the ends without wrapping. With no
				// tab selected, left/up goes to the last tab and right/down to the first.
				if((i = selected != null ? selected.getIndex() : tabs.getWidgetCount()) > 0) setSelected((Tab) tabs.getWidget(i - 1));
			} else if(code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_DOWN) {
				if((i = selected != null ? selected.getIndex() : -1) < tabs.getWidgetCount() - 1) setSelected((Tab) tabs.getWidget(i + 1));
			}
			break;
		case FocusEvent.FOCUS_GAINED:
		case FocusEvent.FOCUS_LOST:
			repaint();
		}
	}
	
	/**
	 * Draws the 1-pixel line along the bottom of the tab strip, blue while focused; unselected
	 * tabs clip off their bottom row so the line shows under them.
	 */
	protected void paint(Graphics2D g) {
		boolean enabled = true;
		boolean focused = isFocused();
		g.setColor(enabled ? (focused ? new Color(0x3070a0) : Color.gray) : new Color(0xa0a0a0));
		g.fillRect(0, tabs.getHeight() - 1, tabs.getWidth(), 1);
		g.setColor(Color.black);
	}
	
	private static final Layout layout = new InlineLayout(3, 6, 3, 6, 4);
	
	public class Tab extends Widget {
		private Widget content;
		
		private Tab(Widget content) {
			setLayout(layout);
			this.content = content;
		}
		
		/**
		 * Clearing the selection first detaches this tab's content; no other tab is selected in
		 * its place.
		 */
		public void remove() {
			if(selected == this) setSelected(null);
			super.remove();
		}
		
		protected void process(AWTEvent e) {
			switch(e.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				if(selected != this) {
					setSelected(this);
				} else {
					if(!TabbedPane.this.isFocused()) TabbedPane.this.requestFocus();
				}
				break;
			case MouseEvent.MOUSE_ENTERED:
			case MouseEvent.MOUSE_EXITED:
				if(selected != this) repaint();
			}
		}
		protected void paint(Graphics2D g) {
			boolean enabled = true;
			boolean select = (selected == this);
			boolean focused = select && TabbedPane.this.isFocused();
			boolean inside = isMouseInside();
			if(!select) g.clipRect(0, 0, getWidth(), getHeight() - 1);
			g.setColor(enabled ? (focused ? new Color(0x3070a0) : Color.gray) : new Color(0xa0a0a0));
			// An outer fill in the border colour and an inner fill inset by i leave a border i
			// pixels wide; both reach 4 pixels below the tab, so their bottom corners fall outside
			// its height.
			g.fillRoundRect(0, 0, getWidth(), getHeight() + 4, 8, 8);
			int i = focused ? 2 : 1; // border
			if(select) {
				g.setColor(new Color(0xe8e8e8));
			} else {
				g.setPaint(new GradientPaint(0, i, enabled ? (inside ? Color.white : Color.white) : Color.white, 0, getHeight() - 1, enabled ? (inside ? new Color(0xd0d0d0) : new Color(0xb0b0b0)) : new Color(0xd0d0d0)));
			}
			g.fillRoundRect(i, i, getWidth() - 2*i, getHeight() + 4, 8 - 2*i, 8 - 2*i);
			g.setColor(enabled ? Color.black : Color.gray);
		}
	}
}
