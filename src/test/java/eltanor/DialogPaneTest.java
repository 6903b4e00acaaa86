/*
 * Checks that a dialog pane shown modally holds its caller until the pane is removed, takes the
 * focus and later hands it back, keeps presses outside from reaching other widgets, and sits below
 * or above the widget that invoked it. The modal call runs inside a posted event so the test
 * thread can inspect the screen while that call is still blocked; empty Screen.on calls wait until
 * the events queued before them have run.
 */
package eltanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.InputMethodEvent;

import org.junit.jupiter.api.Test;

class DialogPaneTest {

    /**
     * Builds a table of the given number of rows labelled "row 0" onward, so the stacked tables
     * differ only in height.
     */
    private static Table table(int rows) {
        Table table = new Table();
        for (int i = 0; i < rows; i++) {
            table.add(new Row("row " + i));
        }
        return table;
    }

    @Test
    void modalBlocksUntilRemovedBelowOrAboveInvokerAndGivesFocusBack() throws Exception {
        // The last stacked child takes the rest of the height, so nothing fits below it.
        Table top = table(1), middle = table(3), bottom = table(1);
        Screen screen = new Screen(top, middle, bottom);
        Table close = table(1);
        DialogPane pane = new DialogPane(new Text("Modal"), close);
        boolean[] returned = new boolean[1];
        // showModal blocks inside this event, so it is posted rather than waited for; the flag
        // turns true only once it returns.
        EventQueue.invokeLater(() -> {
            pane.showModal(top);
            returned[0] = true;
        });
        // This empty call runs only once the queue reaches it, after the posted modal call has put
        // the pane on the desktop.
        Screen.on(() -> {
        });
        assertSame(screen.desktop, pane.getParent());
        assertTrue(close.isFocused());
        // Neither a component event nor an active event: the loop goes on.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new InputMethodEvent(screen.desktop.getComponent(),
                InputMethodEvent.CARET_POSITION_CHANGED, null, null));
        // A click on the middle table while the pane is up must not select its row.
        screen.click(middle.getWidget(0), 0);
        assertNull(middle.getSelectedRow(), "the press outside reached only the pane");
        // The invoker is the top table at y 0, so the pane starts at that table's bottom edge.
        assertEquals(top.getHeight(), pane.getY(), "below the invoker");
        assertFalse(returned[0]);
        // Removing the pane ends the modal loop; the empty call after it lets showModal return and
        // set the flag before the checks.
        Screen.on(pane::remove);
        Screen.on(() -> {
        });
        assertTrue(returned[0]);
        assertTrue(top.isFocused());

        DialogPane above = new DialogPane(new Text("Modal"));
        // The bottom table has no room below it, so this pane must be placed with its bottom edge
        // on that table's top; the move forces a layout first.
        EventQueue.invokeLater(() -> above.showModal(bottom));
        screen.move(middle);
        assertEquals(bottom.getY(), above.getY() + above.getHeight(), "above the invoker");
        Screen.on(above::remove);
        screen.close();
    }
}
