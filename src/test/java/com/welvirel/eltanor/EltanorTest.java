package com.welvirel.eltanor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.FieldPosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class EltanorTest {
	/** The handler of test.xml: records its calls and the refused entries. */
	public static class View extends Eltanor {
		public Object			bandwidth	= 100000000L;
		public Object			field;
		public EltanorFormatter	sizes	= new SizeFormatter("", "bps") {
			public boolean isPartialStringValid(EltanorAPI eltanor, Object component, StringBuffer text, FieldPosition fp) {
				return text.indexOf("x") < 0;
			}
		}.setMinimum(0).setMaximum(1e9);
		final List<Object>		told	= new ArrayList<Object>();
		final Object			root;

		View() throws Exception {
			root = parse("test.xml");
			add(root);
			setSize(400, 400);
			doLayout(root);
		}

		public void pressed(Object sender, String text, int number, Object field, boolean flag) {
			told.addAll(Arrays.asList(sender, text, number, field, flag));
		}

		protected void handleException(Object component, Throwable throwable) {
			told.add(throwable);
		}
	}

	@Test
	void methodAttributeCallsHandlerWithItsArgumentsAndFindStaysInTheSubtree() throws Exception {
		View view = new View();
		Object press = view.find(view.find("first"), "press");
		assertNotSame(press, view.find(view.find("second"), "press"));
		((AbstractButton) press).doClick();
		assertEquals(Arrays.asList(press, "a, b", 3, view.find("sizeField"), true), view.told);
		assertSame(view.field, view.find("field"));
		assertNull(view.getProperty(null, "model"));
	}

	@Test
	void boundFieldFollowsHandlerAndWritesBackThroughItsFormatter() throws Exception {
		View view = new View();
		JTextField field = (JTextField) view.find("sizeField");
		assertEquals("100Mbps", field.getText());
		view.getNamespace().setKeyValue(view, "bandwidth", 2000L);
		assertEquals("2kbps", field.getText());
		field.setText("1.5M");
		field.postActionEvent();
		assertEquals(1500000L, view.bandwidth);
		field.setText("7G");
		field.postActionEvent();
		assertEquals(1500000L, view.bandwidth);
		assertEquals("1.5Mbps", field.getText());
		assertTrue(view.told.get(0) instanceof EltanorEntryException);
		// each edit asks isPartialStringValid with the whole text
		field.getDocument().insertString(3, "x", null);
		field.getDocument().insertString(3, "5", null);
		assertEquals("1.55Mbps", field.getText());
	}

	@Test
	void themeAndFontReachMenusChecksOfOtherEltanorsAndRowHeights() throws Exception {
		View view = new View();
		Object bar = view.create("menubar"), menu = view.create("menu"), item = view.create("menuitem");
		Object table = view.create("table");
		view.add(menu, item);
		view.add(bar, menu);
		view.add(view.root, bar);
		view.add(view.root, table);
		view.setColors(0x6375D6, 0xFFFFFF, 0x7F8FDD, 0, 0, 0, 0, 0, 0x666666, 0x4040FF);
		view.setFont(new Font("Dialog", Font.PLAIN, 30));
		Eltanor let = new Eltanor();
		Object check = let.create("checkbox");
		let.add(view.root, check);
		for (Object component : new Object[] { bar, menu, item, check }) {
			assertEquals(0x6375D6, ((Component) component).getBackground().getRGB() & 0xFFFFFF);
			assertEquals(0xFFFFFF, ((Component) component).getForeground().getRGB() & 0xFFFFFF);
		}
		assertTrue(((JTable) table).getRowHeight() > 30);
	}

	@Test
	void modalDialogTakesTheKeysFromWhatLiesUnderIt() throws Exception {
		View view = new View();
		JTextField under = (JTextField) view.find("sizeField"), inside = (JTextField) view.create("textfield");
		Object dialog = view.create("dialog");
		view.setBoolean(dialog, "modal", true);
		view.add(dialog, inside);
		view.add(dialog);
		assertTrue(typed(under));
		assertFalse(typed(inside));
		view.remove(dialog);
		assertFalse(typed(under));
	}

	/** Whether a key typed in the component was kept from it. */
	private static boolean typed(Object component) {
		KeyEvent key = new KeyEvent((Component) component, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '7');
		((Component) component).dispatchEvent(key);
		return key.isConsumed();
	}

	@Test
	void numberFormatterKeepsItsRangeAndEmptyValue() throws Exception {
		NumberFormatter latency = new NumberFormatter().setMinimum(0).setMaximum(1).setEmpty(Double.valueOf(-1));
		assertEquals(-1.0, latency.getObjectValue(" "));
		assertEquals(1.0, latency.getObjectValue("1"));
		assertEquals("", latency.stringForObjectValue(null, null, -1.0));
		for (String refused : new String[] { "1.5", "-0.1", "x" }) {
			try {
				latency.getObjectValue(refused);
				throw new AssertionError(refused);
			} catch (EltanorEntryException e) {
				assertTrue(e.getExplanation().contains("from 0 to 1"));
			}
		}
		NumberFormatter bytes = new SizeFormatter("k", "B");
		assertEquals(2500L, bytes.getObjectValue("2.5"));
		assertEquals(3000000000L, bytes.getObjectValue("3GB"));
		assertEquals("1.25MB", bytes.stringForObjectValue(null, null, 1250000L));
	}

	@Test
	void dialogShowsOverTheContentUntilRemoved() throws Exception {
		View view = new View();
		Object dialog = view.create("dialog");
		view.setBoolean(dialog, "modal", true);
		view.add(dialog, view.create("label"));
		view.add(dialog);
		assertSame(view, view.getParent(dialog));
		assertEquals(3, view.getComponentCount());
		assertTrue(view.getLayer((Component) dialog) > view.getLayer((Component) view.root));
		view.remove(dialog);
		assertNull(view.getParent(dialog));
		assertEquals(1, view.getComponentCount());
	}

	@Test
	void connectorJoinsItsSiblingsAndIsSelectedLikeThem() throws Exception {
		View view = new View();
		Object field = view.find("field");
		view.setRectangle(view.find("n1"), "bounds", 0, 0, 40, 20);
		view.setRectangle(view.find("n2"), "bounds", 200, 100, 40, 20);
		view.doLayout(field);
		Component link = (Component) view.find("link");
		Rectangle bounds = link.getBounds();
		assertTrue(bounds.contains(20, 10) && bounds.contains(220, 110));
		assertTrue(link.contains(120 - bounds.x, 60 - bounds.y));
		assertFalse(link.contains(200 - bounds.x, 10 - bounds.y));
		link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_PRESSED, 0, 0, 120 - bounds.x, 60 - bounds.y, 1, false));
		assertArrayEquals(new Object[] { link }, view.getSelectedItems(field));
		assertEquals(2, view.getSelectedIndex(field));
	}
}
