// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.extend.template;

import com.welvirel.lore.core.node.Node;
import com.welvirel.lore.core.node.Property;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A template bound to the node whose values fill it. A place ${key} takes the node's name, path,
 * identifier, type or explain for those keys, else the value of the property with that id (such as
 * ${doc:title}); a place with an unknown key stays as it is.
 */
public class TemplateImpl implements Template {

	private static final Pattern PLACE = Pattern.compile("\\$\\{([^}]*)\\}");

	private final TemplateId id;
	private final Node node;
	private final String content;

	private TemplateImpl(TemplateId id, Node node, String content) {
		this.id = id;
		this.node = node;
		this.content = content;
	}

	/**
	 * A template that no manager stores.
	 */
	public static TemplateImpl createTemporary(Node node, String path, String content) {
		return new TemplateImpl(new TemplateId(path), node, content);
	}

	public TemplateId getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String applyTemplate() {
		Matcher matcher = PLACE.matcher(content);
		StringBuffer filled = new StringBuffer();
		while (matcher.find()) {
			String value = valueOf(matcher.group(1));
			matcher.appendReplacement(filled, Matcher.quoteReplacement(value == null ? matcher.group() : value));
		}
		matcher.appendTail(filled);
		return filled.toString();
	}

	private String valueOf(String key) {
		if ("name".equals(key)) return node.getName();
		if ("path".equals(key)) return node.getPath();
		if ("identifier".equals(key)) return node.getIdentifier();
		if ("type".equals(key)) return node.getNodeType().getName();
		if ("explain".equals(key)) return node.getExplain();
		Property property = node.getProperty(key);
		return property == null ? null : property.getString();
	}
}
