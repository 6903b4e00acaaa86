/*
 * Starts UploadPhoto through its main method and drives its window the way a user would. The steps
 * are: upload an empty list, add a folder through the file chooser, drop a file, select and delete
 * an item, cancel an upload partway, and then upload the rest. Clicks and drops run on the event
 * thread with invokeAndWait, while dialogs are polled by dialog(). The cancel is triggered from
 * System.out, which the test replaces so it can act the first time an UploadItem is printed.
 */
package com.welvirel.lore.client.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static eltanor.swing.demo.DemoTest.find;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import eltanor.swing.component.PressButton;
import eltanor.ui.TimerRunner;
import flient.ui.ComponentList;
import flient.upload.UploadItem;

public class UploadPhotoTest {

	@AfterEach
	void stop() throws Exception {
		// Disposing every window after the test keeps a later frame search from finding this
		// test's windows.
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	@Test
	void addDropDeleteUploadAndCancel() throws Exception {
		File folder = Files.createTempDirectory("photos").toFile();
		new File(folder, "sub").mkdir();
		// Adding the folder yields 3 entries, so the file in sub is counted along with the two at
		// the top.
		for (String name : new String[] {"a.jpg", "b.jpg", "sub/c.jpg"}) {
			Files.write(new File(folder, name).toPath(), name.getBytes());
		}
		UploadPhoto.main(new String[0]);
		// The UploadPhoto is the content pane of the displayable frame that holds one.
		UploadPhoto upload = (UploadPhoto)Arrays.stream(Frame.getFrames()).filter(Frame::isDisplayable).map(frame -> ((JFrame)frame).getContentPane()).filter(pane -> pane instanceof UploadPhoto).findFirst().get();
		ComponentList list = find(upload, ComponentList.class).get(0);
		List<PressButton> buttons = find(upload, PressButton.class);
		PressButton add = buttons.get(0), delete = buttons.get(1);
		AbstractButton uploadButton = button(upload, "Upload");

		// Uploading an empty list opens nothing.
		SwingUtilities.invokeAndWait(() -> uploadButton.doClick());
		// With expected false, dialog() looks only once, so this checks that nothing opened.
		assertEquals(null, dialog(false));

		// A chosen folder adds every file in it.
		SwingUtilities.invokeLater(() -> add.doClick());
		JFileChooser chooser = find(dialog(true), JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFiles(new File[] {folder});
			chooser.approveSelection();
		});
		// An empty task flushes the events queued by the approval, so the list is updated before
		// it is counted.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals(3, list.getComponentCount());

		File dropped = new File(folder, "a.jpg");
		drop(list, Arrays.asList(dropped));
		assertEquals(4, list.getComponentCount());
		// Dropping a file that is already listed adds another entry, whose toString is the file's
		// path.
		assertEquals(dropped.getPath(), list.getComponent(3).toString());

		assertFalse(delete.isEnabled());
		Component first = list.getComponent(0);
		// Pressing an item selects it, and that enables delete.
		SwingUtilities.invokeAndWait(() -> first.dispatchEvent(new MouseEvent(first, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
		assertTrue(delete.isEnabled());
		SwingUtilities.invokeAndWait(() -> delete.doClick());
		assertEquals(3, list.getComponentCount());
		assertFalse(Arrays.asList(list.getComponents()).contains(first));
		assertFalse(delete.isEnabled());

		// Cancel while the first item uploads: the other two come back.
		List<String> progress = new ArrayList<String>();
		PrintStream out = System.out;
		// Only println(Object) is overridden, and it never forwards to the original stream. The
		// other print methods still reach it. The first UploadItem printed reads the progress
		// label and clicks Cancel.
		System.setOut(new PrintStream(out) {
			@Override
			public void println(Object item) {
				if (item instanceof UploadItem && progress.isEmpty()) {
					try {
						JDialog dialog = dialog(true);
						progress.add(find(dialog, JLabel.class).get(0).getText());
						SwingUtilities.invokeAndWait(() -> button(dialog, "Cancel").doClick());
					} catch (Exception exc) {
						throw new RuntimeException(exc);
					}
				}
			}
		});
		try {
			SwingUtilities.invokeAndWait(() -> uploadButton.doClick());
			// Starting the upload empties the list at once.
			assertEquals(0, list.getComponentCount());
			awaitUpload();
		} finally {
			System.setOut(out);
		}
		// Only the first of the three uploads ran before the cancel, and the other two were put
		// back in the list.
		assertEquals(Arrays.asList("Uploading 1 of 3"), progress);
		assertEquals(2, list.getComponentCount());

		SwingUtilities.invokeAndWait(() -> uploadButton.doClick());
		awaitUpload();
		assertEquals(0, list.getComponentCount());
		// A full upload empties the list and leaves no dialog open.
		assertEquals(null, dialog(false));
	}

	private static void awaitUpload() throws Exception {
		// Waits up to 10 seconds for TimerRunner to run a task submitted after the upload, then
		// flushes the event thread.
		CountDownLatch done = new CountDownLatch(1);
		TimerRunner.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/**
	 * The dialog showing, waited for when expected.
	 */
	private static JDialog dialog(boolean expected) throws Exception {
		// When a dialog is expected, this polls up to 100 times at 50 ms, about 5 seconds.
		// Otherwise it checks once, though it still sleeps 50 ms before returning null.
		for (int i = 0; i < (expected ? 100 : 1); i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					return (JDialog)window;
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static AbstractButton button(Container container, String text) {
		// Returns the first button with that text. get() throws when none matches.
		return find(container, AbstractButton.class).stream().filter(button -> text.equals(button.getText())).findFirst().get();
	}

	/**
	 * Drops the files on the component's drop target as a drag from the desktop does.
	 */
	public static void drop(Component target, List<File> files) throws Exception {
		// Calls the drop target directly at (1,1) with a copy action. The overridden transferable
		// offers only the Java file-list flavor and returns the given files.
		SwingUtilities.invokeAndWait(() -> target.getDropTarget().drop(new DropTargetDropEvent(target.getDropTarget().getDropTargetContext(), new Point(1, 1), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
			@Override
			public Transferable getTransferable() {
				return new Transferable() {
					public DataFlavor[] getTransferDataFlavors() {
						return new DataFlavor[] {DataFlavor.javaFileListFlavor};
					}

					public boolean isDataFlavorSupported(DataFlavor flavor) {
						return DataFlavor.javaFileListFlavor.equals(flavor);
					}

					public Object getTransferData(DataFlavor flavor) {
						return files;
					}
				};
			}
		}));
	}
}
