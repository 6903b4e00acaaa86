// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.exception;

/**
 * Any refusal or failure of the repository.
 */
public class ALRepositoryException extends Exception {

	private static final long serialVersionUID = 1L;

	public ALRepositoryException(String message) {
		super(message);
	}

	public ALRepositoryException(Throwable cause) {
		super(cause);
	}
}
