// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.extend.template;

/**
 * A text with ${key} places that a node's values fill.
 */
public interface Template {

	String getContent();

	/**
	 * The content with every place filled.
	 */
	String applyTemplate();
}
