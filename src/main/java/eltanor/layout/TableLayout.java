package eltanor.layout;

import eltanor.Widget;

/**
 * Grid filled row by row; 0 columns puts every child in one row. A column is as wide as its widest
 * child and a row as high as its highest; the last column and row take the extra space. Children
 * fill their cells.
 */
public class TableLayout implements Layout {
	private final int columns, top, left, bottom, right, hgap, vgap;

	public TableLayout(int columns, int top, int left, int bottom, int right, int hgap, int vgap) {
		this.columns = columns;
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public Metrics getPreferredSize(Widget widget, int preferredWidth) {
		int[][] sizes = measure(widget);
		return new Metrics(sum(sizes[0], left + right, hgap), sum(sizes[1], top + bottom, vgap));
	}

	public void doLayout(Widget widget) {
		int[][] sizes = measure(widget);
		int[] widths = sizes[0], heights = sizes[1];
		if (widths.length == 0) {
			return;
		}
		widths[widths.length - 1] += Math.max(0, widget.getWidth() - sum(widths, left + right, hgap));
		heights[heights.length - 1] += Math.max(0, widget.getHeight() - sum(heights, top + bottom, vgap));
		int x = left, y = top;
		for (int i = 0; i < widget.getWidgetCount(); i++) {
			int column = i % widths.length, row = i / widths.length;
			if (column == 0 && row > 0) {
				x = left;
				y += heights[row - 1] + vgap;
			}
			widget.getWidget(i).setBounds(x, y, widths[column], heights[row]);
			x += widths[column] + hgap;
		}
	}

	/**
	 * Column widths and row heights from the children's preferred sizes.
	 */
	private int[][] measure(Widget widget) {
		int n = widget.getWidgetCount(), cols = columns > 0 ? Math.min(columns, n) : n;
		int[] widths = new int[cols], heights = new int[cols > 0 ? (n + cols - 1) / cols : 0];
		for (int i = 0; i < n; i++) {
			Metrics metrics = widget.getWidget(i).getPreferredSize(-1);
			widths[i % cols] = Math.max(widths[i % cols], metrics.getWidth());
			heights[i / cols] = Math.max(heights[i / cols], metrics.getHeight());
		}
		return new int[][] { widths, heights };
	}

	private static int sum(int[] sizes, int insets, int gap) {
		int sum = insets + Math.max(0, sizes.length - 1) * gap;
		for (int size : sizes) {
			sum += size;
		}
		return sum;
	}
}
