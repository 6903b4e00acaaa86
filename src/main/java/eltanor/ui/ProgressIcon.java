/*
 * Paints a 16 by 16 pie icon: a light grey disc, a blue wedge swept clockwise from the top in
 * proportion to the fraction, then a grey outline over both.
 */
package eltanor.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * 16 px pie that fills clockwise from twelve o'clock by the fraction done (0 to 1).
 */
public class ProgressIcon implements Icon {
	private final float fraction;

	public ProgressIcon(float fraction) {
		this.fraction = fraction;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Draws on a copy of the graphics so the hint and colours set here do not leak back to the
		// caller's context; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(new Color(0xd0d0d0));
		g2.fillOval(x + 1, y + 1, 14, 14);
		g2.setColor(new Color(0x3070a0));
		// The arc starts at 90 degrees (twelve o'clock) and a negative extent turns clockwise; the
		// fraction is clamped first, so 0.25 gives -90 (twelve to three) and 1.5 gives a full
		// -360.
		g2.fillArc(x + 1, y + 1, 14, 14, 90, -Math.round(360 * Math.max(0, Math.min(1, fraction))));
		g2.setColor(Color.gray);
		g2.drawOval(x + 1, y + 1, 14, 14);
		g2.dispose();
	}

	public int getIconWidth() {
		return 16;
	}

	public int getIconHeight() {
		return 16;
	}
}
