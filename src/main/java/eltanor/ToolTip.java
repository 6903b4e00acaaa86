/*
 * Shows text in a translucent dark rounded box with a small upward-pointing triangle near its top
 * left.
 */
package eltanor;

import java.awt.Color;
import java.awt.Graphics2D;

import eltanor.layout.InlineLayout;
import eltanor.layout.Layout;

public class ToolTip extends Widget {
	private static final Layout layout = new InlineLayout(9, 6, 3, 6, 4);
	
	public ToolTip(String text) {
		setLayout(layout);
		add(new Text(text));
	}
	protected Widget getWidgetAt(int mx, int my) { // disable children events
		return null;
	}
	
	protected void paint(Graphics2D g) {
		g.setColor(new Color(0xbb000000, true));
		g.fillRoundRect(0, 6, getWidth(), getHeight() - 6, 12, 12);
		// The triangle fills the 6-pixel band above the box, its tip at x = 16.
		g.fillPolygon(new int[] {12, 16, 22}, new int[] {6, 0, 6}, 3);
		g.setColor(Color.white);
	}
}
