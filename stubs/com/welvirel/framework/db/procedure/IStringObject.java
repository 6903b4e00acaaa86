// A small stand-in for the outside framework code, written for this project.
package com.welvirel.framework.db.procedure;

/**
 * Something shown as a single string.
 */
public interface IStringObject {

	String getString();
}
