package com.welvirel.lore.core.workspace.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvirel.framework.configuration.ConfigurationException;
import com.welvirel.framework.configuration.ConfigurationFactory;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.lore.core.workspace.AnotherLore;
import com.welvirel.lore.core.workspace.TestCredential;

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

	@Test
	void shippedConfigGivesBothWorkspacesAndItsLicence() throws Exception {
		AnotherLore lore = InitLore.initTest();
		assertEquals("default_workspace", lore.login(new TestCredential("kim")).getWorkspace().getName());
		assertEquals("memory", lore.login(new TestCredential("kim"), "other_workspace").getWorkspace().getLocalStore());
		assertTrue(lore.getLicenseInfo().toString().startsWith("Development licence"));
		assertThrows(ALRepositoryException.class, () -> lore.login(new TestCredential("kim"), "third"));
	}
}
