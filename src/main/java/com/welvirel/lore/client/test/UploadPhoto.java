/*
 * Collects files into a list, through a file chooser or by drag and drop, and then steps through
 * them behind a progress popup. Every file goes through add(File), which expands directories and
 * wraps each file as an UploadItem in photoList. The upload button builds an UploadTask that
 * empties the list, shows a dialog with a cancel button and hands itself to TimerRunner. Each step
 * of the task only logs its item, and items not reached before a cancel are put back into the
 * list.
 */
package com.welvirel.lore.client.test;

import com.welvirel.lore.common.Debug;

import flient.ui.ComponentList;
import flient.upload.UploadItem;
import flient.upload.UploadItemEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import eltanor.swing.component.PressButton;
import eltanor.swing.container.PopupDialog;
import eltanor.swing.container.TitlePanel;
import eltanor.swing.container.ToolFooter;
import eltanor.swing.i18n.Localization;
import eltanor.swing.border.LineBorder;
import eltanor.ui.ProgressIcon;
import eltanor.ui.TimerRunner;

public class UploadPhoto extends JPanel implements ActionListener, ListSelectionListener, DropTargetListener {

	/**
	 * Builds the title bar with add and delete buttons to the north, the file list in the center,
	 * and the upload row above the status footer to the south.
	 */
	public UploadPhoto() {
		super(new BorderLayout());

		TitlePanel titlePanel = new TitlePanel();
		titlePanel.addTitleLabel(bundle.get("title"));
		titlePanel.addGlue(8);
		addButton = titlePanel.addButton(getClass(), "icon/add.png", bundle.get("add"));
		addButton.addActionListener(this);
		deleteButton = titlePanel.addButton(getClass(), "icon/delete.png", bundle.get("delete"));
		deleteButton.addActionListener(this);
		// Delete starts disabled; valueChanged turns it on only while the list has a selection.
		deleteButton.setEnabled(false);
		add(titlePanel, "North");

		photoList = new ComponentList(75);
		photoList.setWatermark(bundle.get("drag"));
		photoList.addListSelectionListener(this);
		// Registers this panel as the drop listener for the list, so dropped files reach drop().
		new DropTarget(photoList, this);
		add(new JScrollPane(photoList, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), "Center");

		Debug.debug("add ItemEditor");

		JPanel bottom = new JPanel(new BorderLayout());
		add(bottom, "South");

		JPanel uploadRow = new JPanel();
		uploadRow.setLayout(new BoxLayout(uploadRow, BoxLayout.X_AXIS));
		uploadRow.setBorder(new LineBorder(new Color(0xCCCC99), 1, 0, 0, 0, 4, 8, 4, 8));
		uploadRow.setBackground(new Color(0xFFFFCC));
		bottom.add(uploadRow, "Center");


		uploadRow.add(Box.createHorizontalGlue());

		uploadButton = new JButton(bundle.get("upload"));
		uploadButton.putClientProperty("JButton.buttonType", "gradient");
		uploadButton.addActionListener(this);
		uploadRow.add(uploadButton);

		ToolFooter footer = new ToolFooter();
		footer.setBorder(new LineBorder(new Color(0xAAAAAA), 1, 0, 0, 0));
		footer.add(Box.createHorizontalStrut(8));
		footer.add(uploadStatus = new UpdateUploadStatus());
		bottom.add(footer, "South");
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == addButton) {
			JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
			chooser.setDialogTitle(bundle.get("select"));
			chooser.setMultiSelectionEnabled(true);
			
			// Directories may be chosen because add(File) expands them into their files.
			chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			if (chooser.showOpenDialog(SwingUtilities.windowForComponent(this)) == JFileChooser.APPROVE_OPTION) {
				File[] files = chooser.getSelectedFiles();
				for (File file : files) {
					add(file);
				}
			}
		} else if (event.getSource() == deleteButton) {
			for (Iterator iter = photoList.getSelecteds().iterator(); iter.hasNext(); ) {
				UploadItem item = (UploadItem) iter.next();
				photoList.remove(item);
			}

			// The selected items have just been removed, so nothing is left selected and delete
			// goes back to disabled.
			deleteButton.setEnabled(false);
		} else if (event.getSource() == uploadButton) {
			// The UploadTask constructor does all the work: it takes the items, opens the dialog
			// and schedules itself. With an empty list it returns before showing anything.
			new UploadTask();
		}
	}

	public void valueChanged(ListSelectionEvent event) {
		boolean hasSelection = !photoList.isSelectionEmpty();
		deleteButton.setEnabled(hasSelection);
		if (hasSelection) {
			photoList.getSelecteds();
			Debug.debug("editor.setValues");
		}
	}

	private void add(File file) {
		// A directory is expanded into its entries, recursing into subdirectories; one that cannot
		// be listed adds nothing.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File child : files == null ? new File[0] : files) {
				add(child);
			}
			return;
		}

		Debug.debug( this, "photoList.add : " + file);
		// Each non-directory file becomes one UploadItem row, whatever its type.
		photoList.add(new UploadItem(file));

		// Revalidate and repaint make the list lay out and show the new row.
		photoList.revalidate();
		photoList.repaint();
	}

	public void drop(DropTargetDropEvent event) {
		Transferable transferable = event.getTransferable();
		try {
			if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				// The drop must be accepted before getTransferData is called.
				event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				List fileList = (List) transferable.getTransferData(DataFlavor.javaFileListFlavor);
				// The drop is reported complete before the files are added to the list.
				event.getDropTargetContext().dropComplete(true);
				int count = fileList.size();
				for (int i = 0; i < count; i++) {
					add((File) fileList.get(i));
				}
				return;
			} else {
				event.rejectDrop();
			}
		} catch (Throwable t) {
			event.rejectDrop();
			getToolkit().beep();
		}
	}

	public void dragEnter(DropTargetDragEvent event) {
		// Every drag is accepted on entry; only drop() checks that the data is a file list.
		event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
	}

	public void dragExit(DropTargetEvent event) {
	}

	public void dragOver(DropTargetDragEvent event) {
	}

	public void dropActionChanged(DropTargetDragEvent event) {
	}

	private class UploadTask implements TimerRunner.Task, ActionListener {

		public void execute() {
			int i = 0;
			int j = items.size();
			// The loop stops early once cancelled is set by the cancel button, leaving i at the
			// first item not processed.
			for (; !cancelled && i < j; i++) {
				statusLabel.setText(bundle.get("uploading", i + 1, j));
				// The icon shows the midpoint of the current item: with 4 items and i = 1, (0.5 +
				// 1) / 4 = 0.375.
				statusLabel.setIcon(new ProgressIcon((0.5F + i) / j));
				try {
					Debug.debug(items.get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// put back the items not uploaded because of cancellation
			if (i < j) {
				// With 5 items and a cancel after 2 steps, i is 2, so items 2, 3 and 4 go back
				// into the list.
				for (int k = i; k < j; k++) {
					photoList.add((Component) items.get(k));
				}
				photoList.revalidate();
				photoList.repaint();
			}
			// The dialog closes and the status refreshes whether the loop finished or was
			// cancelled.
			dialog.close();
			uploadStatus.update();
		}

		public void actionPerformed(ActionEvent event) {
			((JButton) event.getSource()).setEnabled(false);
			// The cancel button disables itself above, so the flag is set by one click only.
			cancelled = true;
		}

		private UploadTask() {
			// The items are taken before removeAll, which empties the list for the duration of the
			// task.
			items = photoList.getAll();
			// On an empty list, dialog and statusLabel stay null and the task is never handed to
			// TimerRunner.
			if (items.size() == 0) {
				return;
			}
			photoList.removeAll();
			dialog = new PopupDialog();
			statusLabel = new JLabel();
			statusLabel.setBorder(BorderFactory.createEmptyBorder(8, 0, 8, 0));
			statusLabel.setIcon(new ProgressIcon(0.0F));
			// The label starts at 0 of the item count; execute then shows i + 1 of the count.
			statusLabel.setText(bundle.get("uploading", 0, items.size()));
			dialog.add(statusLabel, "North");
			JPanel buttonPanel = new JPanel(new BorderLayout());
			buttonPanel.setBorder(new LineBorder(
					Color.lightGray, 1, 0, 0, 0, 8, 0, 0, 0));
			JButton cancelButton = new JButton(
					bundle.get("cancel"));
			cancelButton.putClientProperty(
					"JButton.buttonType", "gradient");
			cancelButton.addActionListener(this);
			buttonPanel.add(cancelButton, "East");
			dialog.add(buttonPanel, "South");
			dialog.showMessage(uploadButton);
			TimerRunner.execute(this);
		}

		private List items;
		private boolean cancelled;
		private PopupDialog dialog;
		private JLabel statusLabel;
	}

	private class UpdateUploadStatus extends JLabel implements TimerRunner.Task {

		private void update() {
			setText(null);
			TimerRunner.execute(this);
		}

		public void execute() {
		}

		/**
		 * Picks the largest unit the size reaches and keeps one or two decimals: 1536 gives 1536 /
		 * 1024 = "1.5 KB", and 500 gives "500.0".
		 */
		private String formatByte(long size) {
			if (size == 0L) {
				return "0";
			}
			// The divisors run from largest to smallest, so the first match is the largest unit;
			// units must stay in the same order.
			long[] divisors = { 1099511627776L, 1073741824L, 1048576L, 1024L, 1L };
			String[] units = { " TB", " GB", " MB", " KB", "" };
			DecimalFormat format = new DecimalFormat(
					"#,##0.0#");
			// The divisors run from largest to smallest, so the first one not above size sets the
			// unit.
			for (int i = 0; i < divisors.length; i++) {
				if (size >= divisors[i]) {
					return format.format((double) size
							/ divisors[i])
							+ units[i];
				}
			}

			// Reached only for a negative size, since any positive size is at least the last
			// divisor of 1.
			throw new IllegalArgumentException();
		}

		private UpdateUploadStatus() {
			setForeground(Color.darkGray);
			// The label is cleared and handed to TimerRunner once when it is created.
			update();
		}
	}

	/**
	 * A field initializer, so the bundle is ready before the constructor body reads its texts.
	 */
	private final Localization bundle = new Localization(getClass());
	/**
	 * Holds the UploadItem rows; UploadTask casts its items back to Component when it restores
	 * them.
	 */
	private ComponentList photoList;
	private PressButton addButton;
	private PressButton deleteButton;
	private JButton uploadButton;
	private UpdateUploadStatus uploadStatus;

	private UploadItemEditor editor;

	/**
	 * Shows the panel alone in a frame that exits the program when closed.
	 */
	public static void main(String[] args) {
		JFrame.setDefaultLookAndFeelDecorated(true);
		JFrame frame = new JFrame("BasicDnD");

		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JComponent newContentPane = new UploadPhoto();
		newContentPane.setOpaque(true); // content panes must be opaque
		frame.setContentPane(newContentPane);

		// Display the window.
		frame.pack();
		frame.setVisible(true);
	}

}
