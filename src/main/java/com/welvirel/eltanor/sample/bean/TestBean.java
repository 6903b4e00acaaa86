/*
 * Opens a 400 by 300 window with a BrowserBean in the center of its content pane.
 */
package com.welvirel.eltanor.sample.bean;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;

public class TestBean extends JFrame {

	public TestBean(String title) {
		super(title);
		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
	}

	/**
	 * This overload places the browser in the content pane, where BorderLayout puts it in the
	 * center.
	 */
	public void add(BrowserBean browser) {
		Container cp = getContentPane();
		cp.add(browser);
	}

	public static void main(String[] args) {
		TestBean mf = new TestBean("JSplitPane Example");
		mf.setDefaultCloseOperation(EXIT_ON_CLOSE);
		mf.setBounds(10, 10, 400, 300);

		BrowserBean browser = new BrowserBean();
		mf.add(browser);
		
		mf.show();
	}
}
