// A small stand-in for the outside component list, written for this project: a vertical list of item components with selection.
package flient.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Stacks its components in rows of one height; a click selects one, a click with Ctrl adds or
 * removes one. Shows a watermark while empty.
 */
public class ComponentList extends JComponent {

	private final int rowHeight;
	private final List<Component> selecteds = new ArrayList<Component>();
	private String watermark;

	private final MouseAdapter selector = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			Component item = e.getComponent();
			if (!e.isControlDown()) {
				ComponentList.this.selecteds.clear();
				ComponentList.this.selecteds.add(item);
			} else if (!ComponentList.this.selecteds.remove(item)) {
				ComponentList.this.selecteds.add(item);
			}
			selectionChanged();
		}
	};

	public ComponentList(int rowHeight) {
		this.rowHeight = rowHeight;
		setOpaque(true);
		setBackground(Color.white);
	}

	public void setWatermark(String watermark) {
		this.watermark = watermark;
	}

	public void addListSelectionListener(ListSelectionListener listener) {
		this.listenerList.add(ListSelectionListener.class, listener);
	}

	public boolean isSelectionEmpty() {
		return this.selecteds.isEmpty();
	}

	public List<Component> getSelecteds() {
		return new ArrayList<Component>(this.selecteds);
	}

	public List<Component> getAll() {
		return new ArrayList<Component>(Arrays.asList(getComponents()));
	}

	@Override
	protected void addImpl(Component item, Object constraints, int index) {
		super.addImpl(item, constraints, index);
		item.addMouseListener(this.selector);
		if (item instanceof JComponent) {
			((JComponent)item).setOpaque(true);
		}
		item.setBackground(getBackground());
		revalidate();
	}

	@Override
	public void remove(int index) {
		Component item = getComponent(index);
		item.removeMouseListener(this.selector);
		super.remove(index);
		if (this.selecteds.remove(item)) {
			selectionChanged();
		}
		revalidate();
		repaint();
	}

	@Override
	public void removeAll() {
		while (getComponentCount() > 0) {
			remove(getComponentCount() - 1);
		}
	}

	private void selectionChanged() {
		for (Component item : getComponents()) {
			item.setBackground(this.selecteds.contains(item) ? UIManager.getColor("List.selectionBackground") : getBackground());
		}
		ListSelectionEvent event = new ListSelectionEvent(this, 0, Math.max(0, getComponentCount() - 1), false);
		for (ListSelectionListener listener : this.listenerList.getListeners(ListSelectionListener.class)) {
			listener.valueChanged(event);
		}
	}

	@Override
	public void doLayout() {
		for (int i = 0; i < getComponentCount(); i++) {
			getComponent(i).setBounds(0, i * this.rowHeight, getWidth(), this.rowHeight);
		}
	}

	/**
	 * Room for at least four rows.
	 */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(400, Math.max(4, getComponentCount()) * this.rowHeight);
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		if (getComponentCount() == 0 && this.watermark != null) {
			g.setColor(Color.gray);
			g.drawString(this.watermark, (getWidth() - g.getFontMetrics().stringWidth(this.watermark)) / 2, getHeight() / 2);
		}
	}
}
