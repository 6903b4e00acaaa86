/*
 * Registers a component with Swing's shared ToolTipManager so that its tooltips are shown.
 */
package eltanor.swing.app;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * Shows tooltips for registered components.
 */
public class TipManager {

	public static void register(JComponent component) {
		ToolTipManager.sharedInstance().registerComponent(component);
	}
}
