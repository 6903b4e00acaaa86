package com.welvirel.eltanor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * A frame that shows an Eltanor; closing it calls destroy(), which keeps the frame open by
 * answering false.
 */
public class FrameLauncher extends JFrame {
	public FrameLauncher(String title, final Eltanor eltanor, int width, int height) {
		super(title);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		getContentPane().add(eltanor, BorderLayout.CENTER);
		getContentPane().setPreferredSize(new Dimension(width, height));
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (eltanor.destroy()) {
					dispose();
				}
			}
		});
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
