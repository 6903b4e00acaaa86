/*
 * Stacks children top down: the preferred size is the widest child by the sum of the children's
 * heights, and doLayout gives each child the widget's full width and its preferred height.
 */
package eltanor.layout;

import eltanor.Widget;

/**
 * Children stacked top down at their preferred heights, each as wide as the widget.
 */
public class RowLayout implements Layout {

	public Metrics getPreferredSize(Widget widget, int preferredWidth) {
		int w = 0, h = 0;
		for (int i = 0; i < widget.getWidgetCount(); i++) {
			Metrics metrics = widget.getWidget(i).getPreferredSize(preferredWidth);
			w = Math.max(w, metrics.getWidth());
			h += metrics.getHeight();
		}
		return new Metrics(w, h);
	}

	public void doLayout(Widget widget) {
		int y = 0;
		for (int i = 0; i < widget.getWidgetCount(); i++) {
			Widget child = widget.getWidget(i);
			// Each child's height is asked for at the widget's actual width, so a child whose
			// height depends on width is measured at the width it gets.
			int h = child.getPreferredSize(widget.getWidth()).getHeight();
			child.setBounds(0, y, widget.getWidth(), h);
			y += h;
		}
	}
}
