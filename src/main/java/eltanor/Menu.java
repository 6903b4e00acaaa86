/*
 * A menu entry that works either in a MenuBar or, as a submenu, inside a PopupMenu, with the mode
 * fixed by setParent. Mouse and key events ask the parent to select this menu. The parent then
 * calls setSelected(boolean), which shows or removes the lazily made popup. CLOSED events clear
 * the parent's selection, and ITEM_SELECTED events from a submenu are passed on to the enclosing
 * popup.
 */
package eltanor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import eltanor.layout.InlineLayout;
import eltanor.layout.Layout;

public class Menu extends Widget {
    private static final Layout layout = new InlineLayout(2, 6, 2, 20, 4);
    /**
     * The layout used once the menu is attached to anything but a PopupMenu.
     */
    private static final Layout barlayout = new InlineLayout(3, 6, 2, 6, 4);
    private PopupMenu popup;
    private transient boolean selected, insidePopup;

    public Menu() {
        setLayout(layout);
    }

    public Menu(String text) {
        setLayout(layout);
        add(new Text(text));
    }

    public Menu(Widget... widgets) {
        setLayout(layout);
        for (Widget widget : widgets) {
            add(widget);
        }
    }

    @Override
    protected void setParent(Widget parent) {
        super.setParent(parent);
        if (parent != null) {
            // Mode is decided on each attach. A null parent on detach keeps the previous mode and
            // layout.
            insidePopup = parent instanceof PopupMenu;
            if (!insidePopup) {
                setLayout(barlayout);
            }
        }
    }

    public PopupMenu getPopup() {
        // Created on first request. Until then setSelected only updates the highlight.
        if (popup == null) {
            popup = new PopupMenu();
        }
        return popup;
    }

    void setSelected(boolean selected) {
        if (popup != null) {
            if (selected) {
                if (insidePopup) {
                    popup.show(this, -getHeight() - 1, false, true, -6);
                } else {
                    popup.show(this, 0, false, false, 0);
                }
            } else {
                popup.remove();
            }
        }
        this.selected = selected;
        repaint();
    }

    @Override
    protected void process(AWTEvent e) {
        switch (e.getID()) {
        case MouseEvent.MOUSE_ENTERED:
        case PopupMenu.KEY_ENTERED:
            // Inside a popup, hovering selects at once. In the bar, hovering only moves an already
            // open selection, so an open menu follows the mouse across the bar.
            if (insidePopup) {
                select(this);
            } else if (((MenuBar) getParent()).getSelected() != null) {
                select(this);
            }
            break;
        case MouseEvent.MOUSE_PRESSED:
            // In the bar, a press opens a menu only when none is open yet.
            if (!insidePopup && ((MenuBar) getParent()).getSelected() == null) {
                select(this);
            }
            break;
        case PopupMenu.CLOSED:
            // Clearing the parent's selection makes it call setSelected(false), which removes the
            // popup.
            select(null);
            break;
        case MenuItem.ITEM_SELECTED:
            if (insidePopup) {
                getParent().process(e);
            }
            break;
        }
    }

    private void select(Menu menu) {
        if (insidePopup) {
            ((PopupMenu) getParent()).setSelected(menu);
        } else {
            ((MenuBar) getParent()).setSelected(menu);
        }
    }

    @Override
    protected void paint(Graphics2D g) {
        if (insidePopup) {
            g.setColor(selected ? new Color(0x3070a0) : new Color(0xe8e8e8));
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(Color.darkGray);
            // A right-pointing triangle 8 pixels square, 6 pixels from the right edge, marks a
            // submenu.
            int x = getWidth() - 8 - 6, y = (getHeight() - 8) / 2;
            g.fillPolygon(new int[] { x, x + 8, x }, new int[] { y, y + 4, y + 8 }, 3);
        } else if (selected) {
            g.setColor(Color.lightGray);
            g.drawRect(0, 0, getWidth() - 1, getHeight());
            g.setColor(new Color(0x3070a0));
            g.fillRect(1, 1, getWidth() - 2, getHeight() - 1);
        }
        g.setColor(selected ? Color.white : Color.black);
    }
}
