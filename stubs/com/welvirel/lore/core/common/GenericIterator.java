// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A list answered by the repository, possibly one page of a longer one.
 */
public class GenericIterator<T> implements Iterable<T> {

	private final List<T> items;

	public GenericIterator(List<T> items) {
		this.items = Collections.unmodifiableList(items);
	}

	/**
	 * The rows of the page; empty past the end of the list.
	 */
	public GenericIterator(List<T> all, Page page) {
		int from = Math.min(all.size(), page.getStartLoc() - 1);
		int to = (int) Math.min(all.size(), (long) from + page.getListNum());
		this.items = Collections.unmodifiableList(new ArrayList<T>(all.subList(from, to)));
	}

	public Iterator<T> iterator() {
		return items.iterator();
	}

	public int size() {
		return items.size();
	}

	public List<T> toList() {
		return items;
	}
}
