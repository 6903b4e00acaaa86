package com.welvirel.eltanor.sample.bean;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;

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

	@Test
	void sampleFramesOpenWithTheirContent() {
		A a = new A("A");
		a.setBounds(10, 10, 100, 100);
		a.setVisible(true);
		TestBean testBean = new TestBean("TestBean");
		testBean.add(new BrowserBean());
		testBean.setBounds(10, 10, 400, 300);
		testBean.setVisible(true);
		try {
			Container b = (Container) a.getContentPane().getComponent(0);
			assertTrue(a.isShowing() && b.getComponent(0) instanceof JButton && b.getComponent(0).isShowing());
			assertTrue(testBean.getContentPane().getComponent(0) instanceof BrowserBean && testBean.getContentPane().getComponent(0).isShowing());
		} finally {
			for (JFrame frame : new JFrame[] { a, testBean }) {
				frame.dispose();
			}
		}
	}
}
