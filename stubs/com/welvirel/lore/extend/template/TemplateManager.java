// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.extend.template;

import com.welvirel.lore.core.common.GenericIterator;
import com.welvirel.lore.core.exception.ItemNotFoundException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored templates of a workspace by id.
 */
public class TemplateManager {

	private final Map<String, TemplateImpl> templates = new LinkedHashMap<String, TemplateImpl>();

	public void addTemplate(TemplateImpl template) {
		templates.put(template.getId().getString(), template);
	}

	public GenericIterator<TemplateId> getTemplates() {
		List<TemplateId> ids = new ArrayList<TemplateId>();
		for (TemplateImpl template : templates.values()) {
			ids.add(template.getId());
		}
		return new GenericIterator<TemplateId>(ids);
	}

	public Template getTemplate(String id) throws ItemNotFoundException {
		Template template = templates.get(id);
		if (template == null) throw new ItemNotFoundException("No template " + id);
		return template;
	}
}
