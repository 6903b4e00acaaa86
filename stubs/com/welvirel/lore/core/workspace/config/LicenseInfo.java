// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.workspace.config;

/**
 * The licence text the configuration gives; only shown.
 */
public class LicenseInfo {

	private final String text;

	public LicenseInfo(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
