package com.welvirel.eltanor.handler;

import com.welvirel.eltanor.Eltanor;

import java.util.List;
import java.util.Vector;

/**
 * Handler for a List of objects; the selection is one of them, a List of them or null.
 */
public class ArrayHandler extends ObjectHandler {
	protected Object	selection;

	public ArrayHandler(Eltanor eltanor) {
		super(eltanor, new Vector());
	}

	/* Content Management <----------------------------------------------------- */
	public void setContent(Object content) {
		super.setContent(content);
		// the old selection belongs to the old list
		tkv.setKeyValue(this, "selection", null);
	}

	/**
	 * Adds a new object of the object class and selects it.
	 */
	public void addObject(Object obj) {
		if (content == null) {
			content = new Vector();
		}
		((List) content).add(obj);
		tkv.notifyKeyValue(this, "content", 1, null, content);
		tkv.setKeyValue(this, "selection", obj);
	}

	/**
	 * Removes the selected objects.
	 */
	public void remove(Object sender) {
		Object[] selected = selectedObjects();
		for (int i = 0; i < selected.length; i++) {
			removeObject(selected[i]);
		}
	}

	public void removeObject(Object obj) {
		if (content == null || !((List) content).remove(obj)) {
			return;
		}
		if (selection == obj || selection instanceof List && ((List) selection).contains(obj)) {
			tkv.setKeyValue(this, "selection", null);
		}
		tkv.notifyKeyValue(this, "content", 1, null, content);
	}

	public boolean hasContent() {
		return content != null && !((List) content).isEmpty();
	}

	/* Selection State <-------------------------------------------------------- */
	public void setSelection(Object selection) {
		this.selection = selection;
	}

	public Object[] selectedObjects() {
		if (selection == null) {
			return new Object[0];
		}
		if (selection instanceof List) {
			return ((List) selection).toArray();
		}
		return new Object[] { selection };
	}
}
