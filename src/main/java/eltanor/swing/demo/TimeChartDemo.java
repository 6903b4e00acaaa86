/*
 * Builds a demo panel with a grey header at the top, holding the localized title and description
 * as HTML, and below it a TimeChart fed one point per index of the parallel year and population
 * arrays. Each year becomes a date on April 1 of that year, and the chart's "yyyy" format shows
 * only the year.
 */
package eltanor.swing.demo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;

import eltanor.swing.border.LineBorder;
import eltanor.swing.chart.TimeChart;
import eltanor.swing.i18n.Localization;

/**
 * US population at each census from 1900 to 2000, in millions.
 */
class TimeChartDemo extends JPanel {

	/**
	 * Title and description come from the properties file named after the runtime class; a missing
	 * key makes get throw MissingResourceException.
	 */
	private final Localization bundle = new Localization(getClass());
	/**
	 * Parallel arrays: the census year and the population counted that year.
	 */
	private static final int[] years = new int[] {1900, 1910, 1920, 1930, 1940, 1950, 1960, 1970, 1980, 1990, 2000};
	private static final double[] populations = new double[] {76.2, 92.2, 106.0, 123.2, 132.2, 151.3, 179.3, 203.3, 226.5, 248.7, 281.4};

	TimeChartDemo() {
		super(new BorderLayout());

		JLabel header = new JLabel("<html><body><h3>" + bundle.get("title") + "</h3>" + "<p>" + bundle.get("description") + "</p></body></html>");
		header.setBorder(new LineBorder(Color.lightGray, 0, 0, 1, 0, 0, 8, 8, 8));
		header.setBackground(new Color(0xDDDDDD));
		header.setOpaque(true);
		add(header, BorderLayout.NORTH);

		TimeChart chart = new TimeChart(new SimpleDateFormat("yyyy"));
		// Runs over years.length, so populations needs at least as many entries (11 each here);
		// index 0 plots 76.2 at 1 April 1900.
		for (int i = 0; i < years.length; i++) {
			chart.addValue(new GregorianCalendar(years[i], Calendar.APRIL, 1).getTime(), populations[i]);
		}
		add(chart, BorderLayout.CENTER);
	}
}
