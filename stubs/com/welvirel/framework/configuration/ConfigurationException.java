// A small stand-in for the outside framework code, written for this project.
package com.welvirel.framework.configuration;

/**
 * A configuration that is missing or cannot be read.
 */
public class ConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
