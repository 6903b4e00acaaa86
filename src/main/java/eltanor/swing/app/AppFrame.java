package eltanor.swing.app;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import eltanor.swing.i18n.Localization;

/**
 * Main window of a program, with a menu that reaches About, Preferences and Quit.
 */
public abstract class AppFrame extends JFrame implements ActionListener {

	private final Localization bundle = new Localization(AppFrame.class);
	private final JMenuItem aboutItem, preferencesItem, quitItem;

	protected AppFrame() {
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu(this.bundle.get("menu"));
		this.aboutItem = addItem(menu, "about");
		this.preferencesItem = addItem(menu, "preferences");
		menu.addSeparator();
		this.quitItem = addItem(menu, "quit");
		menuBar.add(menu);
		setJMenuBar(menuBar);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				quit();
			}
		});
	}

	private JMenuItem addItem(JMenu menu, String textId) {
		JMenuItem item = new JMenuItem(this.bundle.get(textId));
		item.addActionListener(this);
		menu.add(item);
		return item;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == this.aboutItem) {
			showAbout();
		} else if (e.getSource() == this.preferencesItem) {
			showPreferences();
		} else if (e.getSource() == this.quitItem) {
			quit();
		}
	}

	private void quit() {
		if (close()) {
			dispose();
		}
	}

	/**
	 * Lays out and paints the new content at once, also while the window shows.
	 */
	@Override
	public void setContentPane(Container content) {
		super.setContentPane(content);
		getRootPane().revalidate();
		getRootPane().repaint();
	}

	/**
	 * Sets the window icon from the image at path beside the subclass.
	 */
	protected void setIconImage(String path) {
		ImageIcon icon = UIUtilities.getIcon(getClass(), path);
		if (icon != null) {
			setIconImage(icon.getImage());
		}
	}

	/**
	 * Calls init and shows the window at the given size in the middle of the screen.
	 */
	public void showFrame(int width, int height) {
		init();
		setSize(width, height);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	protected abstract void init();

	protected abstract void showAbout();

	protected abstract void showPreferences();

	/**
	 * Asked before the window closes; true lets it close.
	 */
	protected abstract boolean close();
}
