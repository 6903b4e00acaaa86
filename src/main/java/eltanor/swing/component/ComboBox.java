/*
 * Combo box whose entries are arrays of value, short text and long text. The renderer shows the
 * short text in the closed box and the long text in the list. As a Bindable it answers the
 * selected entry's value, selects by equality, and passes each action event on to change listeners
 * held in the component's listener list.
 */
package eltanor.swing.component;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import eltanor.swing.binding.Bindable;

/**
 * Choice of values, each shown with a short text in the box and a long text in the list.
 */
public class ComboBox extends JComboBox<Object[]> implements Bindable {

	private boolean required;

	public ComboBox() {
		setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
				// Swing renders the closed box with index -1, which picks the short text. With no
				// selection a space is shown instead.
				Object text = value == null ? " " : ((Object[])value)[index < 0 ? 1 : 2];
				return super.getListCellRendererComponent(list, text, index, selected, focused);
			}
		});
	}

	public void add(Object value, String shortText, String longText) {
		addItem(new Object[] {value, shortText, longText});
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public Object getValue() {
		Object[] entry = (Object[])getSelectedItem();
		return entry != null ? entry[0] : null;
	}

	/**
	 * Selects the entry of the value, or none.
	 */
	public void setValue(Object value) {
		// Clearing first means a value with no entry leaves nothing selected. If several entries
		// match, the last one stays selected.
		setSelectedIndex(-1);
		for (int i = 0; i < getItemCount(); i++) {
			if (getItemAt(i)[0].equals(value)) {
				setSelectedIndex(i);
			}
		}
	}

	public boolean isInputValid() {
		// An empty selection counts as valid unless the box is required.
		return !this.required || getSelectedItem() != null;
	}

	public void addChangeListener(ChangeListener listener) {
		this.listenerList.add(ChangeListener.class, listener);
	}

	/**
	 * Each choice also tells the change listeners.
	 */
	@Override
	protected void fireActionEvent() {
		// The listener list is JComponent's own and holds other listener types too, so only
		// ChangeListeners are taken from it.
		super.fireActionEvent();
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : this.listenerList.getListeners(ChangeListener.class)) {
			listener.stateChanged(event);
		}
	}
}
