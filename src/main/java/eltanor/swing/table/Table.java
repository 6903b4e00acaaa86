/*
 * A JList that draws each item as a panel of labels. setCells resolves one getter per Cell by
 * reflection, builds a single shared row panel and installs this as the renderer; until then
 * JList's default renderer is used. Each time an item is painted, getListCellRendererComponent
 * fills that same panel from the item's getters. Items live in the DefaultListModel set in the
 * constructor, and addListListener forwards selection changes and double clicks.
 */
package eltanor.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * List of items shown in rows of cells, one or more lines a row.
 */
public class Table<T> extends JList<T> implements ListCellRenderer<T> {

	/**
	 * Told about selection changes and double clicks.
	 */
	public interface Listener<T> {

		void selectionChanged(ListSelectionEvent e);

		void doubleClicked(T item);
	}

	private final DefaultListModel<T> model = new DefaultListModel<T>();
	/**
	 * Reused for every item painted, so its labels only ever hold the values of the item rendered
	 * last.
	 */
	private final JPanel row = new JPanel();
	private Cell[] cells;
	private Method[] getters;
	private JLabel[] labels;

	public Table() {
		setModel(this.model);
	}

	/**
	 * Sets the cells of each row; each names a getter of the item class.
	 */
	public void setCells(Class<T> clazz, Cell... cells) {
		this.cells = cells;
		this.getters = new Method[cells.length];
		this.labels = new JLabel[cells.length];
		this.row.removeAll();
		this.row.setLayout(new BoxLayout(this.row, BoxLayout.Y_AXIS));
		this.row.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(0xE0E0E0)), BorderFactory.createEmptyBorder(4, 8, 4, 8)));
		JPanel line = null;
		for (int i = 0; i < cells.length; i++) {
			String name = cells[i].name;
			try {
				// "temperature" becomes getTemperature; a missing or non-public getter becomes an
				// IllegalArgumentException, and an empty name fails at charAt(0).
				this.getters[i] = clazz.getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
			} catch (NoSuchMethodException exc) {
				throw new IllegalArgumentException(exc);
			}
			// The first cell always opens a line; later ones join it unless marked newLine. Cells
			// day, condition, temperature.newLine() give two lines: day beside condition, then
			// temperature. GridLayout(1, 0) gives each cell on a line an equal width.
			if (line == null || cells[i].newLine) {
				line = new JPanel(new GridLayout(1, 0, 8, 0));
				line.setOpaque(false);
				this.row.add(line);
			}
			this.labels[i] = new JLabel();
			if (cells[i].font != null) {
				this.labels[i].setFont(cells[i].font);
			}
			line.add(this.labels[i]);
		}
		setCellRenderer(this);
	}

	public Component getListCellRendererComponent(JList<? extends T> list, T item, int index, boolean selected, boolean focused) {
		this.row.setBackground(selected ? getSelectionBackground() : getBackground());
		for (int i = 0; i < this.cells.length; i++) {
			try {
				// A null getter result shows as "null"; any reflection failure is rethrown
				// unchecked.
				this.labels[i].setText(String.valueOf(this.getters[i].invoke(item)));
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
			// In a selected row every label uses the selection foreground, overriding the Cell's
			// own colour.
			this.labels[i].setForeground(selected ? getSelectionForeground() : this.cells[i].color != null ? this.cells[i].color : getForeground());
		}
		return this.row;
	}

	public void addItem(T item) {
		this.model.addElement(item);
	}

	public void remove(T item) {
		this.model.removeElement(item);
	}

	public void selectLast() {
		int last = this.model.getSize() - 1;
		setSelectedIndex(last);
		ensureIndexIsVisible(last);
	}

	public List<T> getSelectedItems() {
		return getSelectedValuesList();
	}

	public void addListListener(final Listener<T> listener) {
		addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				listener.selectionChanged(e);
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int index = locationToIndex(e.getPoint());
				// locationToIndex gives the nearest row, so a double click below the last item can
				// report that item; -1 comes only from an empty list.
				if (e.getClickCount() == 2 && index >= 0) {
					listener.doubleClicked(Table.this.model.get(index));
				}
			}
		});
	}
}
