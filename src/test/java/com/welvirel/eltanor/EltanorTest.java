/*
 * Checks Eltanor against test.xml through View, a subclass that parses, adds and lays out the
 * file's root and records the arguments passed to its pressed method. One test clicks a button
 * whose method attribute calls pressed and checks that find with a parent searches only inside
 * that subtree. The other shows that a modal dialog consumes keys typed into components outside it
 * until it is removed.
 */
package com.welvirel.eltanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class EltanorTest {
	/** The handler of test.xml: records its calls. */
	public static class View extends Eltanor {
		public Object			field;
		final List<Object>		told	= new ArrayList<Object>();

		View() throws Exception {
			Object root = parse("test.xml");
			add(root);
			setSize(400, 400);
			doLayout(root);
		}

		public void pressed(Object sender, String text, int number, Object field, boolean flag) {
			told.addAll(Arrays.asList(sender, text, number, field, flag));
		}
	}

	@Test
	void methodAttributeCallsHandlerWithItsArgumentsAndFindStaysInTheSubtree() throws Exception {
		View view = new View();
		Object press = view.find(view.find("first"), "press");
		assertNotSame(press, view.find(view.find("second"), "press"));
		((AbstractButton) press).doClick();
		// Expected arguments as test.xml passes them: the clicked button, a text, a number, the
		// component named sizeField and a boolean.
		assertEquals(Arrays.asList(press, "a, b", 3, view.find("sizeField"), true), view.told);
		// The public field named field is filled with the component of the same name.
		assertSame(view.field, view.find("field"));
		assertNull(view.getProperty(null, "model"));
	}

	@Test
	void modalDialogTakesTheKeysFromWhatLiesUnderIt() throws Exception {
		View view = new View();
		JTextField under = (JTextField) view.find("sizeField"), inside = (JTextField) view.create("textfield");
		Object dialog = view.create("dialog");
		view.setBoolean(dialog, "modal", true);
		view.add(dialog, inside);
		view.add(dialog);
		// While the modal dialog is shown, a key typed outside it is consumed, while one typed
		// inside it is not.
		assertTrue(typed(under));
		assertFalse(typed(inside));
		view.remove(dialog);
		assertFalse(typed(under));
	}

	/** Whether a key typed in the component was kept from it. */
	private static boolean typed(Object component) {
		// KEY_TYPED events carry VK_UNDEFINED as key code, with the character in the key char.
		KeyEvent key = new KeyEvent((Component) component, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '7');
		((Component) component).dispatchEvent(key);
		return key.isConsumed();
	}
}
