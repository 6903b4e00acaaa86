/*
 * Lays children out in rows of two, with even indices as labels and odd indices as the fields
 * beside them. layoutContainer and preferredLayoutSize share labelWidth and rowHeight, so the
 * label column is as wide as the widest label and each row is as tall as the taller of its pair.
 * With an odd child count, the last row holds a label alone.
 */
package eltanor.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Two columns, labels and fields: children alternate label, field. The label column is as wide as
 * its widest label, the fields take the rest of the width; rows keep their preferred heights.
 */
public class TableLayout implements LayoutManager {

	/**
	 * Used both between the two columns and below each row.
	 */
	private static final int GAP = 6;

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int labelWidth = labelWidth(parent);
		int fieldX = insets.left + labelWidth + GAP;
		// Example: left inset 4 and widest label 80 give fieldX 90; a 300-pixel parent with right
		// inset 4 leaves fields 206 wide.
		int fieldWidth = parent.getWidth() - fieldX - insets.right;
		int y = insets.top;
		for (int i = 0; i < parent.getComponentCount(); i += 2) {
			int height = rowHeight(parent, i);
			Component label = parent.getComponent(i);
			// The label keeps its own height and is centred in the row: a 16-pixel label in a
			// 24-pixel row sits 4 pixels down, while the field fills the whole row.
			label.setBounds(insets.left, y + (height - label.getPreferredSize().height) / 2, labelWidth, label.getPreferredSize().height);
			if (i + 1 < parent.getComponentCount()) {
				parent.getComponent(i + 1).setBounds(fieldX, y, fieldWidth, height);
			}
			y += height + GAP;
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		int fieldWidth = 0, height = 0;
		for (int i = 0; i < parent.getComponentCount(); i += 2) {
			if (i + 1 < parent.getComponentCount()) {
				fieldWidth = Math.max(fieldWidth, parent.getComponent(i + 1).getPreferredSize().width);
			}
			// GAP follows every row, the last included, so the preferred height ends with one gap
			// left empty below the final row.
			height += rowHeight(parent, i) + GAP;
		}
		return new Dimension(insets.left + labelWidth(parent) + GAP + fieldWidth + insets.right, insets.top + height + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	private static int labelWidth(Container parent) {
		int width = 0;
		for (int i = 0; i < parent.getComponentCount(); i += 2) {
			width = Math.max(width, parent.getComponent(i).getPreferredSize().width);
		}
		return width;
	}

	private static int rowHeight(Container parent, int i) {
		int height = parent.getComponent(i).getPreferredSize().height;
		// A label with no field after it sets the row height alone.
		return i + 1 < parent.getComponentCount() ? Math.max(height, parent.getComponent(i + 1).getPreferredSize().height) : height;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}
}
