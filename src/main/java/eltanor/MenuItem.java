/*
 * A clickable entry in a PopupMenu. It casts its parent to PopupMenu, so it must live in one.
 * Hover by mouse or key selects it through the parent. A release inside it, or KEY_ACTIVATED, runs
 * the action listeners, sends an ITEM_SELECTED ActionEvent to the parent, and then removes the
 * popup.
 */
package eltanor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import eltanor.event.Listener;
import eltanor.layout.InlineLayout;
import eltanor.layout.Layout;

public class MenuItem extends Widget {
    private static final Layout layout = new InlineLayout(2, 6, 2, 6, 4);
    /**
     * The event id sent to the parent on activation. Menu.process forwards events with this id
     * from submenus.
     */
    public static final int ITEM_SELECTED = 1003;
    private transient boolean selected;
    private Listener actionListener;

    public MenuItem() {
        setLayout(layout);
    }

    public MenuItem(String text) {
        setLayout(layout);
        add(new Text(text));
    }

    public MenuItem(Widget... widgets) {
        setLayout(layout);
        for (Widget widget : widgets) {
            add(widget);
        }
    }

    public void addActionListener(Listener listener) {
        actionListener = Listener.add(actionListener, listener);
    }

    public void removeActionListener(Listener listener) {
        actionListener = Listener.remove(actionListener, listener);
    }

    void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }

    boolean isSelected() {
        return selected;
    }

    @Override
    protected void process(AWTEvent e) {
        switch (e.getID()) {
        case MouseEvent.MOUSE_ENTERED:
        case PopupMenu.KEY_ENTERED:
            ((PopupMenu) getParent()).setSelected(this);
            break;
        case MouseEvent.MOUSE_EXITED:
        case PopupMenu.KEY_EXITED:
            ((PopupMenu) getParent()).setSelected(null);
            break;
        case MouseEvent.MOUSE_RELEASED:
            // A release outside the item does nothing. Inside, there is no break, so control falls
            // through into the activation case.
            if (!isMouseInside()) {
                return;
            }
        case PopupMenu.KEY_ACTIVATED:
            // Listeners run before the popup is removed, while the item is still attached.
            Listener.invoke(actionListener);
            getParent().process(new ActionEvent(this, ITEM_SELECTED, null));
            ((PopupMenu) getParent()).remove();
            break;
        }
    }

    @Override
    protected void paint(Graphics2D g) {
        g.setColor(selected ? new Color(0x3070a0) : new Color(0xe8e8e8));
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(selected ? Color.white : Color.black);
    }
}
