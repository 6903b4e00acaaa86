// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.persitence;

/**
 * A namespace: its prefix and the URI it stands for.
 */
public class URI {

	private final String prefix;
	private final String uri;

	public URI(String prefix, String uri) {
		this.prefix = prefix;
		this.uri = uri;
	}

	public String getPrefix() {
		return prefix;
	}

	public String toString() {
		return uri;
	}
}
