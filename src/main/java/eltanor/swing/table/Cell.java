package eltanor.swing.table;

import java.awt.Color;
import java.awt.Font;

/**
 * A value shown in each row of a table, read from the item's getter of the same name.
 */
public class Cell {

	final String name;
	boolean newLine;
	Color color;
	Font font;

	/**
	 * "phone" reads getPhone().
	 */
	public Cell(String name) {
		this.name = name;
	}

	/**
	 * This cell starts a new line of the row.
	 */
	public Cell newLine() {
		this.newLine = true;
		return this;
	}

	public Cell setColor(Color color) {
		this.color = color;
		return this;
	}

	public Cell setFont(Font font) {
		this.font = font;
		return this;
	}
}
