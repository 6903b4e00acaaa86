// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.extend.template;

import com.welvirel.lore.core.common.Name;

/**
 * The id of a template, a path such as /_sample/document.
 */
public class TemplateId extends Name {

	public TemplateId(String id) {
		super(id);
	}
}
