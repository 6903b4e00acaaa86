package eltanor.layout;

import eltanor.Widget;

/**
 * Sizes and places the children of a widget. One layout may be shared by many widgets.
 */
public interface Layout {
	/**
	 * A negative preferred width means no limit.
	 */
	Metrics getPreferredSize(Widget widget, int preferredWidth);

	void doLayout(Widget widget);
}
