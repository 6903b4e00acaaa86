// A small stand-in for the outside framework code, written for this project.
package com.welvirel.framework.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Calendars as text in Seoul time.
 */
public class DateUtil {

	private static String format(String pattern, Calendar calendar) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		return format.format(calendar.getTime());
	}

	public static String calendarToSeoulString(Calendar calendar) {
		return format("yyyy-MM-dd HH:mm:ss", calendar);
	}

	public static String calendarToDayString(Calendar calendar) {
		return format("yyyy-MM-dd", calendar);
	}
}
