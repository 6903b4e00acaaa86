/*
 * Tests table selection by mouse and keys, the single-selection mode, and nodes that insert and
 * remove their child rows. Each test gets a fresh instance, so the five rows, the table and the
 * change counter start anew; the listener counts every selection event so the tests can check that
 * events fire only on real changes.
 */
package eltanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class TableTest {
    /**
     * Added in order, so the index into this array is also the row's position in the table.
     */
    private final Row[] rows = { new Row("0"), new Row("1"), new Row("2"), new Row("3"), new Row("4") };
    private final Table table = new Table();
    /**
     * One-element array so the listener lambda can increment it.
     */
    private final int[] changes = new int[1];

    TableTest() {
        for (Row row : rows) {
            table.add(row);
        }
        table.addSelectionListener(() -> changes[0]++);
    }

    /**
     * Turns indexes into the list form getSelectedRows is compared with; no indexes give an empty
     * list.
     */
    private List<Row> rows(int... indexes) {
        return Arrays.stream(indexes).mapToObj(i -> rows[i]).toList();
    }

    @Test
    void clickShiftControlAndKeysSelectFiringOnlyOnChange() throws Exception {
        Screen screen = new Screen(table);
        screen.click(rows[1], 0);
        assertEquals(rows(1), table.getSelectedRows());
        screen.click(rows[1], 0);
        // Clicking the already selected row leaves the selection as it was and fires nothing.
        assertEquals(1, changes[0], "no change, no event");
        // Shift extends from the anchor row 1 to row 3, taking row 2 between them.
        screen.click(rows[3], InputEvent.SHIFT_DOWN_MASK);
        assertEquals(rows(1, 2, 3), table.getSelectedRows());
        // Control toggles row 2 alone out of the range, leaving rows 1 and 3; the count is 3, one
        // per real change.
        screen.click(rows[2], InputEvent.CTRL_DOWN_MASK);
        assertEquals(rows(1, 3), table.getSelectedRows());
        assertEquals(3, changes[0]);
        // Each key replaces the selection with a single row: Home goes to 0, Down to 1, End to 4,
        // Up to 3, and four changes bring the count from 3 to 7.
        screen.key(KeyEvent.VK_HOME);
        assertEquals(rows(0), table.getSelectedRows());
        screen.key(KeyEvent.VK_DOWN);
        assertEquals(rows(1), table.getSelectedRows());
        screen.key(KeyEvent.VK_END);
        assertEquals(rows(4), table.getSelectedRows());
        screen.key(KeyEvent.VK_UP);
        assertEquals(rows(3), table.getSelectedRows());
        assertEquals(7, changes[0]);

        table.setSelectionMode(Table.SINGLE);
        // In single mode Shift no longer extends from the anchor; only the clicked row is
        // selected.
        screen.click(rows[1], InputEvent.SHIFT_DOWN_MASK);
        assertEquals(rows(1), table.getSelectedRows());
        screen.close();
    }

    @Test
    void withNoLeadDownGoesToTheFirstRowAndUpToTheLast() throws Exception {
        Screen screen = new Screen(table);
        // Focus comes without a click, so no row is the lead yet and Down starts at the first row.
        Screen.on(table::requestFocus);
        screen.key(KeyEvent.VK_DOWN);
        assertEquals(rows(0), table.getSelectedRows());
        // Clearing the selection leaves no lead again, so Up picks the last row.
        Screen.on(() -> table.select(null));
        screen.key(KeyEvent.VK_UP);
        assertEquals(rows(4), table.getSelectedRows());
        screen.close();
    }

    @Test
    void singleControlClickOnSelectedRowClearsItWhereverTheTableSits() throws Exception {
        // Two text widgets above move the table away from the pane's origin, so the click must
        // still hit the right row.
        Pane pane = new Pane();
        pane.add(new Text("table below"));
        pane.add(new Text("at index 2"));
        pane.add(table);
        table.setSelectionMode(Table.SINGLE);
        Screen screen = new Screen(pane);
        screen.click(rows[0], 0);
        screen.click(rows[0], InputEvent.CTRL_DOWN_MASK);
        assertEquals(rows(), table.getSelectedRows());
        // Two events: the plain click selects row 0 and the control-click clears it.
        assertEquals(2, changes[0]);
        screen.close();
    }

    @Test
    void nodesInsertAndRemoveTheirRows() throws Exception {
        Table tree = new Table();
        Node fruits = new Node("Fruits"), berries = new Node("Berries");
        Row apple = new Row("Apple"), blue = new Row("Blue"), last = new Row("Last");
        fruits.addNode(apple);
        fruits.addNode(berries);
        berries.addNode(blue);
        tree.add(fruits);
        tree.add(last);
        Screen screen = new Screen(tree);
        // The press on the arrow, in the 12 px left inset, toggles.
        screen.mouse(MouseEvent.MOUSE_PRESSED, fruits, 4, 5, 0);
        // Expanding Fruits inserts only its direct children; Berries stays collapsed.
        assertEquals(List.of(fruits, apple, berries, last), children(tree));
        screen.click(berries, 0);
        // Right on the selected, collapsed Berries expands it, inserting Blue after it.
        screen.key(KeyEvent.VK_RIGHT);
        assertEquals(List.of(fruits, apple, berries, blue, last), children(tree));
        screen.mouse(MouseEvent.MOUSE_PRESSED, fruits, 4, 5, 0);
        // Collapsing Fruits removes every row below it, Blue included, and leaves Berries
        // collapsed too.
        assertEquals(List.of(fruits, last), children(tree));
        assertFalse(berries.isExpanded());
        screen.close();
    }

    /**
     * Copies a widget's children in order, so the table's rows can be compared as a list.
     */
    private static List<Widget> children(Widget widget) {
        Widget[] children = new Widget[widget.getWidgetCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = widget.getWidget(i);
        }
        return List.of(children);
    }
}
