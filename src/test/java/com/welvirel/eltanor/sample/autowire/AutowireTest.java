/*
 * Runs the Autowire sample's main with the argument carol while System.out writes into a buffer,
 * then compares everything printed. The address goes from null to default, to the user.name
 * property, then to carol, and the factory-made message carries the last one.
 */
package com.welvirel.eltanor.sample.autowire;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class AutowireTest {
	@Test
	void addressFollowsThePoolIntoTheFactoryMadeMessage() throws Throwable {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Autowire.main(new String[] { "carol" });
		} finally {
			System.setOut(out);
		}
		String user = System.getProperty("user.name");
		assertEquals(String.join(System.lineSeparator(), "before: null@mailhost.example", "set user", "after: default@mailhost.example",
				"set user", "after2: " + user + "@mailhost.example", "set user", "after3: carol@mailhost.example",
				"mm = MailMessage[fromAddress=carol@mailhost.example]", ""), printed.toString());
	}
}
