/*
 * Panel whose BorderLayout center is filled by one button labelled Test.
 */
package com.welvirel.eltanor.sample.bean;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

class B extends JPanel {
	JButton button = new JButton("Test");

	public B(String title) {
		super(new BorderLayout());
		add(button);
	}

}
