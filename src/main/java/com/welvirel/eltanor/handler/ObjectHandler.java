/*
 * Holds one content object for an Eltanor namespace and reports it as a selection. Changes to the
 * content go through the shared key-value namespace under the key "content", and the dependencies
 * registered in the constructor tie "hasContent" and "hasSelection" to the keys they are derived
 * from. selection() reduces selectedObjects() to one value, or to a marker object when there are
 * none, several, or the handler is not editable.
 */
package com.welvirel.eltanor.handler;

import com.welvirel.eltanor.Eltanor;

import java.util.Hashtable;

public class ObjectHandler extends EltanorHandlerBase {
	protected Class	objectClass = Hashtable.class; // default object class
	protected Object	content;       // content object
	protected boolean	editable    = true;
	
	/**
	 * Constructor
	 */
	public ObjectHandler(Eltanor eltanor, Object content) {
		super(eltanor);

		this.content = content;

		// derived keys follow changes of the keys they depend on
		tkv.addKeyDependency(this, "hasContent", "content");
		tkv.addKeyDependency(this, "hasSelection", "selection");
		
	}

	/**
	 * Constructor
	 */
	public ObjectHandler(Eltanor eltanor) {
		this(eltanor, new Hashtable());
	}

	/* Primitive Accessors <---------------------------------------------------- */
	public void setObjectClass(Class objectClass) {
		this.objectClass = objectClass;
	}

	public Class objectClass() {
		return objectClass;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	public Object content() {
		return content;
	}

	/* Content Management <----------------------------------------------------- */
	public Object newObject() throws InstantiationException, IllegalAccessException {
		// Needs a public no-argument constructor on objectClass; with the default Hashtable this
		// yields an empty table.
		return objectClass.newInstance();
	}

	public void add(Object sender) throws InstantiationException, IllegalAccessException {
		addObject(newObject());
	}

	public void remove(Object sender) {
		removeObject(content);
	}

	public void addObject(Object obj) {
		tkv.setKeyValue(this, "content", obj);
	}

	public void removeObject(Object obj) {
		// The argument is ignored: content is cleared through the namespace whatever object is
		// passed.
		tkv.setKeyValue(this, "content", null);
	}

	public boolean canAdd() {
		return true;
	}

	public boolean canRemove() {
		if (content != null) {
			return true;
		}
		return false;
	}

	public boolean hasContent() {
		if (content != null) {
			return true;
		}
		return false;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	/* Selection State <-------------------------------------------------------- */
	public Object[] selectedObjects() {
		// The array always has one element, even when content is null, so here selection() never
		// gives NO_SELECTION and hasSelection() is true even with no content.
		return new Object[] { content };
	}

	public Object selection() {
		Object	retval;
		if (!isEditable()) {
			retval = NOT_APPLICABLE;
		} else {
			Object[]	so = selectedObjects();
			switch (so.length) {
			case 0: {
				retval = NO_SELECTION;
				break;
			}
			case 1: {
				retval = so[0];
				break;
			}
			default: {
				retval = MULTIPLE_SELECTION;
			}
			}
		}

		return retval;
	}

	public boolean hasSelection() {
		// Compares by identity: each marker is its own new String, so an equal-looking string held
		// as content is not taken for a marker.
		if (selection() != NO_SELECTION) {
			return true;
		}
		return false;
	}

	/* ------------------------------------------------------------------------- */
	public String toString() {
		return new StringBuilder("ObjectHandler[").append(super.toString()).append("; objectClass=").append(objectClass).append("; content=")
				.append(content).append("]").toString();
	}

}
