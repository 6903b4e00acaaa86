/*
 * Paints a line chart of the values against their times, in the order they were added. The value
 * axis runs from zero up to a rounded top that is split into gridlines. The time axis is scaled
 * between the first and the last time, and each point gets a dot with its time label below.
 * Nothing is painted until there is a value.
 */
package eltanor.swing.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;

/**
 * Line of values over time, with a value axis from zero and the times below.
 */
public class TimeChart extends JComponent {

	private static final int LEFT = 56, RIGHT = 24, TOP = 16, BOTTOM = 28;
	private final DateFormat format;
	private final List<Date> times = new ArrayList<Date>();
	private final List<Double> values = new ArrayList<Double>();

	/**
	 * The times are labelled in the format.
	 */
	public TimeChart(DateFormat format) {
		this.format = format;
	}

	/**
	 * Adds a value; values are to be added in time order.
	 */
	public void addValue(Date time, double value) {
		this.times.add(time);
		this.values.add(value);
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Without values there is no first or last time to scale by.
		if (this.values.isEmpty()) {
			return;
		}
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		FontMetrics metrics = g2.getFontMetrics();
		int width = getWidth() - LEFT - RIGHT, height = getHeight() - TOP - BOTTOM;
		// Starting at zero keeps zero as the bottom of the axis even when every value is above it.
		double max = 0;
		for (double value : this.values) {
			max = Math.max(max, value);
		}
		// At most six steps of 1, 2 or 5 times a power of ten.
		double base = max > 0 ? Math.pow(10, Math.floor(Math.log10(max))) : 1, step = base;
		// For example, max 340 gives base 100; 340/10, 340/20 and 340/50 all exceed 6, but 340/100
		// = 3.4 does not, so step is 100 and there are 4 steps. Max 0 gives base 1 and step 0.1.
		for (double factor : new double[] {0.1, 0.2, 0.5, 1}) {
			if (max / (base * factor) <= 6) {
				step = base * factor;
				break;
			}
		}
		// At least one step, so a chart of zeros still has a top to divide by.
		int steps = Math.max(1, (int)Math.ceil(max / step));
		NumberFormat numberFormat = NumberFormat.getNumberInstance();
		for (int i = 0; i <= steps; i++) {
			// Integer arithmetic: gridline i sits i/steps of the plot height above the bottom.
			int y = TOP + height - height * i / steps;
			g2.setColor(new Color(0xE0E0E0));
			g2.drawLine(LEFT, y, LEFT + width, y);
			String label = numberFormat.format(step * i);
			g2.setColor(Color.gray);
			g2.drawString(label, LEFT - 6 - metrics.stringWidth(label), y + metrics.getAscent() / 2);
		}
		// A span of at least one millisecond avoids dividing by zero when there is one point or
		// all times are equal; those points then sit at the left edge.
		long first = this.times.get(0).getTime(), span = Math.max(1, this.times.get(this.times.size() - 1).getTime() - first);
		Path2D.Double line = new Path2D.Double();
		for (int i = 0; i < this.values.size(); i++) {
			double x = LEFT + width * (double)(this.times.get(i).getTime() - first) / span;
			// Scaled to the top gridline, step * steps, which is at least max, so no value lies
			// above the plot.
			double y = TOP + height - height * this.values.get(i) / (step * steps);
			if (i == 0) {
				line.moveTo(x, y);
			} else {
				line.lineTo(x, y);
			}
			String label = this.format.format(this.times.get(i));
			g2.setColor(Color.gray);
			g2.drawString(label, (int)x - metrics.stringWidth(label) / 2, TOP + height + 6 + metrics.getAscent());
			g2.setColor(PieChart.COLORS[0]);
			g2.fillOval((int)x - 3, (int)y - 3, 7, 7);
		}
		// The line is drawn last, over the dots.
		g2.setStroke(new BasicStroke(2));
		g2.draw(line);
	}
}
