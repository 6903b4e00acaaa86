/*
 * Side menu whose children are headings, separators and items, stacked top to bottom at full width
 * by its own layout. Pressing an item makes it the one selected: the previous item is unmarked,
 * the new one is marked in the list selection colours, and change listeners are told only when the
 * selection moves. Because the menu is opaque, it paints its own background.
 */
package eltanor.swing.container;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Vertical list of items under group headings; a click selects an item and tells the change
 * listeners.
 */
public class MenuList extends JComponent {

	/**
	 * Null until the first press; only the mouse listener added in add(Item) sets it.
	 */
	private Item selected;

	public MenuList() {
		// Because the component is opaque, Swing paints nothing behind it, so paintComponent must
		// fill the whole area.
		setOpaque(true);
		setBackground(new Color(0xE8ECF1));
	}

	public void addChangeListener(ChangeListener listener) {
		this.listenerList.add(ChangeListener.class, listener);
	}

	public void addGroup(String text) {
		JLabel label = new JLabel(text.toUpperCase());
		// Bold and one point smaller than the default label font.
		label.setFont(label.getFont().deriveFont(Font.BOLD, label.getFont().getSize2D() - 1));
		label.setForeground(Color.gray);
		label.setBorder(BorderFactory.createEmptyBorder(8, 8, 2, 8));
		add(label);
	}

	public void addSeparator() {
		add(new JSeparator());
	}

	public void add(Item item) {
		// Selection happens on press, not on release. The source is the item this listener was
		// added to, so the cast holds.
		item.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				setSelected((Item)e.getSource());
			}
		});
		super.add(item);
	}

	public Item getSelected() {
		return this.selected;
	}

	private void setSelected(Item item) {
		// Pressing the selected item again fires nothing.
		if (item == this.selected) {
			return;
		}
		if (this.selected != null) {
			this.selected.setSelected(false);
		}
		this.selected = item;
		item.setSelected(true);
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : this.listenerList.getListeners(ChangeListener.class)) {
			listener.stateChanged(event);
		}
	}

	/**
	 * Stacks the children at their preferred heights over the whole width.
	 */
	@Override
	public void doLayout() {
		// Matches getPreferredSize, which takes the widest child by the sum of the preferred
		// heights.
		int y = 0;
		for (Component child : getComponents()) {
			int height = child.getPreferredSize().height;
			child.setBounds(0, y, getWidth(), height);
			y += height;
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = new Dimension();
		for (Component child : getComponents()) {
			Dimension childSize = child.getPreferredSize();
			size.width = Math.max(size.width, childSize.width);
			size.height += childSize.height;
		}
		return size;
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	/**
	 * An entry of the list.
	 */
	public static class Item extends JLabel {

		public Item(String text) {
			super(text);
			setBorder(BorderFactory.createEmptyBorder(3, 16, 3, 16));
		}

		/**
		 * The background is set in both cases but only shows while the item is opaque, so an
		 * unselected item lets the menu's background through.
		 */
		private void setSelected(boolean selected) {
			setOpaque(selected);
			setBackground(UIManager.getColor("List.selectionBackground"));
			setForeground(selected ? UIManager.getColor("List.selectionForeground") : UIManager.getColor("Label.foreground"));
			repaint();
		}
	}
}
