/*
 * A tree row. A Row keeps its child widgets in a private list outside the widget tree until it is
 * expanded. Expanding inserts them into the same parent directly after this row, and collapsing
 * removes them, first collapsing any child Node so deeper rows go too. A press in the leftmost 12
 * pixels toggles the row, and expansion listeners run after each real change.
 */
package eltanor;

import java.awt.AWTEvent;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import eltanor.event.Listener;
import eltanor.layout.InlineLayout;
import eltanor.layout.Layout;

public class Node extends Row {
    private static final Layout layout = new InlineLayout(2, 12, 3, 2, 4);
    private boolean expanded;
    /**
     * Null when the node has no children. Paint, process and setExpanded treat that as a leaf.
     */
    private ArrayList<Widget> nodes;
    private Listener expansionListener;

    public Node() {
        setLayout(layout);
    }

    public Node(String text) {
        setLayout(layout);
        add(new Text(text));
    }

    public Node(Widget... widgets) {
        setLayout(layout);
        for (Widget widget : widgets) {
            add(widget);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void addNode(Widget widget) {
        if (nodes == null) {
            nodes = new ArrayList<Widget>();
        }
        // Only the list changes here; the widget is inserted into the parent when
        // setExpanded(true) runs.
        nodes.add(widget);
    }

    public void removeNode(Widget widget) {
        // While expanded, the child's row, and the rows of its own children, leave the parent too.
        if (nodes.remove(widget) && expanded) {
            if (widget instanceof Node) {
                ((Node) widget).setExpanded(false); // recursively
            }
            widget.remove();
        }
        // Dropping the last child resets the list to null and collapses the row, which hides the
        // arrow and turns setExpanded into a no-op.
        if (nodes.size() == 0) {
            nodes = null;
            expanded = false;
        }
    }

    public int getNodeCount() {
        return nodes != null ? nodes.size() : 0;
    }

    public Widget getNode(int index) {
        return nodes.get(index);
    }

    public void addExpansionListener(Listener listener) {
        expansionListener = Listener.add(expansionListener, listener);
    }

    public void removeExpansionListener(Listener listener) {
        expansionListener = Listener.remove(expansionListener, listener);
    }

    public void setExpanded(boolean expanded) {
        // An unchanged state or a leaf returns early, so listeners fire only on a real change.
        if (this.expanded == expanded || nodes == null) {
            return;
        }
        this.expanded = expanded;
        if (expanded) {
            Widget parent = getParent();
            // Children go right after this row in the same parent. With index 4 and three
            // children, they take positions 5, 6 and 7, so the node must already have a parent.
            int n = nodes.size(), index = getIndex();
            for (int i = 0; i < n; i++) {
                parent.add(nodes.get(i), index + 1 + i);
            }
        } else {
            for (Widget widget : nodes) {
                // Collapsing a child first removes its own rows, so no grandchild row is left
                // behind.
                if (widget instanceof Node) {
                    ((Node) widget).setExpanded(false); // recursively
                }
                widget.remove();
            }
        }
        Listener.invoke(expansionListener);
    }

    @Override
    protected void process(AWTEvent e) {
        // Only a press in the 12-pixel arrow column of a node with children toggles it; every
        // other event goes to Row.
        if (e.getID() == MouseEvent.MOUSE_PRESSED && nodes != null && ((MouseEvent) e).getX() < 12) {
            setExpanded(!expanded);
        } else {
            super.process(e);
        }
    }

    @Override
    protected void paint(Graphics2D g) {
        super.paint(g);
        if (nodes != null) {
            // The 8-pixel arrow sits at x 2. It points down when expanded and right when
            // collapsed.
            int tx = 2, ty = (getHeight() - 8 - 1) / 2;
            g.fillPolygon(expanded ? new int[] { tx, tx + 4, tx + 8 } : new int[] { tx, tx + 8, tx },
                    expanded ? new int[] { ty, ty + 8, ty } : new int[] { ty, ty + 4, ty + 8 },
                    3);
        }
    }
}
