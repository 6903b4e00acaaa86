/*
 * A horizontal bar holding top-level menus, with at most one of them selected. Selection changes
 * go through setSelected, which turns off the old menu before turning on the new one, so that each
 * menu opens or closes its own popup.
 */
package eltanor;

import java.awt.Color;
import java.awt.Graphics2D;

import eltanor.layout.InlineLayout;
import eltanor.layout.Layout;

public class MenuBar extends Widget {
    private static final Layout layout = new InlineLayout(0, 0, 1, 0, 4);
    private transient Menu selected;

    public MenuBar() {
        setLayout(layout);
    }

    public MenuBar(Widget... widgets) {
        setLayout(layout);
        for (Widget widget : widgets) {
            add(widget);
        }
    }

    void setSelected(Menu menu) {
        // Selecting the menu already selected does nothing, so its popup is not shown again.
        if (selected != menu) {
            if (selected != null) {
                selected.setSelected(false);
            }
            selected = menu;
            if (selected != null) {
                selected.setSelected(true);
            }
        }
    }

    Menu getSelected() {
        return selected;
    }

    @Override
    protected void paint(Graphics2D g) {
        g.setColor(new Color(0xe6edf7));
        // The fill stops one row short so the gray bottom line has its own pixel row.
        g.fillRect(0, 0, getWidth(), getHeight() - 1);
        g.setColor(Color.lightGray);
        g.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1);
        g.setColor(Color.darkGray);
    }
}
