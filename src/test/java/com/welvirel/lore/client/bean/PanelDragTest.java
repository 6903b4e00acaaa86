/*
 * Starts the PanelDrag and PanelAllDrag samples through their main methods and inspects the frame
 * each one shows. The PanelDrag test registers an observer, drops two files on the panel's first
 * label through UploadPhotoTest.drop, and expects the observer to receive the same files in the
 * same order. Every window is disposed after each test, so the next test finds only its own frame.
 */
package com.welvirel.lore.client.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.welvirel.lore.client.test.UploadPhotoTest;

class PanelDragTest {

	@AfterEach
	void stop() throws Exception {
		// Disposing on the event thread and waiting keeps a frame from one test out of the next
		// test's search.
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	/**
	 * The drop panel that the program's main shows.
	 */
	static JPanel shownPanel() throws Exception {
		// Waits until events already queued by main, such as showing the frame, have run.
		SwingUtilities.invokeAndWait(() -> {
		});
		// Takes the first displayable frame, which is the sample's own only because earlier
		// windows were disposed.
		JFrame frame = (JFrame)Arrays.stream(Frame.getFrames()).filter(Frame::isDisplayable).findFirst().get();
		assertEquals("Image DropTarget Demo", frame.getTitle());
		return (JPanel)frame.getContentPane().getComponent(0);
	}

	@Test
	void filesDroppedOnTheLabelReachTheObservers() throws Exception {
		PanelDrag.main(new String[0]);
		PanelDrag panel = (PanelDrag)shownPanel();
		List<Object> received = new ArrayList<Object>();
		panel.addObserver(new DragObservable() {
			public void update(ListIterator files) {
				files.forEachRemaining(received::add);
			}
		});
		JLabel label = (JLabel)panel.getComponent(0);
		List<File> files = Arrays.asList(new File("a.jpg"), new File("b.jpg"));
		UploadPhotoTest.drop(label, files);
		assertEquals(files, received);
	}

	@Test
	void panelAllDragMainShowsTheDropPanel() throws Exception {
		PanelAllDrag.main(new String[0]);
		JPanel panel = shownPanel();
		assertEquals(PanelAllDrag.class, panel.getClass());
		assertEquals("Drag files here to get started.", ((JLabel)panel.getComponent(0)).getText());
	}
}
