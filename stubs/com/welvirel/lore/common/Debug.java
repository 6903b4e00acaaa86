// A small stand-in for the outside Debug class, written for this project: it prints plain lines.
package com.welvirel.lore.common;

public class Debug {
	public static void debug(Object message) {
		System.out.println(message);
	}

	public static void debug(Object source, Object message) {
		System.out.println((source == null ? "null" : source.getClass().getName()) + ": " + message);
	}

	public static void warning(String message) {
		System.err.println("warning: " + message);
	}
}
