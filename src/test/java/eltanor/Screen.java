package eltanor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * A desktop in a window on the virtual display, driven by AWT events dispatched to its component
 * on the event thread, as the window would.
 */
class Screen {
    final Desktop desktop = new Desktop();
    private final Component component = desktop.getComponent();
    private final Frame frame = new Frame();

    Screen(Widget... widgets) throws Exception {
        on(() -> {
            for (Widget widget : widgets) {
                desktop.add(widget);
            }
            frame.add(component);
            frame.setSize(400, 300);
            frame.setVisible(true);
        });
    }

    static void on(Runnable runnable) throws Exception {
        EventQueue.invokeAndWait(runnable);
    }

    /**
     * Sends a mouse event at (dx, dy) inside the widget, placed as the desktop lays it out now.
     */
    void mouse(int id, Widget widget, int dx, int dy, int modifiers) throws Exception {
        on(() -> {
            desktop.layoutTree();
            int x = dx, y = dy;
            for (Widget w = widget; w != desktop && w != null; w = w.getParent()) {
                x += w.getX();
                y += w.getY();
            }
            component.dispatchEvent(new MouseEvent(component, id, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
        });
    }

    void click(Widget widget, int modifiers) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, widget, widget.getWidth() / 2, widget.getHeight() / 2, modifiers);
        mouse(MouseEvent.MOUSE_RELEASED, widget, widget.getWidth() / 2, widget.getHeight() / 2, modifiers);
    }

    void move(Widget widget) throws Exception {
        mouse(MouseEvent.MOUSE_MOVED, widget, widget.getWidth() / 2, widget.getHeight() / 2, 0);
    }

    void key(int code) throws Exception {
        on(() -> component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    void close() throws Exception {
        on(frame::dispose);
    }
}
