/*
 * Builds a Swing JTable over the static colNames and rowData arrays, gives every column a
 * MyRenderer, and hands the table to the layout as the component of a "bean" added to
 * gridMainPanel. Only the private constructor, used by main, parses grid.xml and builds the table.
 * The public constructor just keeps the parent and session, and init does nothing.
 */
package com.welvirel.lore.client.let;

import com.welvirel.lore.client.LoreClient;
import com.welvirel.lore.common.Debug;
import com.welvirel.lore.core.dimpl.UserSession;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.eltanor.FrameLauncher;
import com.welvirel.eltanor.Eltanor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Demo grid that embeds a Swing JTable of fixed sample data in the Eltanor UI through a "bean"
 * component. It has no repository access.
 */
public class NodeListLet extends ClientLet {

	private ClientLet parent;
	private UserSession session;

	public NodeListLet(Eltanor parent) throws Exception {
		// Builds no layout or table; only the main path shows the grid.
		this.parent = (ClientLet) parent;
		session = (((LoreClient) parent).getSession());

	}
	
	private NodeListLet() throws Exception {
		// addTable looks up gridMainPanel in this layout, so the parse comes first.
		this.add(parse("/resources/xml/grid.xml"));
		this.session = null;
		parent = this;
		addTable();
	}

	public void init() throws ALRepositoryException {
	}

	public static void main(String[] args) throws Throwable {
		NodeListLet let = new NodeListLet();
		new FrameLauncher("Node InfoLet", let, 600, 600);
	}

	protected ClientLet getParentLet() {
		return parent;
	}

	protected String getClientPanelName() {
		return "nodeInfoPanel";
	}

	/**
	 * These header names are also the JTable column identifiers that addTable looks columns up by.
	 */
	static Object[] colNames = { "name", "amount", "size", "color", "note" };

	static Object[][] rowData = { { "A01", "20", "large", "white", "soft" }, { "K01", "5", "thin", "red", "strong" },
			{ "U01", "100", "middle", "yellow", "cheap" }, { "S01", "2.5", "middle", "black", "quality" } };

	private void addTable() {
		JTable table = new JTable(rowData, colNames);
		table.setRowHeight(20);
		table.setGridColor(Color.gray);
		for (int i = 0; i < table.getColumnCount(); i++) {
			// Lookup by header name works because the five names in colNames are distinct.
			TableColumn tc = table.getColumn(table.getColumnName(i));
			tc.setCellRenderer(new MyRenderer());
		}
		JScrollPane sp = new JScrollPane();
		sp.getViewport().setView(table);
		sp.setPreferredSize(new Dimension(300, 120));

		JPanel p = new JPanel();
		p.add(sp);
		p.setSize(300, 200);
		Object bean = create("bean");
		table.setVisible(true);
		table.setEnabled(true);
		table.setRowSelectionAllowed(true);
		// Drag and click only produce debug output; no selection or data changes.
		table.addMouseMotionListener(new MouseMotionListener() {

			public void mouseDragged(MouseEvent e) {
				Debug.debug("Dragged");
			}

			public void mouseMoved(MouseEvent e) {
			}

		});
		table.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent arg0) {
				Debug.debug("Clicked");
			}

			public void mouseEntered(MouseEvent arg0) {
			}

			public void mouseExited(MouseEvent arg0) {
			}

			public void mousePressed(MouseEvent arg0) {
			}

			public void mouseReleased(MouseEvent arg0) {
			}
		});
		// The table itself, not the scroll pane or panel, becomes the bean's component placed in
		// gridMainPanel.
		setComponent(bean, "bean", table);
		Debug.debug(this, "ADDED " + p);
		Object gridpanel = this.find("gridMainPanel");
		this.add(gridpanel, bean);
	}

	static class MyRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// Column 1 is right-aligned and columns 2 and 3 are centred; column 3 also gets fixed
			// colours, white on black for row 0 and red on yellow for every other row.
			switch (column) {
			case 1:
				setHorizontalAlignment(RIGHT); // for amount
				break;
			case 2:
				setHorizontalAlignment(CENTER); // for size
				break;
			case 3:
				setHorizontalAlignment(CENTER); // for color
				switch (row) {
				case 0:
					setBackground(Color.black);
					setForeground(Color.white);
					break;
				default:
					setBackground(Color.yellow);
					setForeground(Color.red);
				}
				break;
			}
			// On DefaultTableCellRenderer, setBackground and setForeground record the unselected
			// colours, which this call applies unless the cell is selected; selected cells take
			// the table's selection colours.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
