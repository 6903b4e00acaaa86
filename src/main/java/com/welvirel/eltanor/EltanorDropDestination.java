package com.welvirel.eltanor;

/**
 * Takes components dropped on a component of a view (the drop zone).
 */
public interface EltanorDropDestination {
	/**
	 * Answers whether the drop zone accepts the drag.
	 */
	boolean draggingEntered(Eltanor eltanor, EltanorDragInfo dragInfo);

	void draggingExited(Eltanor eltanor, EltanorDragInfo dragInfo);

	/**
	 * Answers false to refuse the drop.
	 */
	boolean prepareForDrop(Eltanor eltanor, EltanorDragInfo dragInfo);

	void performDrop(Eltanor eltanor, EltanorDragInfo dragInfo);

	void finishDrop(Eltanor eltanor, EltanorDragInfo dragInfo);
}
