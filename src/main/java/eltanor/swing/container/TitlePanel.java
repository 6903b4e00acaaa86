package eltanor.swing.container;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import eltanor.swing.app.UIUtilities;
import eltanor.swing.border.LineBorder;
import eltanor.swing.component.PressButton;

/**
 * Bar above a view with a title and buttons.
 */
public class TitlePanel extends JPanel {

	public TitlePanel() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setBorder(new LineBorder(new Color(0xAAAAAA), 0, 0, 1, 0, 4, 8, 4, 4));
	}

	public void addTitleLabel(String text) {
		JLabel label = new JLabel(text);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		add(label);
	}

	/**
	 * Space of at least the given width that takes all the width left.
	 */
	public void addGlue(int width) {
		add(new Box.Filler(new Dimension(width, 0), new Dimension(width, 0), new Dimension(Short.MAX_VALUE, 0)));
	}

	/**
	 * Adds a button with the image at iconPath beside clazz.
	 */
	public PressButton addButton(Class<?> clazz, String iconPath, String toolTip) {
		PressButton button = new PressButton(UIUtilities.getIcon(clazz, iconPath), toolTip);
		add(button);
		return button;
	}
}
