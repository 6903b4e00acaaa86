/*
 * A plain container that lays out its children with one TableLayout shared by every Pane.
 */
package eltanor;

import eltanor.layout.Layout;
import eltanor.layout.TableLayout;

public class Pane extends Widget {
    private static final Layout layout = new TableLayout(0, 4, 4, 4, 4, 4, 4);

    public Pane() {
        setLayout(layout);
    }
}
