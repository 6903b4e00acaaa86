// A small stand-in for the outside framework code, written for this project.
package com.welvirel.framework.util;

import org.apache.commons.lang.StringUtils;

public class StringUtil {

	/**
	 * True for null, empty or whitespace only.
	 */
	public static boolean isBlank(String str) {
		return StringUtils.isBlank(str);
	}

	/**
	 * The text after the last separator; empty when there is none.
	 */
	public static String substringAfterLast(String str, String separator) {
		return StringUtils.substringAfterLast(str, separator);
	}
}
