// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.workspace;

/**
 * A login by user id alone.
 */
public class TestCredential {

	private final String userId;

	public TestCredential(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
