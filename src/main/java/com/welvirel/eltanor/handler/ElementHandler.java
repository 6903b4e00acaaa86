package com.welvirel.eltanor.handler;

/**
 * Handler of one element of a view (its "nsocontroller" property); M is the class of the element's
 * model.
 */
public interface ElementHandler<M> extends IHandler {
	/**
	 * Binds the handler to its element; set through the key "element".
	 */
	void setElement(Object component);

	void delete(Object component);

	/**
	 * A new element showing the given model.
	 */
	Object copyElement(M model);
}
