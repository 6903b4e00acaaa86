/*
 * Immutable width and height pair that preferred-size calculations return and layouts read back.
 */
package eltanor.layout;

/**
 * A width and a height.
 */
public class Metrics {
	private final int width, height;

	public Metrics(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
