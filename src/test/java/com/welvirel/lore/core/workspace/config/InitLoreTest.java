package com.welvirel.lore.core.workspace.config;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.welvirel.framework.configuration.ConfigurationException;
import com.welvirel.framework.configuration.ConfigurationFactory;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class InitLoreTest {

	@Test
	void configThatCannotBeReadIsRefused() {
		ConfigurationFactory config = ConfigurationFactory.getInstance("unreadable");
		assertThrows(ConfigurationException.class, () -> config.build(null));
		assertThrows(ConfigurationException.class, () -> config.build(new ByteArrayInputStream("<config><storage>".getBytes())));
		assertThrows(ConfigurationException.class, () -> {
			config.build(new ByteArrayInputStream("<config><storage>memory</storage></config>".getBytes()));
			InitLore.newLore(config);
		});
	}
}
