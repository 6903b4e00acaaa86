package eltanor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import eltanor.layout.Layout;
import eltanor.layout.Metrics;
import eltanor.layout.TableLayout;

/**
 * Column of Menus and MenuItems placed on the desktop beside its invoker. The open popups get
 * the key events: Up and Down move the highlight, Enter activates, Right enters a nested menu,
 * Left and Escape close.
 */
public class PopupMenu extends Widget {
	/** Sent to a child when the keyboard moves the highlight onto it. */
	static final int KEY_ENTERED = 508;
	/** Sent to a child when the keyboard moves the highlight off it. */
	static final int KEY_EXITED = 509;
	/** Sent to the highlighted child on Enter: activate it. */
	static final int KEY_ACTIVATED = 511;
	/** Sent to the invoker once the popup has closed. */
	static final int CLOSED = 1002;
	// One column inside the 1 px border.
	private static final Layout layout = new TableLayout(1, 1, 1, 1, 1, 0, 0);
	private transient Widget invoker, selected;

	public PopupMenu() {
		setLayout(layout);
	}

	/**
	 * Adds the popup to the invoker's desktop, below the invoker or beside it when nextTo is true.
	 * The offsets shift it from there: x by dx, and y by dy from the invoker's bottom. With
	 * invokerWidth it is at least as wide as the invoker. It is kept inside the desktop.
	 */
	void show(Widget invoker, int dy, boolean invokerWidth, boolean nextTo, int dx) {
		this.invoker = invoker;
		Desktop desktop = invoker.getDesktop();
		int ix = 0, iy = 0;
		for (Widget widget = invoker; widget != desktop; widget = widget.getParent()) {
			ix += widget.getX();
			iy += widget.getY();
		}
		Metrics metrics = getPreferredSize(-1);
		int w = Math.max(metrics.getWidth(), invokerWidth ? invoker.getWidth() : 0), h = metrics.getHeight();
		int x = (nextTo ? ix + invoker.getWidth() : ix) + dx, y = iy + invoker.getHeight() + dy;
		if (y + h > desktop.getHeight()) {
			// No room below: a dropdown opens above its invoker, a nested popup moves up.
			y = nextTo ? desktop.getHeight() - h : iy - h;
		}
		setBounds(Math.max(0, Math.min(x, desktop.getWidth() - w)), Math.max(0, y), w, h);
		desktop.add(this);
	}

	Widget getInvoker() {
		return invoker;
	}

	/**
	 * Highlights the given Menu or MenuItem and clears the old one. A Menu opens or closes its
	 * own popup with it.
	 */
	void setSelected(Widget widget) {
		if (selected != widget) {
			if (selected != null) {
				select(selected, false);
			}
			selected = widget;
			if (selected != null) {
				select(selected, true);
			}
		}
	}

	Widget getSelected() {
		return selected;
	}

	private static void select(Widget widget, boolean selected) {
		if (widget instanceof Menu) {
			((Menu) widget).setSelected(selected);
		} else {
			((MenuItem) widget).setSelected(selected);
		}
	}

	/**
	 * Closes a nested popup first, leaves the desktop and then tells the invoker. A closed popup
	 * does nothing.
	 */
	@Override
	public void remove() {
		if (getParent() != null) {
			setSelected(null);
			super.remove();
			invoker.process(new ActionEvent(this, CLOSED, null));
		}
	}

	@Override
	protected void process(AWTEvent e) {
		switch (e.getID()) {
		case MenuItem.ITEM_SELECTED:
			// An activated item anywhere below closes every popup up to the bar.
			invoker.process(e);
			remove();
			break;
		case KeyEvent.KEY_PRESSED:
			int code = ((KeyEvent) e).getKeyCode(), i = selected != null ? selected.getIndex() : -1;
			if (code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN) {
				i = code == KeyEvent.VK_UP ? (i < 0 ? getWidgetCount() : i) - 1 : i + 1;
				if (i >= 0 && i < getWidgetCount()) {
					if (selected != null) {
						selected.process(new ActionEvent(this, KEY_EXITED, null));
					}
					getWidget(i).process(new ActionEvent(this, KEY_ENTERED, null));
				}
			} else if (code == KeyEvent.VK_ENTER && selected != null) {
				selected.process(new ActionEvent(this, KEY_ACTIVATED, null));
			} else if (code == KeyEvent.VK_RIGHT && selected instanceof Menu) {
				PopupMenu popup = ((Menu) selected).getPopup();
				if (popup.getWidgetCount() > 0) {
					popup.getWidget(0).process(new ActionEvent(popup, KEY_ENTERED, null));
				}
			} else if (code == KeyEvent.VK_ESCAPE || (code == KeyEvent.VK_LEFT && invoker.getParent() instanceof PopupMenu)) {
				remove();
			}
			break;
		}
	}

	@Override
	protected void paint(Graphics2D g) {
		g.setColor(new Color(0xe8e8e8));
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.gray);
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		g.setColor(Color.black);
	}
}
