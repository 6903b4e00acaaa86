package eltanor;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import eltanor.layout.InlineLayout;
import eltanor.layout.Layout;

/**
 * Selectable row of a Table. Its parent must be the Table.
 */
public class Row extends Widget {
	private static final Layout layout = new InlineLayout(2, 4, 3, 4, 4);
	private boolean selected;

	public Row() {
		setLayout(layout);
	}

	public Row(String text) {
		setLayout(layout);
		add(new Text(text));
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Answers whether the state changed.
	 */
	boolean setSelected(boolean selected) {
		if (this.selected == selected) {
			return false;
		}
		this.selected = selected;
		repaint();
		return true;
	}

	public boolean isSelectable() {
		return true;
	}

	@Override
	protected void process(AWTEvent e) {
		// A press focuses the table and selects with the press's shift and control keys.
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			Table table = (Table) getParent();
			table.requestFocus();
			table.select(this, (MouseEvent) e);
		}
	}

	@Override
	protected void paint(Graphics2D g) {
		if (selected) {
			g.setColor(new Color(0x3070a0));
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		// The lead row of the focused table gets a dotted frame.
		if (((Table) getParent()).isLead(this)) {
			g.setColor(Color.gray);
			g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 1, 1 }, 0));
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
		g.setColor(selected ? Color.white : Color.black);
	}
}
