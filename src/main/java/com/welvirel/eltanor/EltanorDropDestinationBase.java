package com.welvirel.eltanor;

/**
 * Drop destination that accepts every drag and adds the dragged component to the drop zone.
 */
public class EltanorDropDestinationBase implements EltanorDropDestination {
	public boolean draggingEntered(Eltanor eltanor, EltanorDragInfo dragInfo) {
		return true;
	}

	public void draggingExited(Eltanor eltanor, EltanorDragInfo dragInfo) {
	}

	public boolean prepareForDrop(Eltanor eltanor, EltanorDragInfo dragInfo) {
		return true;
	}

	public void performDrop(Eltanor eltanor, EltanorDragInfo dragInfo) {
		eltanor.add(dragInfo.getDropZone(), dragInfo.getSource());
	}

	public void finishDrop(Eltanor eltanor, EltanorDragInfo dragInfo) {
	}
}
