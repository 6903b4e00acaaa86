/*
 * Draws a pie chart of ten city populations from three constant parallel arrays, with one segment
 * per city.
 */
package eltanor.swing.demo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

import eltanor.swing.border.LineBorder;
import eltanor.swing.chart.PieChart;
import eltanor.swing.i18n.Localization;

/**
 * 10 largest US cities by population.
 */
class PieChartDemo extends JPanel {

	private final Localization bundle = new Localization(getClass());
	/**
	 * These are parallel arrays: index i in cities, states and populations describes the same
	 * city. All three must keep the same length and order, since the loop bound comes from cities
	 * alone.
	 */
	private static final String[] cities = new String[] {"New York City", "Los Angeles", "Chicago", "Houston", "Phoenix", "Philadelphia", "San Antonio", "San Diego", "Dallas", "San Jose"};
	private static final String[] states = new String[] {"New York", "California", "Illinois", "Texas", "Arizona", "Pennsylvania", "Texas", "California", "Texas", "California"};
	private static final int[] populations = new int[] {8250567, 3849378, 2833321, 2169248, 1512986, 1448394, 1296682, 1256951, 1232940, 929936};

	PieChartDemo() {
		super(new BorderLayout());

		JLabel header = new JLabel("<html><body><h3>" + bundle.get("title") + "</h3>" + "<p>" + bundle.get("description") + "</p></body></html>");
		header.setBorder(new LineBorder(Color.lightGray, 0, 0, 1, 0, 0, 8, 8, 8));
		header.setBackground(new Color(0xDDDDDD));
		header.setOpaque(true);
		add(header, BorderLayout.NORTH);

		PieChart chart = new PieChart();
		NumberFormat format = NumberFormat.getIntegerInstance();
		for (int i = 0; i < cities.length; i++) {
			// Passes each population with its city, its state and a caption. With an English
			// locale, the caption reads for example Chicago: 2,833,321.
			chart.addSegment(populations[i], cities[i], states[i], cities[i] + ": " + format.format(populations[i]));
		}
		add(chart, BorderLayout.CENTER);
	}
}
