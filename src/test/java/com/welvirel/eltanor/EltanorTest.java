package com.welvirel.eltanor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class EltanorTest {
	/** The handler of test.xml: records its calls and the refused entries. */
	public static class View extends Eltanor {
		public Object			bandwidth	= 100000000L;
		public Object			field;
		public EltanorFormatter	sizes	= new SizeFormatter("", "bps").setMinimum(0).setMaximum(1e9);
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
