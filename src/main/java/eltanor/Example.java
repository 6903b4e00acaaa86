/*
 * Builds and shows a demo window. main schedules open on the AWT event thread, and open makes the
 * menus, a table with nested nodes, a date field, the tabs and a side picture. It stacks them on a
 * Desktop and puts that Desktop's AWT component into a Frame. Each listener reports through tell,
 * which replaces the head's content, so the head only shows the latest event. The Dialog item
 * schedules showDialog, which waits in showModal until the dialog's row removes the pane.
 */
package eltanor;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import eltanor.layout.RowLayout;

/**
 * Example program: a window with the toolkit's widgets. The head line tells what happened last.
 */
public class Example {
	private final Head head = new Head("Eltanor widgets");
	private final TabbedPane tabs = new TabbedPane();

	public static void main(String[] args) {
		EventQueue.invokeLater(() -> new Example().open());
	}

	private void open() {
		Menu file = new Menu("File"), recent = new Menu("Recent"), edit = new Menu("Edit");
		MenuItem dialog = item("Dialog...");
		// The dialog opens after the item has closed its popup.
		dialog.addActionListener(() -> EventQueue.invokeLater(this::showDialog));
		MenuItem quit = new MenuItem("Quit");
		quit.addActionListener(() -> System.exit(0));
		// File holds Dialog, the nested Recent menu and Quit, in that order, and Recent's own
		// popup gets its two items on the next line.
		add(file.getPopup(), dialog, recent, quit);
		add(recent.getPopup(), item("notes.txt"), item("plan.txt"));
		add(edit.getPopup(), item("Cut"), item("Copy"), item("Paste"));

		Table table = new Table();
		Node fruits = new Node("Fruits"), berries = new Node("Berries");
		fruits.addNode(new Row("Apple"));
		fruits.addNode(berries);
		fruits.addNode(new Row("Pear"));
		berries.addNode(new Row("Strawberry"));
		berries.addNode(new Row("Blueberry"));
		add(table, new Row("Alpha"), new Row("Beta"), fruits, new Row("Gamma"));
		table.addSelectionListener(() -> tell(table.getSelectedRows().size() + " row(s) selected"));
		DateField date = new DateField();
		date.addSelectionListener(() -> tell("Date " + date.getDate()));
		// The empty widget takes the extra width and the row its preferred height, so the field
		// keeps its size.
		Pane dateRow = new Pane();
		add(dateRow, new Text("Date:"), date, new Widget());
		Widget datePane = new Widget();
		datePane.setLayout(new RowLayout());
		datePane.add(dateRow);
		tabs.addTab("Table", table);
		tabs.addTab("Date", datePane);
		tabs.addChangeListener(() -> tell("Tab changed"));

		Widget side = new Widget();
		side.setLayout(new RowLayout());
		add(side, new Picture(Example.class, "example.png"), new ToolTip("A picture above"));
		Pane pane = new Pane();
		add(pane, side, tabs);
		Desktop desktop = new Desktop();
		// The desktop stacks these top down, and the last one, pane, takes all the height that the
		// menu bar and the head leave.
		add(desktop, new MenuBar(file, edit), head, pane);

		Frame frame = new Frame("Eltanor example");
		frame.add(desktop.getComponent());
		frame.setSize(640, 480);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.setVisible(true);
	}

	/**
	 * A modal pane beside the tabbed pane; its one-row table closes it.
	 */
	private void showDialog() {
		Table close = new Table();
		close.add(new Row("Close"));
		DialogPane pane = new DialogPane(new Text("A modal dialog pane."), close);
		// Choosing the row removes the pane, so showModal can return and tell can report the
		// close.
		close.addSelectionListener(pane::remove);
		pane.showModal(tabs);
		tell("Dialog closed");
	}

	private MenuItem item(String text) {
		MenuItem item = new MenuItem(text);
		item.addActionListener(() -> tell(text));
		return item;
	}

	private void tell(String text) {
		// Clearing first keeps only the newest message in the head.
		head.removeAll();
		head.add(new Text(text));
	}

	private static void add(Widget parent, Widget... widgets) {
		for (Widget widget : widgets) {
			parent.add(widget);
		}
	}
}
