/*
 * Positions a container's children on a grid that is rebuilt on every layout or size query, so no
 * state is kept between calls. grid() turns the visible children that have no fixed place into
 * cells and rows, and derives each column's width and each row's height from their preferred
 * sizes. layoutContainer() shares the container's space out over those columns and rows and sets
 * each cell child's bounds. Only after that does it place the children with fixed bounds and then
 * the connectors, so that connectors see their siblings' final bounds. preferredLayoutSize() sums
 * the same grid and widens the result to cover any fixed bounds.
 */
package com.welvirel.eltanor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * The grid of a panel, dialog or tab: "columns" columns (0: one row) with "gap" between the cells.
 * A child takes "colspan" cells of its row, shares the extra space by "weightx" and "weighty" and
 * sits in its cells by "halign" (fill by default, left, right) and "valign" (fill, top, centred by
 * default). A child with "bounds" sits there instead, and a connector spans the two siblings it
 * joins.
 */
class EltanorLayout implements LayoutManager {
	/** Where the children of one container go, in cells and in pixels. */
	private static class Grid {
		final List<Component>	cells	= new ArrayList<Component>();
		/**
		 * Parallel to cells: entry i is where cells entry i sits.
		 */
		final List<int[]>		places	= new ArrayList<int[]>();	// column, row, colspan
		int[]					widths, heights;
		double[]				weightx, weighty;
		int						gap;
	}

	/**
	 * Any Number is truncated by intValue; a missing or non-numeric attribute gives empty.
	 */
	private static int number(Eltanor.Part part, String key, int empty) {
		Object value = part == null ? null : part.attributes.get(key);
		return value instanceof Number ? ((Number) value).intValue() : empty;
	}

	private static Eltanor.Part part(Component component) {
		// Components that are not JComponents have no part, so every attribute falls back to its
		// default.
		return component instanceof JComponent ? Eltanor.part(component) : null;
	}

	/** The preferred size, or the width and height the view gives. */
	private static Dimension preferred(Component component) {
		Dimension size = new Dimension(component.getPreferredSize());
		Eltanor.Part part = part(component);
		size.width = number(part, "width", size.width);
		size.height = number(part, "height", size.height);
		return size;
	}

	private static boolean placed(Component component) {
		Eltanor.Part part = part(component);
		// These children stay out of the grid and are positioned after the cells in
		// layoutContainer.
		return component instanceof Eltanor.Connector || part != null && part.attributes.get("bounds") != null;
	}

	private Grid grid(Container parent) {
		Grid grid = new Grid();
		Eltanor.Part owner = part(parent);
		grid.gap = number(owner, "gap", 0);
		int span = 0;
		for (Component component : parent.getComponents()) {
			if (component.isVisible() && !placed(component)) {
				grid.cells.add(component);
				span += Math.max(1, number(part(component), "colspan", 1));
			}
		}
		int columns = number(owner, "columns", 0);
		// Without columns, all cells share one row: colspans 1, 2 and 1 give four columns; the max
		// keeps one column when there are no cells.
		if (columns <= 0) {
			columns = Math.max(1, span);
		}
		int column = 0, row = 0;
		for (Component component : grid.cells) {
			// Clamped so that a child wider than the grid still fits on one row.
			int colspan = Math.min(columns, Math.max(1, number(part(component), "colspan", 1)));
			// Wraps when the cell would overrun the row: with 3 columns, a colspan of 2 starting
			// at column 2 moves to column 0 of the next row.
			if (column + colspan > columns) {
				column = 0;
				row++;
			}
			grid.places.add(new int[] { column, row, colspan });
			column += colspan;
		}
		// No cells gives no rows, so heights is empty and the grid sums to gap-free zero.
		int rows = grid.cells.isEmpty() ? 0 : row + 1;
		grid.widths = new int[columns];
		grid.heights = new int[rows];
		grid.weightx = new double[columns];
		grid.weighty = new double[rows];
		// cells of one first, then the spanning ones widen their last column
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < grid.cells.size(); i++) {
				int[] place = grid.places.get(i);
				Dimension size = preferred(grid.cells.get(i));
				Eltanor.Part part = part(grid.cells.get(i));
				// Pass 0 sizes single-column cells and pass 1 the spanning ones; heights are sized
				// in pass 0 only, since a cell always spans one row.
				if ((place[2] == 1) == (pass == 0)) {
					widen(grid.widths, grid.weightx, place[0], place[2], size.width, number(part, "weightx", 0), grid.gap);
				}
				if (pass == 0) {
					widen(grid.heights, grid.weighty, place[1], 1, size.height, number(part, "weighty", 0), grid.gap);
				}
			}
		}
		return grid;
	}

	private static void widen(int[] sizes, double[] weights, int first, int span, int size, int weight, int gap) {
		int last = first + span - 1;
		int have = (span - 1) * gap;
		for (int i = first; i <= last; i++) {
			have += sizes[i];
		}
		// Only the last spanned column grows: widths 50 and 40 with gap 10 give 100, so a 120-wide
		// child adds 20 to the second.
		sizes[last] += Math.max(0, size - have);
		weights[last] = Math.max(weights[last], weight);
	}

	/** The start of each column or row once the space is shared out. */
	private static int[] share(int[] sizes, double[] weights, int space, int gap) {
		int total = gap * Math.max(0, sizes.length - 1);
		double weight = 0;
		for (int i = 0; i < sizes.length; i++) {
			total += sizes[i];
			weight += weights[i];
		}
		int extra = space - total;
		int[] starts = new int[sizes.length + 1];
		for (int i = 0; i < sizes.length; i++) {
			if (weight > 0) {
				// A negative extra shrinks the weighted columns the same way; truncation can leave
				// a few pixels unshared.
				sizes[i] += (int) (extra * weights[i] / weight);
			} else if (extra < 0 && total > 0) {
				// Without weights, a shortfall is taken from each size in proportion to it; the
				// long keeps extra times size from overflowing.
				sizes[i] += (int) ((long) extra * sizes[i] / total);
			}
			sizes[i] = Math.max(0, sizes[i]);
			// Each start includes the gap after the previous entry, so an entry's span ends at the
			// next start minus gap.
			starts[i + 1] = starts[i] + sizes[i] + gap;
		}
		return starts;
	}

	public void layoutContainer(Container parent) {
		Grid grid = grid(parent);
		Insets insets = parent.getInsets();
		int[] xs = share(grid.widths, grid.weightx, parent.getWidth() - insets.left - insets.right, grid.gap);
		int[] ys = share(grid.heights, grid.weighty, parent.getHeight() - insets.top - insets.bottom, grid.gap);
		for (int i = 0; i < grid.cells.size(); i++) {
			int[] place = grid.places.get(i);
			Component component = grid.cells.get(i);
			Eltanor.Part part = part(component);
			Rectangle cell = new Rectangle(insets.left + xs[place[0]], insets.top + ys[place[1]],
					xs[place[0] + place[2]] - xs[place[0]] - grid.gap, ys[place[1] + 1] - ys[place[1]] - grid.gap);
			Dimension size = preferred(component);
			Object halign = part == null ? null : part.attributes.get("halign");
			Object valign = part == null ? null : part.attributes.get("valign");
			int width = halign == null || "fill".equals(halign) ? cell.width : Math.min(size.width, cell.width);
			// Unlike halign, a missing valign does not fill.
			int height = "fill".equals(valign) ? cell.height : Math.min(size.height, cell.height);
			int x = cell.x + ("right".equals(halign) ? cell.width - width : 0);
			// Any valign other than top centres the child in its cell.
			int y = cell.y + ("top".equals(valign) ? 0 : (cell.height - height) / 2);
			component.setBounds(x, y, width, height);
		}
		for (Component component : parent.getComponents()) {
			Eltanor.Part part = part(component);
			if (part != null && part.attributes.get("bounds") != null) {
				// at its place, and at least as large as it needs
				Rectangle bounds = new Rectangle((Rectangle) part.attributes.get("bounds"));
				// Rectangle.add only grows the bounds, so they reach at least the preferred size
				// and never shrink.
				bounds.add(bounds.x + component.getPreferredSize().width, bounds.y + component.getPreferredSize().height);
				component.setBounds(bounds);
			}
		}
		for (Component component : parent.getComponents()) {
			if (component instanceof Eltanor.Connector) {
				((Eltanor.Connector) component).place(parent);
			}
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		Grid grid = grid(parent);
		Insets insets = parent.getInsets();
		// The grid here is freshly built, so share has not yet changed these sizes.
		Dimension size = new Dimension(sum(grid.widths, grid.gap), sum(grid.heights, grid.gap));
		for (Component component : parent.getComponents()) {
			Eltanor.Part part = part(component);
			Rectangle bounds = part == null ? null : (Rectangle) part.attributes.get("bounds");
			if (bounds != null) {
				size.width = Math.max(size.width, bounds.x + bounds.width);
				size.height = Math.max(size.height, bounds.y + bounds.height);
			}
		}
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;
		return size;
	}

	private static int sum(int[] sizes, int gap) {
		int sum = gap * Math.max(0, sizes.length - 1);
		for (int size : sizes) {
			sum += size;
		}
		return sum;
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void addLayoutComponent(String name, Component component) {
	}

	public void removeLayoutComponent(Component component) {
	}
}
