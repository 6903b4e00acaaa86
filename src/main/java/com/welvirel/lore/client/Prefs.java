package com.welvirel.lore.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The client's preferences, kept in a properties file in the user's home folder.
 */
public class Prefs {
	private static Properties props = new Properties();

	/**
	 * The home folder is read on each call, so a changed user.home is followed.
	 */
	private static File getFile() {
		return new File(System.getProperty("user.home"), ".lore-client.properties");
	}

	/**
	 * Replaces the preferences held with those in the file; a missing file leaves none.
	 */
	public static void load() {
		props.clear();
		File file = getFile();
		if (!file.exists())
			return;
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void save() throws IOException {
		try (OutputStream out = new FileOutputStream(getFile())) {
			props.store(out, "Lore client preferences");
		}
	}

	public static String getProperty(String key, String defaultValue) {
		return props.getProperty(key, defaultValue);
	}

	/**
	 * A missing or unparsable value gives the default.
	 */
	public static int getInteger(String key, int defaultValue) {
		try {
			return Integer.parseInt(props.getProperty(key, "").trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static void setProperty(String key, String value) {
		props.setProperty(key, value);
	}
}
