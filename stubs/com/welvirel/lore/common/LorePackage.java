// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.common;

/**
 * Name and version of the repository package.
 */
public class LorePackage {

	private static final LorePackage PACKAGE = new LorePackage();

	public static LorePackage get() {
		return PACKAGE;
	}

	public String getImplementationVersion() {
		return "1.0";
	}

	public String toString() {
		return "AnotherLore Client " + getImplementationVersion();
	}
}
