package com.welvirel.lore.client.handler;

import com.welvirel.lore.client.let.DndMain;
import com.welvirel.eltanor.Eltanor;
import com.welvirel.eltanor.EltanorKeyValueObserver;
import com.welvirel.eltanor.handler.ArrayHandler;
import com.welvirel.eltanor.handler.IHandler;
import com.welvirel.eltanor.handler.ObjectHandler;

import java.util.List;

import javax.swing.JList;

/**
 * Base of the topology editor's handlers. A handler shows one view; one that is not set is read
 * from the file named by the trigger's "view" property, beside DndMain. A list or combobox of the
 * view named like a public ArrayHandler field of the handler shows that array's content.
 */
public class HandlerBase extends ObjectHandler implements IHandler {

	public final DndMain netlab;
	protected Object view;

	public HandlerBase(DndMain netlab) {
		super(netlab);
		this.netlab = netlab;
	}

	public IHandler setView(Object view) {
		this.view = view;
		showContents(netlab, view, this);
		return this;
	}

	/**
	 * Makes each list or combobox under component that is named like a public ArrayHandler field
	 * of the handler show that array's content, each element by its text. A list's choice selects
	 * in the array (through the handler's selectItem).
	 */
	public static void showContents(final Eltanor eltanor, Object component, Object handler) {
		Object[] items = eltanor.getItems(component);
		for (int lpc = 0; lpc < items.length; ++lpc)
			showContents(eltanor, items[lpc], handler);
		final String name = eltanor.getString(component, "name");
		Object array;
		try {
			array = handler.getClass().getField(name).get(handler);
		} catch (Exception e) {
			return;
		}
		if (!(array instanceof ArrayHandler))
			return;
		final Object list = component;
		final ArrayHandler content = (ArrayHandler) array;
		EltanorKeyValueObserver fill = new EltanorKeyValueObserver() {
			public void observedKeyValue(Object obj, String keyPath, int flags, Object oldValue, Object newValue) {
				eltanor.removeAll(list);
				List values = (List) content.content();
				for (int lpc = 0; values != null && lpc < values.size(); ++lpc) {
					Object item = eltanor.create("item");
					eltanor.setString(item, "text", String.valueOf(values.get(lpc)));
					eltanor.putProperty(item, "value", values.get(lpc));
					eltanor.add(list, item);
				}
			}
		};
		eltanor.getNamespace().observeKeyValue(content, "content", fill);
		fill.observedKeyValue(content, "content", 1, null, null);
		// the array's keys show as the handler's ("lsc.selection") to the view's bindings
		eltanor.getNamespace().observeKeyValue(content, "", new EltanorKeyValueObserver() {
			public void observedKeyValue(Object obj, String keyPath, int flags, Object oldValue, Object newValue) {
				eltanor.getNamespace().notifyKeyValue(handler, name + "." + keyPath, flags, oldValue, newValue);
			}
		});
		// an element edited through the handler ("lsc.selection.key") shows its new text
		eltanor.getNamespace().observeKeyValue(handler, "", new EltanorKeyValueObserver() {
			public void observedKeyValue(Object obj, String keyPath, int flags, Object oldValue, Object newValue) {
				Object[] shown = keyPath.startsWith(name + ".") ? eltanor.getItems(list) : new Object[0];
				for (int lpc = 0; lpc < shown.length; ++lpc)
					eltanor.setString(shown[lpc], "text", String.valueOf(eltanor.getProperty(shown[lpc], "value")));
			}
		});
		eltanor.putProperty(list, "array", content);
		if (list instanceof JList)
			eltanor.setMethod(list, "action", "selectItem(this)", list, handler);
	}

	/** Selects in the list's array the element chosen in the list. */
	public void selectItem(Object list) {
		Object[] selected = netlab.getSelectedItems(list);
		tkv.setKeyValue(netlab.getProperty(list, "array"), "selection",
				selected.length == 1 ? netlab.getProperty(selected[0], "value") : null);
	}

	/** Adds a new element to the list's array. */
	public void addTo(Object list) throws Exception {
		((ArrayHandler) netlab.getProperty(list, "array")).add(list);
	}

	/** Removes the array's selected elements. */
	public void removeFrom(Object list) {
		((ArrayHandler) netlab.getProperty(list, "array")).remove(list);
	}

	/**
	 * Shows the view (as a dialog of the editor's window) unless it is shown already.
	 */
	public IHandler triggeredBy(Object component) throws Exception {
		if (view == null)
			setView(netlab.parse((String) netlab.getProperty(component, "view"), this));
		if (netlab.getParent(view) == null)
			netlab.getParentLet().add(view);
		return this;
	}

	public IHandler modelChanged(Object component) {
		return this;
	}

	public void showView(Object component) throws Exception {
		netlab.showView(component);
	}
}
