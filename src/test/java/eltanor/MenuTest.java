/*
 * Walks a menu bar through its mouse handling: a press opens a bar menu's popup, hovering another
 * bar menu then switches popups, hovering a nested menu opens its popup beside it, and clicking an
 * item fires its listener once and closes every open popup and the bar's selection. A popup counts
 * as open while its parent is the desktop.
 */
package eltanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

class MenuTest {

    @Test
    void barPressOpensHoverSwitchesNestedOpensBesideItemFiresAndCloses() throws Exception {
        Menu file = new Menu("File"), edit = new Menu("Edit"), recent = new Menu("Recent");
        MenuItem open = new MenuItem("Open"), notes = new MenuItem("notes.txt");
        int[] fired = new int[1];
        notes.addActionListener(() -> fired[0]++);
        file.getPopup().add(open);
        file.getPopup().add(recent);
        recent.getPopup().add(notes);
        edit.getPopup().add(new MenuItem("Cut"));
        MenuBar bar = new MenuBar(file, edit);
        Screen screen = new Screen(bar, new Pane());
        Desktop desktop = screen.desktop;

        screen.move(file);
        assertNull(file.getPopup().getParent(), "hover alone opens nothing");
        // Only a press on the bar menu, here at (5, 5) inside it, opens its popup.
        screen.mouse(MouseEvent.MOUSE_PRESSED, file, 5, 5, 0);
        assertSame(desktop, file.getPopup().getParent());
        screen.move(edit);
        assertSame(desktop, edit.getPopup().getParent());
        assertNull(file.getPopup().getParent());

        // Hovering File again reopens its popup, where Recent is laid out and can then be hovered.
        screen.move(file);
        screen.move(recent);
        PopupMenu nested = recent.getPopup();
        assertSame(desktop, nested.getParent());
        // Beside the nested menu: its right edge less 6 px, its top less the 1 px border.
        assertEquals(file.getPopup().getX() + recent.getX() + recent.getWidth() - 6, nested.getX());
        // The popup's y plus Recent's y inside it, less the 1 px border.
        assertEquals(file.getPopup().getY() + recent.getY() - 1, nested.getY());

        screen.move(notes);
        // Clicking the item fires once and closes both popups and the bar's selection.
        screen.click(notes, 0);
        assertEquals(1, fired[0]);
        assertNull(nested.getParent());
        assertNull(file.getPopup().getParent());
        assertNull(bar.getSelected());
        screen.close();
    }
}
