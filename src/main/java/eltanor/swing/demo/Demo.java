/*
 * Main window of the demonstration: a split pane with a menu of demo pages on the left and the
 * chosen page on the right. Each menu item stores its page class as a client property. When the
 * selection changes, stateChanged builds a new instance of that class by reflection, and setPage
 * swaps it into the split pane. The about action shows the app icon and title. The preferences
 * action saves a scaled screenshot of the window in the user's home directory.
 */
package eltanor.swing.demo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import eltanor.swing.app.AppFrame;
import eltanor.swing.app.TipManager;
import eltanor.swing.app.UIUtilities;
import eltanor.swing.border.LineBorder;
import eltanor.swing.container.MenuList;
import eltanor.swing.container.SplitPane;
import eltanor.swing.container.ToolFooter;
import eltanor.swing.i18n.Localization;

/**
 * Demonstration of the ELTANOR Swing components and utilities.
 */
public class Demo extends AppFrame implements ChangeListener {

	private final Localization bundle = new Localization(getClass());
	private SplitPane splitPane;

	private Demo() {
		setTitle(bundle.get("title"));
		setIconImage("icon/icon.png");

		JPanel left = new JPanel(new BorderLayout());
		left.setBorder(new LineBorder(new Color(0xAAAAAA), 0, 0, 0, 1));

		MenuList menuList = new MenuList();
		menuList.addChangeListener(this);
		menuList.addGroup(bundle.get("components"));
		menuList.add(createPageLink("address", Addresses.class));
		menuList.add(createPageLink("browser", Browser.class));
		menuList.add(createPageLink("fields", FieldsDemo.class));
		menuList.addSeparator();
		menuList.add(createPageLink("dialogs", DialogDemo.class));
		menuList.add(createPageLink("weather", Weather.class));
		menuList.addGroup(bundle.get("charts"));
		menuList.add(createPageLink("piechart", PieChartDemo.class));
		menuList.add(createPageLink("timechart", TimeChartDemo.class));
		left.add(menuList, BorderLayout.CENTER);
		ToolFooter toolPanel = new ToolFooter();
		toolPanel.add(Box.createHorizontalGlue());
		toolPanel.setBorder(new LineBorder(new Color(0xAAAAAA), 1, 0, 0, 0));
		left.add(toolPanel, BorderLayout.SOUTH);

		JPanel content = new JPanel(new BorderLayout());
		// This text is the split pane's second component until a page is selected, and setPage
		// then replaces it.
		content.add(new JLabel("<html><body style=\"margin: 0 8px;\"><h3>" + bundle.get("overview.title") + "</h3>" + "<p>" + bundle.get("overview.text") + "</p></body></html>"), BorderLayout.NORTH);
		this.splitPane = new SplitPane(left, content, 1);
		// Glue added just before pushes the split pane's knob to the right end of the left footer.
		toolPanel.add(this.splitPane.getKnob());
		setContentPane(splitPane);
	}

	/**
	 * Builds a menu entry whose text and tooltip come from textId and textId + ".tip", for example
	 * "browser" and "browser.tip". It stores the page class under ":class" for stateChanged to
	 * read.
	 */
	private MenuList.Item createPageLink(String textId, Class<?> clazz) {
		MenuList.Item item = new MenuList.Item(bundle.get(textId));
		item.setToolTipText(bundle.get(textId + ".tip"));
		TipManager.register(item);
		item.putClientProperty(":class", clazz);
		return item;
	}

	public void stateChanged(ChangeEvent e) {
		MenuList.Item selected = ((MenuList)e.getSource()).getSelected();
		if (selected == null) {
			setPage(new JPanel());
		} else {
			try {
				// Every selection builds a new page through its no-argument constructor, so
				// changes made on an earlier instance are not kept. Package-private constructors
				// are reachable because Demo is in the same package. Any failure, including a
				// class that is not a JComponent, is rethrown unchecked.
				setPage((JComponent)((Class<?>)selected.getClientProperty(":class")).newInstance());
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		}
	}

	private void setPage(JComponent content) {
		// Index 0 holds the left menu panel. Everything after it is the previous page and is
		// removed before the new page is added.
		while (this.splitPane.getComponentCount() > 1) {
			this.splitPane.remove(1);
		}
		this.splitPane.add(content);
		// Lays out the split pane again after its children are swapped.
		this.splitPane.revalidate();
	}

	@Override
	protected void init() {
	}

	@Override
	protected void showAbout() {
		JPanel panel = new JPanel(new BorderLayout(0, 8));
		panel.add(new JLabel(UIUtilities.getIcon(getClass(), "icon/icon.png")), BorderLayout.CENTER);
		panel.add(new JLabel(bundle.get("title"), JLabel.CENTER), BorderLayout.SOUTH);
		// A dialog over the window, so the menu and split pane stay shown.
		JOptionPane.showMessageDialog(this, panel, bundle.get("title"), JOptionPane.PLAIN_MESSAGE);
	}

	@Override
	protected boolean close() {
		return true;
	}

	public static void main(String[] args) {
		new Demo().showFrame(712, 475);
	}

	@Override
	protected void showPreferences() {
		JComponent comp = getRootPane();
		int w, h;
		// Paints the root pane, at its current size, into an offscreen image.
		BufferedImage image = new BufferedImage(w = comp.getWidth(), h = comp.getHeight(), BufferedImage.TYPE_INT_ARGB);
		comp.paint(image.getGraphics());
		// Scales to three quarters with integer division, so a 712 by 476 pane gives 534 by 357.
		BufferedImage small = new BufferedImage(w * 3 / 4, h * 3 / 4, BufferedImage.TYPE_INT_ARGB);
		small.getGraphics().drawImage(image.getScaledInstance(w * 3 / 4, h * 3 / 4, Image.SCALE_SMOOTH), 0, 0, null);
		try {
			String home = System.getProperty("user.home");
			// Writes screenshot.png into the user's home directory. An IOException is only
			// printed.
			ImageIO.write(small, "png", new File(home, "screenshot.png"));
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
