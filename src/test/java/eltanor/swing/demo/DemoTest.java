/*
 * Starts the demo before each test, finds its main frame and drives one page per test by pressing
 * its item in the menu list, then disposes every window. Work on components runs on the Swing
 * event thread through edt, which waits for it; a click that opens a modal dialog is posted
 * instead, and the test thread polls for the dialog, reads it and presses one of its buttons.
 * Components are found by a depth-first search of the container tree, so list indexes follow that
 * order.
 */
package eltanor.swing.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import eltanor.swing.chart.PieChart;
import eltanor.swing.chart.TimeChart;
import eltanor.swing.component.ComboBox;
import eltanor.swing.component.PressButton;
import eltanor.swing.container.MenuList;
import eltanor.swing.container.SplitPane;
import eltanor.swing.field.IntegerField;
import eltanor.swing.field.DateField;
import eltanor.swing.field.StringField;
import eltanor.swing.table.Table;
import eltanor.swing.tree.Tree;

/**
 * Drives each page of the Demo program from its own start.
 */
public class DemoTest {

	/**
	 * Set by start to the displayable Demo frame; every page and menu lookup begins here.
	 */
	private Demo frame;

	@BeforeEach
	void start() throws Exception {
		Demo.main(new String[0]);
		edt(() -> {
			// getFrames also returns frames disposed by earlier tests, so only a displayable Demo
			// is taken.
			for (Frame window : Frame.getFrames()) {
				if (window instanceof Demo && window.isDisplayable()) {
					this.frame = (Demo)window;
				}
			}
		});
	}

	@AfterEach
	void stop() throws Exception {
		// Disposing every window, dialogs included, keeps this test's windows out of the next
		// test's frame and dialog scans.
		edt(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}

	@Test
	void windowListKnobAboutPreferencesAndClose() throws Exception {
		// The list holds seven items; the sixth in search order carries the cities tooltip.
		MenuList menuList = find(this.frame, MenuList.class).get(0);
		List<MenuList.Item> items = find(menuList, MenuList.Item.class);
		assertEquals(7, items.size());
		assertEquals("The ten largest US cities by population", items.get(5).getToolTipText());
		SplitPane splitPane = find(this.frame, SplitPane.class).get(0);
		JComponent knob = splitPane.getKnob();
		int left = splitPane.getComponent(0).getWidth();
		edt(() -> {
			// A press then a drag 40 px to the right, given in knob and screen coordinates, moves
			// the divider; validate lays the pane out again so the left component's new width can
			// be read.
			knob.dispatchEvent(new MouseEvent(knob, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 100, 100, 1, false, MouseEvent.BUTTON1));
			knob.dispatchEvent(new MouseEvent(knob, MouseEvent.MOUSE_DRAGGED, 0, 0, 45, 5, 140, 100, 1, false, MouseEvent.BUTTON1));
			splitPane.validate();
		});
		assertEquals(left + 40, splitPane.getComponent(0).getWidth());

		// The Preferences click writes screenshot.png under user.home, so the property points at a
		// fresh temporary directory and is restored even when the click throws.
		File home = Files.createTempDirectory("demo").toFile();
		String oldHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getPath());
		try {
			edt(() -> menuItem("Preferences\u2026").doClick());
		} finally {
			System.setProperty("user.home", oldHome);
		}
		BufferedImage shot = ImageIO.read(new File(home, "screenshot.png"));
		// The saved image is three quarters as wide as the root pane.
		assertEquals(this.frame.getRootPane().getWidth() * 3 / 4, shot.getWidth());

		// About opens a dialog and leaves the window's list and pages in place.
		SwingUtilities.invokeLater(() -> menuItem("About").doClick());
		// The click was posted rather than waited for, so the test thread can find the dialog
		// while it is open.
		JDialog about = dialog();
		List<JLabel> labels = find(about, JLabel.class);
		assertTrue(labels.get(0).getIcon() != null);
		assertEquals("Eltanor Swing Demo", labels.get(1).getText());
		// The split pane is still the content pane after About opens.
		assertEquals(splitPane, this.frame.getContentPane());
		edt(about::dispose);

		edt(() -> menuItem("Quit").doClick());
		// Quit disposes the main frame.
		assertFalse(this.frame.isDisplayable());
	}

	@Test
	void addressesAddAndRemove() throws Exception {
		Container page = page("Addresses");
		@SuppressWarnings("unchecked")
		Table<Addresses.Item> table = find(page, Table.class).get(0);
		List<PressButton> buttons = find(page, PressButton.class);
		PressButton add = buttons.get(0), remove = buttons.get(1);
		// The page starts with 25 entries, each drawn by a renderer component with two children.
		assertEquals(25, table.getModel().getSize());
		assertEquals(2, ((Container)table.getCellRenderer().getListCellRendererComponent(table, table.getModel().getElementAt(0), 0, false, false)).getComponentCount());
		assertFalse(remove.isEnabled());

		Addresses.Item third = table.getModel().getElementAt(2);
		// Selecting the first two rows enables Remove; confirming removes both, so the former
		// third entry moves to index 0, the selection empties and Remove turns off again.
		edt(() -> table.setSelectionInterval(0, 1));
		assertTrue(remove.isEnabled());
		assertEquals("Remove the 2 selected entries?", answer(remove, "Remove"));
		assertEquals(23, table.getModel().getSize());
		assertEquals(third, table.getModel().getElementAt(0));
		assertFalse(remove.isEnabled());

		// Cancel adds nothing; Add appends one entry at the end and selects it, index 23 of 24.
		answer(add, "Cancel");
		assertEquals(23, table.getModel().getSize());
		answer(add, "Add");
		assertEquals(24, table.getModel().getSize());
		assertEquals(23, table.getSelectedIndex());
		assertTrue(remove.isEnabled());
	}

	@Test
	void browserFillsFoldersWhenOpened() throws Exception {
		Container page = page("Browser");
		Tree tree = find(page, Tree.class).get(0);
		List<JLabel> labels = find(page, JLabel.class);
		JLabel footer = labels.get(labels.size() - 1);
		// The root has no children until it is expanded, so the tree shows one row; expanding it
		// reads its folders.
		Object root = tree.getPathForRow(0).getLastPathComponent();
		assertEquals(1, tree.getRowCount());
		assertEquals(0, tree.getModel().getChildCount(root));
		edt(() -> tree.expandRow(0));
		assertTrue(tree.getRowCount() > 1);
		edt(() -> tree.setSelectionRow(1));
		// Selecting row 1 shows that node's text in the footer, the last label in search order,
		// and that text is a path that exists.
		assertEquals(tree.getPathForRow(1).getLastPathComponent().toString(), footer.getText());
		assertTrue(new File(footer.getText()).exists());
		// The page's first button leaves only the root row.
		edt(() -> find(page, PressButton.class).get(0).doClick());
		assertEquals(1, tree.getRowCount());
	}

	@Test
	void fieldsBindingResetAndSubmit() throws Exception {
		Container page = page("Fields");
		// Both buttons start off; Reset turns on once a field changes, and Submit needs every
		// required field filled and valid.
		AbstractButton reset = button(page, "Reset"), submit = button(page, "Submit");
		StringField string = find(page, StringField.class).get(0);
		IntegerField integer = find(page, IntegerField.class).get(0);
		assertFalse(reset.isEnabled());
		assertFalse(submit.isEnabled());
		edt(() -> {
			string.setText("hello");
			// The epoch date in the locale's short format, so the text parses whatever the default
			// locale is.
			find(page, DateField.class).get(0).setText(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(0)));
		});
		assertTrue(reset.isEnabled());
		// The weekday is required and still empty.
		assertFalse(submit.isEnabled());
		edt(() -> find(page, ComboBox.class).get(0).setSelectedIndex(2));
		assertTrue(submit.isEnabled());
		// "12x" is no integer, so Submit turns off until the text is valid again.
		edt(() -> integer.setText("12x"));
		assertFalse(submit.isEnabled());
		edt(() -> integer.setText("12"));
		assertTrue(submit.isEnabled());
		// Submitting makes the current values the ones Reset returns to, as the reset below brings
		// back "hello" and "12".
		edt(() -> submit.doClick());
		assertFalse(reset.isEnabled());
		assertFalse(submit.isEnabled());
		edt(() -> {
			string.setText("");
			integer.setText("7");
		});
		assertTrue(reset.isEnabled());
		assertFalse(submit.isEnabled());
		edt(() -> reset.doClick());
		assertEquals("hello", string.getText());
		assertEquals("12", integer.getText());
		assertFalse(reset.isEnabled());
	}

	@Test
	void dialogsModalMessageAndException() throws Exception {
		Container page = page("Dialogs");
		// answer returns the dialog's message text with its tags stripped.
		assertTrue(answer(button(page, "Modal dialog"), "OK").contains("Do you want to go on?"));
		edt(() -> button(page, "Non-modal dialog").doClick());
		JDialog message = dialog();
		assertFalse(message.isModal());
		edt(() -> button(message, "Cancel").doClick());
		assertFalse(message.isShowing());
		// The click is queued behind this event call, so edt returns while the dialog is still
		// open.
		edt(() -> SwingUtilities.invokeLater(() -> button(page, "Exception dialog").doClick()));
		JDialog exception = dialog();
		// The text area holds the stack trace, starting with the exception's class and message.
		assertTrue(find(exception, JTextArea.class).get(0).getText().startsWith("java.lang.IllegalArgumentException: Exception message"));
		edt(() -> button(exception, "OK").doClick());
	}

	@Test
	void weatherShowsTheWeek() throws Exception {
		Container page = page("Weather");
		Table<?> table = find(page, Table.class).get(0);
		// Seven days, the first named with today's weekday in the default locale.
		assertEquals(7, table.getModel().getSize());
		assertEquals(new SimpleDateFormat("EEEE").format(new Date()), ((Weather.Day)table.getModel().getElementAt(0)).getDay());
	}

	@Test
	void pieChartOfTenCities() throws Exception {
		PieChart chart = find(page("Pie chart"), PieChart.class).get(0);
		// Mirrors the chart's geometry: the pie's size is the smaller of the height and half the
		// width, less 32, centred at x 16 plus half the size and at mid height. For a 400 by 200
		// chart, size is 200 less 32, 168, with the centre at (100, 100), so the points probed
		// below are (103, 21) and (97, 21).
		int size = Math.min(chart.getHeight(), chart.getWidth() / 2) - 32, x = 16 + size / 2, y = chart.getHeight() / 2;
		// Just right of twelve o'clock is the first city, just left of it the tenth.
		assertEquals("New York City: " + NumberFormat.getIntegerInstance().format(8250567), tip(chart, x + 3, y - size / 2 + 5));
		assertEquals("San Jose: " + NumberFormat.getIntegerInstance().format(929936), tip(chart, x - 3, y - size / 2 + 5));
		// The corner (2, 2) lies outside the pie, so there is no tip.
		assertEquals(null, tip(chart, 2, 2));
	}

	@Test
	void timeChartDrawsTheCensus() throws Exception {
		TimeChart chart = find(page("Time chart"), TimeChart.class).get(0);
		BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Paints into an off-screen image so single pixel colours can be read.
		edt(() -> chart.paint(image.getGraphics()));
		// The first point, 76.2 of a 300 axis, sits at the left end of the plot.
		int plotHeight = chart.getHeight() - 16 - 28;
		assertEquals(0x4A77CE, image.getRGB(56, 16 + plotHeight - (int)Math.round(plotHeight * 76.2 / 300)) & 0xFFFFFF);
	}

	private static String tip(PieChart chart, int x, int y) {
		// Builds a mouse-moved event at the point and asks the chart for its tooltip there; null
		// means no tip.
		return chart.getToolTipText(new MouseEvent(chart, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
	}

	/**
	 * Selects the page in the list and answers it.
	 */
	private Container page(String text) throws Exception {
		// Presses each list item whose text matches, then validates so the new page is laid out
		// with real sizes before it is returned as the split pane's second component.
		edt(() -> {
			for (MenuList.Item item : find(this.frame, MenuList.Item.class)) {
				if (item.getText().equals(text)) {
					item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
				}
			}
			this.frame.validate();
		});
		return (Container)find(this.frame, SplitPane.class).get(0).getComponent(1);
	}

	/**
	 * Clicks the button, which opens a modal dialog, and there the button with the text; answers
	 * the dialog's message.
	 */
	private static String answer(AbstractButton invoker, String text) throws Exception {
		// Posted because the modal dialog would block the call that opens it; dialog() then polls
		// for it from the test thread.
		SwingUtilities.invokeLater(() -> invoker.doClick());
		JDialog dialog = dialog();
		// The label text may hold markup; removing tags leaves only the message.
		String message = find(dialog, JLabel.class).get(0).getText().replaceAll("<[^>]*>", "");
		edt(() -> button(dialog, text).doClick());
		// Waits until the events queued by closing the dialog, such as the list change, have run.
		edt(() -> {
		});
		return message;
	}

	private static JDialog dialog() throws Exception {
		// Tries up to 100 times, 50 ms apart, about five seconds, and returns the first showing
		// JDialog.
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					return (JDialog)window;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	private JMenuItem menuItem(String text) {
		// Searches only the first menu's popup.
		for (JMenuItem item : find(this.frame.getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class)) {
			if (item.getText().equals(text)) {
				return item;
			}
		}
		throw new AssertionError(text);
	}

	private static AbstractButton button(Container container, String text) {
		for (AbstractButton button : find(container, AbstractButton.class)) {
			// Comparing from the given text also handles buttons whose text is null.
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError(text);
	}

	/**
	 * Depth-first: a match's own descendants are searched too, and the cast holds because
	 * isInstance was checked.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add((T)child);
			}
			if (child instanceof Container) {
				found.addAll(find((Container)child, type));
			}
		}
		return found;
	}

	static void edt(Runnable action) throws Exception {
		// Waits for the action on the event thread; an exception in it comes back as an
		// InvocationTargetException and fails the test.
		SwingUtilities.invokeAndWait(action);
	}
}
