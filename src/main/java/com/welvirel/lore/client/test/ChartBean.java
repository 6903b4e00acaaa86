package com.welvirel.lore.client.test;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A bean for views: a bar chart of its values, scaled to the largest.
 */
public class ChartBean extends JComponent {

	private int[] values = { 3, 5, 2, 6, 4 };

	public ChartBean() {
		setPreferredSize(new Dimension(200, 120));
	}

	protected void paintComponent(Graphics g) {
		int max = 1;
		for (int v : values)
			max = Math.max(max, v);
		int w = getWidth() / values.length;
		g.setColor(Color.BLUE);
		for (int i = 0; i < values.length; i++) {
			int h = values[i] * (getHeight() - 4) / max;
			g.fillRect(i * w + 2, getHeight() - h, w - 4, h);
		}
	}
}
