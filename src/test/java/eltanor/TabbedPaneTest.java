/*
 * Checks that a tabbed pane shows only the selected tab's content as its child, switches on tab
 * clicks and on left and right arrow keys, fires its change listener only when the selection
 * really changes, and stops routing keys to content whose tab is no longer shown.
 */
package eltanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.KeyEvent;
import java.util.List;

import org.junit.jupiter.api.Test;

class TabbedPaneTest {

    @Test
    void clickAndArrowKeySwitchContentAndFireChange() throws Exception {
        TabbedPane tabs = new TabbedPane();
        Pane one = new Pane(), two = new Pane();
        tabs.addTab("One", one);
        tabs.addTab("Two", two);
        // One-element array so the listener lambda can count events.
        int[] changes = new int[1];
        tabs.addChangeListener(() -> changes[0]++);
        Screen screen = new Screen(tabs);

        // Clicking the second tab swaps its pane in for the first one and fires once.
        screen.click(tabs.getTab(1), 0);
        assertSame(tabs, two.getParent());
        assertNull(one.getParent());
        assertEquals(1, changes[0]);
        // A second click on the selected tab only focuses, so the keys reach the pane.
        screen.click(tabs.getTab(1), 0);
        assertEquals(1, changes[0]);
        screen.key(KeyEvent.VK_LEFT);
        assertSame(tabs, one.getParent());
        assertNull(two.getParent());
        assertEquals(2, changes[0]);
        // Left at the first tab has nowhere to go, so the count stays at 2.
        screen.key(KeyEvent.VK_LEFT);
        assertEquals(2, changes[0]);
        // With the selected tab removed, an arrow chooses a tab of those left.
        Screen.on(tabs.getTab(0)::remove);
        screen.key(KeyEvent.VK_RIGHT);
        assertSame(tabs, two.getParent());
        screen.close();
    }

    @Test
    void keysDoNotReachATableWhoseTabIsNoLongerShown() throws Exception {
        TabbedPane tabs = new TabbedPane();
        Table table = new Table();
        Row beta = new Row("Beta");
        table.add(beta);
        table.add(new Row("Gamma"));
        tabs.addTab("Table", table);
        tabs.addTab("Other", new Pane());
        Screen screen = new Screen(tabs);
        // Clicking Beta selects it and focuses the table; the next tab click hides the table, so
        // the Down key must leave Beta as the only selected row.
        screen.click(beta, 0);
        screen.click(tabs.getTab(1), 0);
        screen.key(KeyEvent.VK_DOWN);
        assertEquals(List.of(beta), table.getSelectedRows());
        screen.close();
    }
}
