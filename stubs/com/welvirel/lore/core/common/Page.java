// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.common;

/**
 * One page of a list: listNum rows from page pageNo on, pages counted from 1.
 */
public class Page {

	public static final Page ALL = create(Integer.MAX_VALUE, 1);
	public static final Page HUNDRED = create(100, 1);

	private final int listNum;
	private final int pageNo;

	private Page(int listNum, int pageNo) {
		this.listNum = listNum;
		this.pageNo = pageNo;
	}

	public static Page create(int rows, int pageNo) {
		return new Page(rows, pageNo);
	}

	public Page getNextPage() {
		return create(listNum, pageNo + 1);
	}

	/**
	 * The page before; page 1 stays page 1.
	 */
	public Page getPrePage() {
		return create(listNum, Math.max(1, pageNo - 1));
	}

	public int getPageNo() {
		return pageNo;
	}

	/**
	 * Position of the page's first row in the whole list, counted from 1.
	 */
	public int getStartLoc() {
		return (pageNo - 1) * listNum + 1;
	}

	public int getListNum() {
		return listNum;
	}

	public String toString() {
		return "page " + pageNo + " of " + listNum + " rows";
	}
}
