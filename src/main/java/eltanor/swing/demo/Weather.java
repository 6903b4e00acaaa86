/*
 * Builds a demo panel with a localized header on top and, below it, a Table listing one Day per
 * index of the parallel arrays. Each Day gets the weekday name of today plus i days, the condition
 * text, and a temperature text made by filling the "temperature" pattern with that day's high and
 * low. The Table reads the three cells through getDay, getCondition and getTemperature.
 */
package eltanor.swing.demo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import eltanor.swing.border.LineBorder;
import eltanor.swing.i18n.Localization;
import eltanor.swing.table.Cell;
import eltanor.swing.table.Table;

/**
 * Weather forecast of the coming week in a table.
 */
class Weather extends JPanel {

	private final Localization bundle = new Localization(getClass());
	/**
	 * Parallel arrays, index i describing the day i days from today.
	 */
	private static final String[] conditions = new String[] {"Sunny", "Partly cloudy", "Cloudy", "Rain", "Thunderstorms", "Partly cloudy", "Sunny"};
	private static final int[] highs = new int[] {24, 22, 19, 16, 18, 21, 25};
	private static final int[] lows = new int[] {14, 13, 12, 10, 11, 12, 15};

	Weather() {
		super(new BorderLayout());

		JLabel header = new JLabel("<html><body><h3>" + bundle.get("title") + "</h3>" + "<p>" + bundle.get("description") + "</p></body></html>");
		header.setBorder(new LineBorder(Color.lightGray, 0, 0, 1, 0, 0, 8, 8, 8));
		header.setBackground(new Color(0xDDDDDD));
		header.setOpaque(true);
		add(header, BorderLayout.NORTH);

		Table<Day> table = new Table<Day>();
		// Each Cell name picks a Day getter; the third starts a second line in each row and is
		// dark grey unless the row is selected.
		table.setCells(Day.class, new Cell("day"), new Cell("condition"), new Cell("temperature").newLine().setColor(Color.darkGray));
		DateFormat format = new SimpleDateFormat("EEEE");
		// Starts at the current date and moves one day forward after each row, so row 0 is today
		// and row 1 tomorrow; "EEEE" gives the full weekday name.
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < conditions.length; i++) {
			// {0} is filled with the high and {1} with the low, for example 24 and 14 for today.
			table.addItem(new Day(format.format(calendar.getTime()), conditions[i], bundle.get("temperature", highs[i], lows[i])));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Public, with public getters, because Table looks them up with Class.getMethod, which finds
	 * only public methods.
	 */
	public static class Day {
		private final String day, condition, temperature;

		private Day(String day, String condition, String temperature) {
			this.day = day;
			this.condition = condition;
			this.temperature = temperature;
		}

		public String getDay() {
			return this.day;
		}

		public String getCondition() {
			return this.condition;
		}

		public String getTemperature() {
			return this.temperature;
		}
	}
}
