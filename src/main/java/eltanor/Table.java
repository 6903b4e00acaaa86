/*
 * Lists rows as children and tracks which are selected under one of three modes. Every selection
 * request goes through select(Row, InputEvent), which applies Shift and Control, moves the lead
 * row (the row last passed in), repaints the old and new lead and notifies listeners only when
 * some row changed. An anchor row marks where a Shift range starts.
 */
package eltanor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import eltanor.event.Listener;
import eltanor.layout.Layout;
import eltanor.layout.RowLayout;

public class Table extends Widget {
	private static final Layout layout = new RowLayout();
	
	public static final int NONE = 0;
	public static final int SINGLE = 1;
	public static final int MULTIPLE = 2;
	
	private int selectionMode;
	private transient Row lead;
	/**
	 * Start of a Shift range; kept across Shift selections so repeated Shift moves grow or shrink
	 * from the same row, and cleared by every other branch.
	 */
	private transient Row anchor;
	private Listener selectionListener;
	
	public Table() {
		setLayout(layout);
		selectionMode = MULTIPLE;
	}
	
	public void setSelectionMode(int selectionMode) {
		if(this.selectionMode != selectionMode) {
			this.selectionMode = selectionMode;
		}
	}
	
	public int getSelectionMode() {
		return selectionMode;
	}
	
	public Row getSelectedRow() {
		for(int i = 0, n = getWidgetCount(); i < n; i++) {
			Row row = (Row) getWidget(i);
			if(row.isSelected()) return row;
		}
		return null;
	}
	
	public List<Row> getSelectedRows() {
		List<Row> selecteds = new ArrayList<Row>();
		for(int i = 0, n = getWidgetCount(); i < n; i++) {
			Row row = (Row) getWidget(i);
			if(row.isSelected()) selecteds.add(row);
		}
		return selecteds;
	}
	
	public void addSelectionListener(Listener listener) {
		selectionListener= Listener.add(selectionListener, listener);
	}
	
	public void removeSelectionListener(Listener listener) {
		selectionListener= Listener.remove(selectionListener, listener);
	}
	
	public void select(Row row) {
		select(row, null);
	}
	
	protected void paint(Graphics2D g) {
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.black);
	}
	protected boolean isFocusable() {
		return true;
	}
	
	protected void process(AWTEvent e) {
		switch(e.getID()) {
		case KeyEvent.KEY_PRESSED:
			KeyEvent ke = (KeyEvent) e;
			int code = ke.getKeyCode();
			int i;
			Row row;
			switch(code) {
			case KeyEvent.VK_HOME:
				for(i = 0, row = null; i < getWidgetCount(); i++) {
					if((row = getSelectableRowAt(i)) != null) break;
				}
				if(row != null) select(row, ke);
				break;
			case KeyEvent.VK_UP:
				// Up and Down skip unselectable rows; with no lead, Up starts from the last row
				// and Down from the first. The key event is passed on so modifiers apply.
				for(i = (lead != null ? lead.getIndex() : getWidgetCount()) - 1, row = null; i >= 0; i--) {
					if((row = getSelectableRowAt(i)) != null) break;
				}
				if(row != null) select(row, ke);
				break;
			case KeyEvent.VK_RIGHT:
				if(lead instanceof Node) {
					Node node = (Node) lead;
					if(!node.isExpanded()) node.setExpanded(true);
				}
				break;
			case KeyEvent.VK_DOWN:
				for(i = (lead != null ? lead.getIndex() : -1) + 1, row = null; i < getWidgetCount(); i++) {
					if((row = getSelectableRowAt(i)) != null) break;
				}
				if(row != null) select(row, ke);
				break;
			case KeyEvent.VK_END:
				for(i = getWidgetCount() - 1, row = null; i >= 0; i--) {
					if((row = getSelectableRowAt(i)) != null) break;
				}
				if(row != null) select(row, ke);
			}
			break;
		case FocusEvent.FOCUS_GAINED:
		case FocusEvent.FOCUS_LOST:
			if(lead != null) lead.repaint();
		}
	}
	
	void select(Row row, InputEvent e) {
		boolean changed = false;
		if(selectionMode == NONE) {
			anchor = null;
		} else if(e != null && e.isShiftDown() && selectionMode != SINGLE) { // extend
			if(anchor == null) anchor = lead;
			Row w;
			boolean in = false;
			for(int i = 0, n = getWidgetCount(); i < n; i++) {
				if((w = getSelectableRowAt(i)) != null) {
					// setSelected comes before the or, so every row is updated even once changed
					// is true.
					changed = w.setSelected(in || w == anchor || w == row) || changed;
					if(w == anchor) in = !in;
					if(w == row) in = !in;
				}
			}
		} else if(e != null && e.isControlDown() && selectionMode == MULTIPLE) {
			if(row.isSelectable()) changed = row.setSelected(!row.isSelected());
			anchor = null;
		} else if(e != null && e.isControlDown() && row.isSelected()) {
			Row w;
			for(int i = 0, n = getWidgetCount(); i < n; i++) {
				if((w = getSelectableRowAt(i)) != null) changed = w.setSelected(false) || changed;
			}
			anchor = null;
		} else {
			// Keeps only row selected; a null row clears every selectable row.
			Row w;
			for(int i = 0, n = getWidgetCount(); i < n; i++) {
				if((w = getSelectableRowAt(i)) != null) changed = w.setSelected(w == row) || changed;
			}
			anchor = null;
		}
		// The lead moves even in NONE mode, so keyboard navigation still works.
		if(lead != row) {
			if(lead != null) lead.repaint();
			if(row != null) row.repaint();
			lead = row;
		}
		if(changed) Listener.invoke(selectionListener);
	}
	
	private Row getSelectableRowAt(int index) {
		Widget widget = getWidget(index);
		if(widget instanceof Row) {
			Row row = (Row) widget;
			if(row.isSelectable()) return row;
		}
		return null;
	}
	
	/**
	 * The lead counts only while the table has focus, which is why focus changes repaint it.
	 */
	boolean isLead(Row row) {
		if(lead == row && isFocused()) return true;
		return false;
	}
}
