package eltanor;

import java.awt.AWTEvent;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import eltanor.layout.Layout;
import eltanor.layout.Metrics;

/**
 * Base of every widget: a node in the widget tree with bounds in its parent's coordinates, an
 * optional layout, painting and event processing.
 */
public class Widget {
	static final Font font = new Font(Font.DIALOG, Font.PLAIN, 12);
	private static final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)
			.createGraphics().getFontMetrics(font);
	private Widget parent;
	private final ArrayList<Widget> widgets = new ArrayList<Widget>();
	private int x, y, width, height;
	private Layout layout;

	public void add(Widget widget) {
		add(widget, widgets.size());
	}

	/**
	 * A widget that already has a parent leaves it first.
	 */
	public void add(Widget widget, int index) {
		widget.remove();
		widgets.add(index, widget);
		widget.setParent(this);
		repaint();
	}

	/**
	 * Removes this widget from its parent. Without a parent it does nothing.
	 */
	public void remove() {
		if (parent != null) {
			parent.repaint();
			parent.widgets.remove(this);
			setParent(null);
		}
	}

	public void removeAll() {
		while (!widgets.isEmpty()) {
			widgets.get(widgets.size() - 1).remove();
		}
	}

	public Widget getParent() {
		return parent;
	}

	protected void setParent(Widget parent) {
		this.parent = parent;
	}

	/**
	 * Index in the parent, or -1 without a parent.
	 */
	public int getIndex() {
		return parent != null ? parent.widgets.indexOf(this) : -1;
	}

	public Widget getWidget(int index) {
		return widgets.get(index);
	}

	public int getWidgetCount() {
		return widgets.size();
	}

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setLayout(Layout layout) {
		this.layout = layout;
	}

	/**
	 * A negative preferred width means no limit. Without a layout the size is zero.
	 */
	public Metrics getPreferredSize(int preferredWidth) {
		return layout != null ? layout.getPreferredSize(this, preferredWidth) : new Metrics(0, 0);
	}

	/**
	 * Places the children. The desktop calls it top down, so children are laid out after their
	 * parent.
	 */
	public void doLayout() {
		if (layout != null) {
			layout.doLayout(this);
		}
	}

	/**
	 * Lays out this widget and then every descendant.
	 */
	void layoutTree() {
		doLayout();
		for (int i = 0; i < widgets.size(); i++) {
			widgets.get(i).layoutTree();
		}
	}

	/**
	 * Paints this widget and then its children on top, each clipped to its bounds. The colour a
	 * widget leaves in g is the colour its children start with.
	 */
	void paintTree(Graphics2D g) {
		paint(g);
		for (int i = 0; i < widgets.size(); i++) {
			Widget widget = widgets.get(i);
			Graphics2D wg = (Graphics2D) g.create(widget.x, widget.y, widget.width, widget.height);
			widget.paintTree(wg);
			wg.dispose();
		}
	}

	protected void paint(Graphics2D g) {
	}

	public void repaint() {
		Desktop desktop = getDesktop();
		if (desktop != null) {
			desktop.getComponent().repaint();
		}
	}

	/**
	 * Mouse events arrive in this widget's coordinates, key events while it is focused.
	 */
	protected void process(AWTEvent e) {
	}

	/**
	 * The deepest widget under the point given in this widget's coordinates, later children
	 * first, or null if the point is outside.
	 */
	protected Widget getWidgetAt(int mx, int my) {
		for (int i = widgets.size() - 1; i >= 0; i--) {
			Widget widget = widgets.get(i);
			Widget hit = widget.getWidgetAt(mx - widget.x, my - widget.y);
			if (hit != null) {
				return hit;
			}
		}
		return mx >= 0 && my >= 0 && mx < width && my < height ? this : null;
	}

	/**
	 * True while the pointer is over this widget or one of its descendants.
	 */
	public boolean isMouseInside() {
		Desktop desktop = getDesktop();
		return desktop != null && isAncestorOf(desktop.getMouseWidget());
	}

	/**
	 * True while the pointer is inside and the button pressed on this widget is still down.
	 */
	public boolean isPressedInside() {
		Desktop desktop = getDesktop();
		return desktop != null && isAncestorOf(desktop.getPressedWidget()) && isMouseInside();
	}

	boolean isAncestorOf(Widget widget) {
		for (; widget != null; widget = widget.parent) {
			if (widget == this) {
				return true;
			}
		}
		return false;
	}

	protected boolean isFocusable() {
		return false;
	}

	public void requestFocus() {
		Desktop desktop = getDesktop();
		if (desktop != null) {
			desktop.setFocus(this);
		}
	}

	public boolean isFocused() {
		Desktop desktop = getDesktop();
		return desktop != null && desktop.getFocus() == this;
	}

	/**
	 * This widget if it is focusable, else the first focusable descendant, else null.
	 */
	public Widget getFocusable() {
		if (isFocusable()) {
			return this;
		}
		for (Widget widget : widgets) {
			Widget focusable = widget.getFocusable();
			if (focusable != null) {
				return focusable;
			}
		}
		return null;
	}

	public FontMetrics getFontMetrics() {
		return metrics;
	}

	/**
	 * The root of this widget's tree if it is a desktop, else null.
	 */
	public Desktop getDesktop() {
		Widget widget = this;
		while (widget.parent != null) {
			widget = widget.parent;
		}
		return widget instanceof Desktop ? (Desktop) widget : null;
	}
}
