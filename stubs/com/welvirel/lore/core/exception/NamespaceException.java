// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.exception;

/**
 * An unknown namespace prefix or node type name.
 */
public class NamespaceException extends ALRepositoryException {

	private static final long serialVersionUID = 1L;

	public NamespaceException(String message) {
		super(message);
	}
}
