package com.welvirel.eltanor;

/**
 * Starts a drag from a component of a view.
 */
public interface EltanorDragSource {
	/**
	 * Answers the component being dragged: a new one, or the sender itself to move it.
	 */
	Object dragStart(Eltanor eltanor, Object sender);
}
