package eltanor;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

/**
 * Root of a widget tree, hosted in an AWT component. Ordinary children are stacked top down and
 * the last one takes the rest of the height. Popups keep the place they were shown at, modal
 * dialog panes are placed beside their invokers. Events reach the widgets through the component's
 * dispatchEvent.
 */
public class Desktop extends Widget {
	private final Host component = new Host();
	private transient Widget mouse, pressed, focus;

	public Component getComponent() {
		return component;
	}

	Widget getMouseWidget() {
		return mouse;
	}

	Widget getPressedWidget() {
		return pressed;
	}

	Widget getFocus() {
		return focus;
	}

	void setFocus(Widget widget) {
		if (focus != widget) {
			Widget old = focus;
			focus = widget;
			if (old != null) {
				old.process(new FocusEvent(component, FocusEvent.FOCUS_LOST));
			}
			widget.process(new FocusEvent(component, FocusEvent.FOCUS_GAINED));
		}
	}

	private static boolean isStacked(Widget widget) {
		return !(widget instanceof PopupMenu) && !(widget instanceof DialogPane && ((DialogPane) widget).isModal());
	}

	@Override
	public void doLayout() {
		int last = -1, y = 0;
		for (int i = 0; i < getWidgetCount(); i++) {
			if (isStacked(getWidget(i))) {
				last = i;
			}
		}
		for (int i = 0; i <= last; i++) {
			Widget widget = getWidget(i);
			if (isStacked(widget)) {
				int h = i == last ? getHeight() - y : widget.getPreferredSize(getWidth()).getHeight();
				widget.setBounds(0, y, getWidth(), h);
				y += h;
			}
		}
	}

	/**
	 * Takes the component's size, lays out the stacked children's trees, and only then places the
	 * modal dialogs, whose places depend on their invokers'.
	 */
	@Override
	void layoutTree() {
		setBounds(0, 0, component.getWidth(), component.getHeight());
		doLayout();
		for (int i = 0; i < getWidgetCount(); i++) {
			if (isStacked(getWidget(i)) || getWidget(i) instanceof PopupMenu) {
				getWidget(i).layoutTree();
			}
		}
		for (int i = 0; i < getWidgetCount(); i++) {
			if (!isStacked(getWidget(i)) && getWidget(i) instanceof DialogPane) {
				((DialogPane) getWidget(i)).popup();
				getWidget(i).layoutTree();
			}
		}
	}

	private void dispatch(AWTEvent e) {
		layoutTree();
		if (e instanceof MouseEvent) {
			MouseEvent me = (MouseEvent) e;
			Widget hit = e.getID() != MouseEvent.MOUSE_EXITED ? getWidgetAt(me.getX(), me.getY()) : null;
			switch (e.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				component.requestFocus();
				closePopups(hit);
				setMouse(hit, me);
				pressed = hit;
				send(hit, me, me.getID());
				break;
			case MouseEvent.MOUSE_RELEASED:
				// The widget that got the press gets the release, wherever the pointer is.
				Widget widget = pressed;
				pressed = null;
				send(widget, me, me.getID());
				setMouse(hit, me);
				break;
			case MouseEvent.MOUSE_DRAGGED:
				setMouse(hit, me);
				send(pressed, me, me.getID());
				break;
			case MouseEvent.MOUSE_MOVED:
				setMouse(hit, me);
				send(hit, me, me.getID());
				break;
			case MouseEvent.MOUSE_ENTERED:
			case MouseEvent.MOUSE_EXITED:
				setMouse(hit, me);
				break;
			}
		} else if (e instanceof KeyEvent) {
			Widget widget = getKeyTarget();
			if (widget != null) {
				widget.process(e);
			}
		}
	}

	/**
	 * Open popups take the keys before the focused widget: the topmost one with a highlighted
	 * entry, else the topmost one. A focused widget no longer on this desktop gets nothing.
	 */
	private Widget getKeyTarget() {
		PopupMenu top = null;
		for (int i = getWidgetCount() - 1; i >= 0; i--) {
			if (getWidget(i) instanceof PopupMenu) {
				PopupMenu popup = (PopupMenu) getWidget(i);
				if (popup.getSelected() != null) {
					return popup;
				}
				if (top == null) {
					top = popup;
				}
			}
		}
		return top != null ? top : isAncestorOf(focus) ? focus : null;
	}

	/**
	 * A press outside every popup closes them all, unless it is on a popup's invoker, which
	 * decides itself.
	 */
	private void closePopups(Widget hit) {
		for (int i = 0; i < getWidgetCount(); i++) {
			Widget widget = getWidget(i);
			if (widget instanceof PopupMenu && (widget.isAncestorOf(hit) || ((PopupMenu) widget).getInvoker() == hit)) {
				return;
			}
		}
		for (int i = getWidgetCount() - 1; i >= 0; i = Math.min(i - 1, getWidgetCount() - 1)) {
			if (getWidget(i) instanceof PopupMenu) {
				getWidget(i).remove();
			}
		}
	}

	/**
	 * Moves the pointer to another widget with exit and enter events.
	 */
	private void setMouse(Widget widget, MouseEvent e) {
		if (mouse != widget) {
			Widget old = mouse;
			mouse = widget;
			send(old, e, MouseEvent.MOUSE_EXITED);
			send(widget, e, MouseEvent.MOUSE_ENTERED);
		}
	}

	/**
	 * Sends a copy of the event with the given id in the widget's own coordinates. A widget no
	 * longer on this desktop gets nothing.
	 */
	private void send(Widget widget, MouseEvent e, int id) {
		int x = e.getX(), y = e.getY();
		for (Widget w = widget; w != this; w = w.getParent()) {
			if (w == null) {
				return;
			}
			x -= w.getX();
			y -= w.getY();
		}
		widget.process(new MouseEvent(component, id, e.getWhen(), e.getModifiersEx(), x, y, e.getClickCount(), e.isPopupTrigger(), e.getButton()));
	}

	/**
	 * Paints through an image, so repaints do not flicker.
	 */
	private class Host extends Canvas {
		private transient BufferedImage buffer;

		Host() {
			enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
			setFocusable(true);
			// Input method events would end DialogPane's modal loop.
			enableInputMethods(false);
		}

		@Override
		protected void processEvent(AWTEvent e) {
			super.processEvent(e);
			dispatch(e);
		}

		@Override
		public void update(Graphics g) {
			paint(g);
		}

		@Override
		public void paint(Graphics g) {
			int w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
			if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) {
				buffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			}
			layoutTree();
			Graphics2D bg = buffer.createGraphics();
			bg.setFont(font);
			bg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			bg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			bg.setColor(new Color(0xf4f4f4));
			bg.fillRect(0, 0, w, h);
			bg.setColor(Color.black);
			paintTree(bg);
			bg.dispose();
			g.drawImage(buffer, 0, 0, null);
		}
	}
}
