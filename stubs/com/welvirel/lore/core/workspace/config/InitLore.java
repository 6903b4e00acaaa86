// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.workspace.config;

import com.welvirel.framework.configuration.ConfigurationException;
import com.welvirel.framework.configuration.ConfigurationFactory;
import com.welvirel.lore.core.workspace.AnotherLore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds a repository from a configuration: its storage, workspace and license elements.
 */
public class InitLore {

	public static AnotherLore newLore(ConfigurationFactory config) throws ConfigurationException {
		return new AnotherLore(config.getString("storage"), config.getStrings("workspace"), new LicenseInfo(config.getString("license")));
	}

	/**
	 * A repository from the shipped /resources/anotherlore-config.xml. The callers also catch
	 * ClassNotFoundException, so it stays in the signature.
	 */
	public static AnotherLore initTest() throws ConfigurationException, IOException, ClassNotFoundException {
		ConfigurationFactory config = ConfigurationFactory.getInstance("anotherlore-test");
		try (InputStream stream = InitLore.class.getResourceAsStream("/resources/anotherlore-config.xml")) {
			config.build(stream);
		}
		return newLore(config);
	}
}
