// A small stand-in for the outside framework code, written for this project.
package com.welvirel.framework.configuration;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A named configuration read from XML. Values are the texts of the root element's children,
 * looked up by tag name.
 */
public class ConfigurationFactory {

	private static final Map<String, ConfigurationFactory> INSTANCES = new HashMap<String, ConfigurationFactory>();

	private Element root;

	public static synchronized ConfigurationFactory getInstance(String name) {
		ConfigurationFactory factory = INSTANCES.get(name);
		if (factory == null) {
			factory = new ConfigurationFactory();
			INSTANCES.put(name, factory);
		}
		return factory;
	}

	/**
	 * Reads the configuration; a null stream or XML that cannot be read is refused.
	 */
	public void build(InputStream stream) throws ConfigurationException {
		if (stream == null) throw new ConfigurationException("No configuration to read");
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
		} catch (Exception ex) {
			throw new ConfigurationException("Cannot read the configuration: " + ex.getMessage(), ex);
		}
	}

	/**
	 * Texts of every element with this tag, in document order.
	 */
	public List<String> getStrings(String tag) throws ConfigurationException {
		if (root == null) throw new ConfigurationException("The configuration is not built");
		List<String> values = new ArrayList<String>();
		NodeList nodes = root.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			values.add(nodes.item(i).getTextContent().trim());
		}
		if (values.isEmpty()) throw new ConfigurationException("The configuration has no " + tag);
		return values;
	}

	public String getString(String tag) throws ConfigurationException {
		return getStrings(tag).get(0);
	}
}
