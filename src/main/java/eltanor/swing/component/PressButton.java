package eltanor.swing.component;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Flat button showing only its icon, for tool bars and title bars.
 */
public class PressButton extends JButton {

	public PressButton(Icon icon, String toolTip) {
		super(icon);
		setToolTipText(toolTip);
		setMargin(new Insets(2, 4, 2, 4));
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusable(false);
	}
}
