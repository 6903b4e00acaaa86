/*
 * Shows a form of typed input fields bound to one Item bean through a Binding. Each field is
 * paired with an Item property by name, and setValues loads a new Item into them. Binding change
 * events call stateChanged. It enables reset whenever the binding reports a change, and submit
 * only when the binding also reports valid input. The two buttons call reset or submit on the
 * binding.
 */
package eltanor.swing.demo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import eltanor.swing.binding.Binding;
import eltanor.swing.border.LineBorder;
import eltanor.swing.component.ComboBox;
import eltanor.swing.field.CurrencyField;
import eltanor.swing.field.DateField;
import eltanor.swing.field.DirectoryField;
import eltanor.swing.field.IntegerField;
import eltanor.swing.field.StringField;
import eltanor.swing.i18n.Localization;
import eltanor.swing.layout.TableLayout;

/**
 * Panel to demonstrate special text fields and the use of binding and validation.
 */
class FieldsDemo extends JPanel implements ChangeListener, ActionListener {

	private final Localization bundle = new Localization(getClass());
	private JButton resetButton, submitButton;
	/**
	 * Connects each field to the Item property with the same name.
	 */
	private Binding<Item> binding;

	FieldsDemo() {
		super(new BorderLayout());

		JLabel header = new JLabel("<html><body><h3>" + bundle.get("title") + "</h3><p>" + bundle.get("description") + "</p></body></html>");
		header.setBorder(new LineBorder(Color.lightGray, 0, 0, 1, 0, 0, 8, 8, 8));
		header.setBackground(new Color(0xDDDDDD));
		header.setOpaque(true);
		add(header, BorderLayout.NORTH);

		JPanel form = new JPanel(new TableLayout());
		form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		this.binding = new Binding<Item>(Item.class);

		// Each row adds a caption and then its field. Each addBinding key matches an Item getter
		// and setter pair, as "string" does getString and setString.
		form.add(new JLabel(bundle.get("string")));
		StringField stringField = new StringField();
		stringField.setRequired(true);
		form.add(stringField);
		this.binding.addBinding("string", stringField);

		form.add(new JLabel(bundle.get("integer")));
		IntegerField integerField = new IntegerField(true, null, null);
		form.add(integerField);
		this.binding.addBinding("integer", integerField);

		form.add(new JLabel(bundle.get("date")));
		DateField dateField = new DateField();
		// The hint shows the default locale's short date pattern in localized form. The cast
		// relies on getDateInstance returning a SimpleDateFormat.
		dateField.setWatermark(((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT)).toLocalizedPattern());
		dateField.setRequired(true);
		form.add(dateField);
		this.binding.addBinding("date", dateField);

		form.add(new JLabel(bundle.get("currency")));
		CurrencyField currencyField = new CurrencyField();
		currencyField.setRequired(true);
		form.add(currencyField);
		this.binding.addBinding("currency", currencyField);

		form.add(new JLabel(bundle.get("directory")));
		DirectoryField directoryField = new DirectoryField();
		directoryField.setRequired(true);
		form.add(directoryField);
		this.binding.addBinding("directory", directoryField);

		form.add(new JLabel(bundle.get("combobox")));
		DateFormatSymbols symbols = new DateFormatSymbols();
		// Both arrays follow Calendar numbering: index 0 is an empty entry and 1 to 7 run from
		// Sunday to Saturday. Starting the loop at 1 therefore adds seven choices, valued 1 to 7.
		String[] shorts = symbols.getShortWeekdays();
		String[] longs = symbols.getWeekdays();
		ComboBox comboBox = new ComboBox();
		comboBox.setRequired(true);
		for (int i = 1; i < shorts.length; i++) {
			comboBox.add(i, shorts[i], longs[i]);
		}
		form.add(comboBox);
		// The chosen weekday number goes to Item.day through getDay and setDay.
		this.binding.addBinding("day", comboBox);

		// An empty label fills the caption slot, so the button row keeps the caption-then-field
		// order of the rows above.
		form.add(new JLabel());
		JPanel footer = new JPanel(new GridLayout(1, 0, 4, 0));

		this.resetButton = new JButton(bundle.get("reset"));
		this.resetButton.putClientProperty("JButton.buttonType", "textured");
		this.resetButton.addActionListener(this);
		footer.add(this.resetButton);

		this.submitButton = new JButton(bundle.get("submit"));
		this.submitButton.putClientProperty("JButton.buttonType", "textured");
		this.submitButton.addActionListener(this);
		footer.add(this.submitButton);

		form.add(footer);
		add(form, BorderLayout.CENTER);

		// The listener is registered before setValues, so any change event fired while the item
		// loads already reaches stateChanged.
		this.binding.addChangeListener(this);
		this.binding.setValues(new Item[] {new Item()});
	}

	public void stateChanged(ChangeEvent e) {
		this.resetButton.setEnabled(this.binding.isChanged());
		// Submit needs both a change and valid input. Reset needs only a change.
		this.submitButton.setEnabled(this.binding.isChanged() && this.binding.isValid());
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == this.resetButton) {
			this.binding.reset();
		}

		else if (e.getSource() == this.submitButton) {
			this.binding.submit();
		}
	}

	/**
	 * Bean that the Binding reads and writes through its getters and setters.
	 */
	public static class Item {
		private String string;
		private int integer;
		private Date date;
		private float currency;
		/**
		 * Starts at the user's home directory, so the required directory field begins filled. The
		 * other properties start at null or zero.
		 */
		private String directory = System.getProperty("user.home");
		private int day;

		private Item() {
		}

		public String getString() {
			return string;
		}

		public void setString(String string) {
			this.string = string;
		}

		public int getInteger() {
			return integer;
		}

		public void setInteger(int integer) {
			this.integer = integer;
		}

		public Date getDate() {
			return date;
		}

		public void setDate(Date date) {
			this.date = date;
		}

		public float getCurrency() {
			return currency;
		}

		public void setCurrency(float currency) {
			this.currency = currency;
		}

		public String getDirectory() {
			return directory;
		}

		public void setDirectory(String directory) {
			this.directory = directory;
		}

		public int getDay() {
			return day;
		}

		public void setDay(int day) {
			this.day = day;
		}

	}
}
