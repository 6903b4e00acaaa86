package com.welvirel.eltanor;

/**
 * Drag source that moves the sender itself.
 */
public class EltanorDragSourceBase implements EltanorDragSource {
	public Object dragStart(Eltanor eltanor, Object sender) {
		return sender;
	}
}
