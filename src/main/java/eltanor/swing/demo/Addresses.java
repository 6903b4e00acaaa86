/*
 * Shows a table of randomly generated contacts, with add and remove buttons in a footer. The
 * constructor fills the table with 25 generated Item rows. It registers the panel as the table's
 * listener and as the action listener of both buttons. Selection changes from the table enable the
 * remove button only while rows are selected. Each button asks for confirmation in a popup before
 * it changes the table.
 */
package eltanor.swing.demo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;

import eltanor.swing.border.LineBorder;
import eltanor.swing.container.PopupDialog;
import eltanor.swing.container.ToolFooter;
import eltanor.swing.i18n.Localization;
import eltanor.swing.table.Cell;
import eltanor.swing.table.Table;

/**
 * Panel to demonstrate the table component and a tool footer.
 */
class Addresses extends JPanel implements Table.Listener<Addresses.Item>, ActionListener {

	/**
	 * Texts for the header, buttons and dialogs are looked up by key for this class.
	 */
	private final Localization bundle = new Localization(getClass());
	private Table<Item> list;
	private JComponent addButton, removeButton;

	Addresses() {
		super(new BorderLayout());
		JLabel header = new JLabel("<html><body><h3>" + bundle.get("title") + "</h3>" + "<p>" + bundle.get("description") + "</p></body></html>");
		header.setBorder(new LineBorder(Color.lightGray, 0, 0, 1, 0, 0, 8, 8, 8));
		header.setBackground(new Color(0xDDDDDD));
		header.setOpaque(true);
		add(header, BorderLayout.NORTH);

		list = new Table<Item>();
		// The cell names match Item's getters getName, getPhone, getBirthdate and getEmail. The
		// birthdate cell starts a second line within the row and uses the small label font.
		list.setCells(Item.class, new Cell("name"), new Cell("phone"), //
		                  new Cell("birthdate").newLine().setColor(Color.darkGray).setFont(UIManager.getFont("Label.smallfont")), //
		                  new Cell("email").setColor(new Color(0x4A77CE)));
		list.addListListener(this);
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		add(scrollPane, BorderLayout.CENTER);
		for (int i = 0; i < 25; i++) {
			list.addItem(new Item());
		}
		ToolFooter toolFooter = new ToolFooter();
		addButton = toolFooter.addPlusButton(bundle.get("add"), this);
		removeButton = toolFooter.addMinusButton(bundle.get("remove"), this);
		// No row is selected at start, so remove stays disabled until selectionChanged reports a
		// selection.
		removeButton.setEnabled(false);
		toolFooter.setBorder(new LineBorder(new Color(0xAAAAAA), 1, 0, 0, 0));
		add(toolFooter, BorderLayout.SOUTH);
	}

	public static class Item {
		private String name, phone, birthdate, email;

		/**
		 * Each Item draws its values from its own new Random, so rows are independent and may
		 * repeat a name.
		 */
		private Item() {
			String[] givennames = {"Jack", "Thomas", "Oliver", "Joshua", "Harry", //
			                       "Charlie", "Daniel", "William", "James", "Alfie", //
			                       "Grace", "Ruby", "Olivia", "Emily", "Jessica", //
			                       "Sophie", "Chloe", "Lily", "Ella", "Amelia"};
			String[] surnames = {"Smith", "Jones", "Williams", "Taylor", "Brown", //
			                     "Davies", "Evans", "Wilson", "Thomas", "Johnson", //
			                     "Roberts", "Robinson", "Thompson", "Wright", "Walker", //
			                     "White", "Edwards", "Hughes", "Green", "Hall", //
			                     "Lewis", "Harris", "Patel", "Jackson"};
			String[] emails = {"gmail.com", "yahoo.com", "hotmail.com"};
			Random random = new Random();
			this.name = givennames[random.nextInt(givennames.length)] + ' ' + surnames[random.nextInt(surnames.length)];
			// Both parts keep a fixed width: 100 + nextInt(900) gives 100 to 999 and 1000 +
			// nextInt(9000) gives 1000 to 9999, for example 523-4817.
			this.phone = (100 + random.nextInt(900)) + "-" + (1000 + random.nextInt(9000));
			// The remainder of nextLong keeps its sign, so the date lies up to that span before or
			// after the epoch. It is formatted in the default locale's long style.
			this.birthdate = DateFormat.getDateInstance(DateFormat.LONG).format(new Date((random.nextLong() % 788400000000L))); // 25 years in milliseconds
			// The address reuses the generated name, so "Grace Hall" becomes grace.hall at one of
			// the three domains.
			this.email = name.replace(' ', '.').toLowerCase() + '@' + emails[random.nextInt(emails.length)];
		}

		public String getName() {
			return this.name;
		}

		public String getPhone() {
			return this.phone;
		}

		public String getBirthdate() {
			return this.birthdate;
		}

		public String getEmail() {
			return this.email;
		}
	}

	public void selectionChanged(ListSelectionEvent e) {
		// Called for every table selection change, so the button follows the selection both ways.
		this.removeButton.setEnabled(!this.list.isSelectionEmpty());
	}

	public void doubleClicked(Item item) {
	}

	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == this.addButton) {
			// A row is added only when the modal dialog returns true, and the new row, which is
			// last, is then selected.
			if (new PopupDialog(JOptionPane.QUESTION_MESSAGE, bundle.get("add.title"), bundle.get("add.message"), bundle.get("new"), bundle.get("cancel")).showModal(this.addButton)) {
				this.list.addItem(new Item());
				this.list.selectLast();
			}
		}

		else if (e.getSource() == this.removeButton) {
			// The selected items are read before the dialog opens so that its message can show
			// their count. The same list is then removed item by item.
			List<Item> items = this.list.getSelectedItems();
			if (new PopupDialog(JOptionPane.QUESTION_MESSAGE, bundle.get("delete.title"), bundle.get("delete.message", items.size()), bundle.get("delete"), bundle.get("cancel")).showModal(this.removeButton)) {
				for (Item item : items) {
					this.list.remove(item);
				}
			}
		}
	}
}
