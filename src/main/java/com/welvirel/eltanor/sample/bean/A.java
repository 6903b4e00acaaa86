/*
 * Opens a 100 by 100 window showing a B panel.
 */
package com.welvirel.eltanor.sample.bean;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;

	public class A extends JFrame {
		public A(String title) {
			super(title);
			Container cp = getContentPane();
			cp.setLayout(new BorderLayout());

			B button = new B("test");
			// With BorderLayout and no constraint, the panel goes to the center and fills the
			// window.
			cp.add(button);
		}

		public static void main(String[] args) {
			A mf = new A("JSplitPane Example");
			mf.setDefaultCloseOperation(EXIT_ON_CLOSE);
			mf.setBounds(10, 10, 100, 100);
			mf.show();
		}
	}
