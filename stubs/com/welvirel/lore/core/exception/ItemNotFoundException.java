// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.exception;

/**
 * No node, property or template under the asked name.
 */
public class ItemNotFoundException extends ALRepositoryException {

	private static final long serialVersionUID = 1L;

	public ItemNotFoundException(String message) {
		super(message);
	}
}
