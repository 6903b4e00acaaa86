package eltanor.layout;

import eltanor.Widget;

/**
 * Children side by side at their preferred widths, each as high as the content area, inside the
 * insets and with a gap between them.
 */
public class InlineLayout implements Layout {
	private final int top, left, bottom, right, gap;

	public InlineLayout(int top, int left, int bottom, int right, int gap) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.gap = gap;
	}

	public Metrics getPreferredSize(Widget widget, int preferredWidth) {
		int w = 0, h = 0, n = widget.getWidgetCount();
		for (int i = 0; i < n; i++) {
			Metrics metrics = widget.getWidget(i).getPreferredSize(-1);
			w += metrics.getWidth();
			h = Math.max(h, metrics.getHeight());
		}
		return new Metrics(left + w + Math.max(0, n - 1) * gap + right, top + h + bottom);
	}

	public void doLayout(Widget widget) {
		int x = left, h = widget.getHeight() - top - bottom;
		for (int i = 0; i < widget.getWidgetCount(); i++) {
			Widget child = widget.getWidget(i);
			int w = child.getPreferredSize(-1).getWidth();
			child.setBounds(x, top, w, h);
			x += w + gap;
		}
	}
}
