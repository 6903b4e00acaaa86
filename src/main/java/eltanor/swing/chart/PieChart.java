package eltanor.swing.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Arc2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Pie of segments with a legend of their labels beside it; each segment has its own tooltip.
 */
public class PieChart extends JComponent {

	static final Color[] COLORS = {new Color(0x4A77CE), new Color(0xE8743B), new Color(0x19A979), new Color(0xED4A7B), new Color(0x945ECF), //
	                               new Color(0x13A4B4), new Color(0x525DF4), new Color(0xBF399E), new Color(0x6C8893), new Color(0xEE6868)};
	private static final int PADDING = 16, LINE = 20;
	private final List<Double> values = new ArrayList<Double>();
	private final List<String> labels = new ArrayList<String>(), sublabels = new ArrayList<String>(), toolTips = new ArrayList<String>();
	private double total;

	public PieChart() {
		// An empty text registers the chart for tooltips; getToolTipText answers by segment.
		setToolTipText("");
	}

	public void addSegment(double value, String label, String sublabel, String toolTip) {
		this.values.add(value);
		this.labels.add(label);
		this.sublabels.add(sublabel);
		this.toolTips.add(toolTip);
		this.total += value;
		repaint();
	}

	/**
	 * The square the pie fills: the left part of the chart.
	 */
	private Rectangle pie() {
		int size = Math.max(0, Math.min(getHeight(), getWidth() / 2) - 2 * PADDING);
		return new Rectangle(PADDING, (getHeight() - size) / 2, size, size);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Rectangle pie = pie();
		double start = 90;
		int x = pie.x + pie.width + 2 * PADDING;
		int y = (getHeight() - this.values.size() * LINE) / 2;
		for (int i = 0; i < this.values.size(); i++) {
			double extent = 360 * this.values.get(i) / this.total;
			g2.setColor(COLORS[i % COLORS.length]);
			g2.fill(new Arc2D.Double(pie.x, pie.y, pie.width, pie.height, start, -extent, Arc2D.PIE));
			start -= extent;
			g2.fillRect(x, y + i * LINE + 4, 10, 10);
			g2.setColor(getForeground());
			int ascent = g2.getFontMetrics().getAscent();
			g2.drawString(this.labels.get(i), x + 16, y + i * LINE + ascent);
			g2.setColor(Color.gray);
			g2.drawString(this.sublabels.get(i), x + 24 + g2.getFontMetrics().stringWidth(this.labels.get(i)), y + i * LINE + ascent);
		}
	}

	/**
	 * The tooltip of the segment under the mouse, or none.
	 */
	@Override
	public String getToolTipText(MouseEvent e) {
		Rectangle pie = pie();
		double dx = e.getX() - pie.getCenterX(), dy = pie.getCenterY() - e.getY();
		if (dx * dx + dy * dy > pie.width * pie.width / 4.0) {
			return null;
		}
		// Degrees clockwise from twelve o'clock, the way the segments are drawn.
		double angle = (450 - Math.toDegrees(Math.atan2(dy, dx))) % 360;
		for (int i = 0; i < this.values.size(); i++) {
			angle -= 360 * this.values.get(i) / this.total;
			if (angle < 0) {
				return this.toolTips.get(i);
			}
		}
		return null;
	}
}
