/*
 * A container that can run as a modal dialog or be placed next to an invoking widget. showModal
 * adds the pane to the invoker's desktop and moves focus into it. It then pumps the AWT event
 * queue itself on the dispatch thread until the pane loses its parent, and afterwards hands focus
 * back to the invoker. While modal, hit testing with no child under the point yields the pane, and
 * presses outside its rectangle only beep.
 */
package eltanor;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.MenuComponent;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import eltanor.layout.InlineLayout;
import eltanor.layout.Layout;
import eltanor.layout.Metrics;

public class DialogPane extends Widget {
    private static final Layout layout = new InlineLayout(6, 12, 6, 12, 4);
    /**
     * Set by showModal and read afterwards by popup for placement.
     */
    private transient Widget invoker;
    private transient boolean modal;

    public DialogPane(Widget... widgets) {
        setLayout(layout);
        for (Widget widget : widgets) {
            add(widget);
        }
    }

    public void showModal(Widget invoker) {
        this.invoker = invoker;
        modal = true;
        invoker.getDesktop().add(this);
        // Focus goes to what getFocusable returns, or to the pane itself when that is null.
        Widget focusable = getFocusable();
        if (focusable != null) {
            focusable.requestFocus();
        } else {
            requestFocus();
        }
        try { // nested event loop until this dialog is removed
            // The loop takes over the dispatch thread's own pumping, so it must run on that
            // thread; elsewhere it throws before taking any event.
            if (!EventQueue.isDispatchThread()) {
                throw new IllegalArgumentException();
            }
            EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
            // The loop ends only when some dispatched event leads to the pane being removed from
            // its parent.
            while (getParent() != null) {
                AWTEvent event = queue.getNextEvent(); // blocking
                // Active events run themselves and any other event goes to its source component or
                // menu component, as the dispatch thread would send it.
                if (event instanceof ActiveEvent) {
                    ((ActiveEvent) event).dispatch();
                } else if (event.getSource() instanceof Component) {
                    ((Component) event.getSource()).dispatchEvent(event);
                } else if (event.getSource() instanceof MenuComponent) {
                    ((MenuComponent) event.getSource()).dispatchEvent(event);
                }
            }
        } catch (InterruptedException e) { // ignore
        }
        // return the focus to the invoker
        invoker.requestFocus();
    }

    boolean isModal() {
        return modal;
    }

    @Override
    protected Widget getWidgetAt(int mx, int my) {
        Widget widget = super.getWidgetAt(mx, my);
        return modal && widget == null ? this : widget; // for real dialogs no direct access to parent is allowed
    }

    @Override
    protected void process(AWTEvent e) {
        if (modal) {
            switch (e.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                MouseEvent me = (MouseEvent) e;
                // Coordinates are relative to the pane, so a press left of or above it arrives
                // with negative x or y.
                if (me.getX() < 0 || me.getY() < 0 || me.getX() >= getWidth() || me.getY() >= getHeight()) {
                    Toolkit.getDefaultToolkit().beep();
                }
                break;
            }
        }
    }

    void popup() {
        // The invoker's position is summed up the parent chain into the top ancestor's
        // coordinates. invoker must already be set.
        int ix = 0, iy = 0, ih = invoker.getHeight();
        Widget root = null;
        for (Widget widget = invoker; widget != null; widget = widget.getParent()) {
            ix += widget.getX();
            iy += widget.getY();
            root = widget;
        }
        int dw = root.getWidth(), dh = root.getHeight();
        Metrics metrics = getPreferredSize(dw);
        int w = Math.min(metrics.getWidth(), dw), h = Math.min(metrics.getHeight(), dh), x = 0, y = 0;
        // For example, with a root height of 400, iy 300, ih 20 and h 120, only 80 pixels remain
        // below, and 300 above is enough, so y is 300 - 120 = 180.
        if (h <= dh - iy - ih) { // bottom fit
            y = iy + ih;
        } else if (h <= iy) { // top fit
            y = iy - h;
        } else { // no fit, align to the bottom
            y = dh - h;
        }
        // x is clamped so the right edge stays inside the root. With ix 350, dw 400 and w 100, x
        // becomes 300.
        x = Math.min(ix, dw - w);
        setBounds(x, y, w, h);
    }

    @Override
    protected void paint(Graphics2D g) {
        g.setPaint(new GradientPaint(0, 1, Color.white, 0, getHeight() - 3, new Color(0xd0d0d0)));
        g.fillRoundRect(0, 0, getWidth(), getHeight(), 12, 12);
        g.setColor(Color.gray);
        g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 12, 12);
        g.setColor(Color.black);
    }
}
