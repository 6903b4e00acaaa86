/*
 * Border that paints each side as a filled rectangle in one colour, as thick as that side's line
 * width. The insets add the inner space to the line widths, so content sits inside both.
 */
package eltanor.swing.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Lines of one colour on each side, with their own widths, and optional empty space inside them.
 */
public class LineBorder extends AbstractBorder {

	private final Color color;
	private final Insets lines, space;

	public LineBorder(Color color, int top, int left, int bottom, int right) {
		this(color, top, left, bottom, right, 0, 0, 0, 0);
	}

	public LineBorder(Color color, int top, int left, int bottom, int right, int spaceTop, int spaceLeft, int spaceBottom, int spaceRight) {
		this.color = color;
		this.lines = new Insets(top, left, bottom, right);
		this.space = new Insets(spaceTop, spaceLeft, spaceBottom, spaceRight);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(this.color);
		// The side rectangles overlap at the corners. The space insets are never painted here.
		g.fillRect(x, y, width, this.lines.top);
		g.fillRect(x, y + height - this.lines.bottom, width, this.lines.bottom);
		g.fillRect(x, y, this.lines.left, height);
		g.fillRect(x + width - this.lines.right, y, this.lines.right, height);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// For example, a top line of 1 and a top space of 4 give a top inset of 5, so content
		// starts 5 pixels down.
		insets.set(this.lines.top + this.space.top, this.lines.left + this.space.left, this.lines.bottom + this.space.bottom, this.lines.right + this.space.right);
		return insets;
	}
}
