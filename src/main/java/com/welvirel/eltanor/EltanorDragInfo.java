package com.welvirel.eltanor;

/**
 * What is being dragged (the source, as its drag source answered it) and where it would drop.
 */
public class EltanorDragInfo {
	private final Object	source;
	private Object			dropZone;

	EltanorDragInfo(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}

	public Object getDropZone() {
		return dropZone;
	}

	void setDropZone(Object dropZone) {
		this.dropZone = dropZone;
	}
}
