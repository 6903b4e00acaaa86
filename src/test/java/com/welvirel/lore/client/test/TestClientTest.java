/*
 * Clicks once on the link text of the first JEditorPane in a TestClient and checks that exactly
 * one ACTIVATED hyperlink event arrives.
 */
package com.welvirel.lore.client.test;

import static eltanor.swing.demo.DemoTest.find;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.Test;

class TestClientTest {
	@Test
	void clickOnTheLinkActivatesIt() throws Exception {
		JEditorPane html = find(new TestClient(), JEditorPane.class).get(0);
		List<HyperlinkEvent.EventType> events = new ArrayList<HyperlinkEvent.EventType>();
		html.addHyperlinkListener(e -> events.add(e.getEventType()));
		// The text at model offset 2 lies inside the link, and the click lands 1 pixel inside its
		// bounds.
		Rectangle link = html.modelToView2D(2).getBounds();
		html.dispatchEvent(new MouseEvent(html, MouseEvent.MOUSE_CLICKED, 0, 0, link.x + 1, link.y + 1, 1, false, MouseEvent.BUTTON1));
		assertEquals(List.of(HyperlinkEvent.EventType.ACTIVATED), events);
	}
}
