package com.welvirel.lore.client.test;

import javax.swing.JComponent;

/**
 * A bean for views.
 */
public class ChartBean extends JComponent {

	public ChartBean() {
	}
}
