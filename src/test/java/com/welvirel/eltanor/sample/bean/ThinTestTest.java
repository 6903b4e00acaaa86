/*
 * Builds the ThinTest sample with no parent and no arguments, takes the bean inside the component
 * named browser, and checks that clicking update puts an abcd link into its editor text, which was
 * absent before.
 */
package com.welvirel.eltanor.sample.bean;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

class ThinTestTest {
	@Test
	void updateControlFillsTheBrowserBeanWithItsLink() throws Exception {
		ThinTest thin = new ThinTest(null, new String[0]);
		BrowserBean browser = (BrowserBean) thin.getComponent(thin.find("browser"), "bean");
		assertTrue(!browser.editor.getText().contains("abcd"));
		((AbstractButton) thin.find("update")).doClick();
		assertTrue(browser.editor.getText().contains("<a href=\"#\">abcd</a>"), browser.editor.getText());
	}
}
