/*
 * Callback contract through which drop panels hand dropped files to listeners.
 */
package com.welvirel.lore.client.bean;

import java.util.ListIterator;

public interface DragObservable {
	public void update(ListIterator files) ;
}
