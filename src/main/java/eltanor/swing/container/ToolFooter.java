package eltanor.swing.container;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import eltanor.swing.component.PressButton;

/**
 * Small tool bar under a list or tree.
 */
public class ToolFooter extends JPanel {

	public ToolFooter() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	}

	/**
	 * Adds a button showing a plus; it is the source of the events the listener gets.
	 */
	public JComponent addPlusButton(String toolTip, ActionListener listener) {
		return addButton(new SignIcon(true), toolTip, listener);
	}

	public JComponent addMinusButton(String toolTip, ActionListener listener) {
		return addButton(new SignIcon(false), toolTip, listener);
	}

	private JComponent addButton(Icon icon, String toolTip, ActionListener listener) {
		PressButton button = new PressButton(icon, toolTip);
		button.addActionListener(listener);
		add(button);
		return button;
	}

	/**
	 * A plus or minus sign, grey when the button is disabled.
	 */
	private static class SignIcon implements Icon {

		private final boolean plus;

		private SignIcon(boolean plus) {
			this.plus = plus;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(c.isEnabled() ? Color.darkGray : Color.lightGray);
			g.fillRect(x + 2, y + 7, 12, 2);
			if (this.plus) {
				g.fillRect(x + 7, y + 2, 2, 12);
			}
		}

		public int getIconWidth() {
			return 16;
		}

		public int getIconHeight() {
			return 16;
		}
	}
}
