/*
 * Swing panel that acts as a drop target for files. When a drop offers the platform's file-list
 * flavor, the list of dropped files is handed as a list iterator to every observer registered
 * through addObserver. The drop handler accepts the drop, logs the offered flavors, reads the file
 * list, notifies observers through notifyDroped and then reports success or failure to the drag
 * source. Other drag events and mouse motion are only logged, and the main method shows the panel
 * alone in a frame.
 */
package com.welvirel.lore.client.bean;

import com.welvirel.lore.common.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PanelDrag extends JPanel implements DropTargetListener, MouseMotionListener {
	private DropTarget dropTarget;
	private JLabel dropHereLabel;
	static DataFlavor urlFlavor;
	static DataFlavor uriListFlavor;
	static DataFlavor macPictStreamFlavor;
	
	public PanelDrag() {
		super(new BorderLayout());
		dropHereLabel = new JLabel("Drag files here to get started.", JLabel.CENTER);
		dropHereLabel.setFont(getFont().deriveFont(Font.PLAIN, 12f));
		dropHereLabel.setForeground(Color.LIGHT_GRAY);
		
		add(dropHereLabel, BorderLayout.CENTER);

		// Bound to the label that fills the centre, so drops over the panel's visible area reach
		// drop below.
		dropTarget = new DropTarget(dropHereLabel, this);
	}
	
	public void paintComponent(Graphics g) {
        super.paintComponent(g);
        dropHereLabel.setSize(getSize());
        dropHereLabel.paint(g);
    }


	public static void main(String args[]) {
		JFrame frame = new JFrame("Image DropTarget Demo");
		PanelDrag demoPanel = new PanelDrag();
		frame.getContentPane().add(demoPanel);
		frame.pack();
		frame.setVisible(true);
	}

	public Dimension getPreferredSize() {
		return new Dimension(400, 150);
	}

	// DropTargetListener interface methods
	public void dragEnter(DropTargetDragEvent dtde) {
		Debug.debug(this, "dragEnter");
	}

	public void dragOver(DropTargetDragEvent dtde) {
	}

	public void dragExit(DropTargetEvent dte) {
		Debug.debug(this, "dragExit");
	}
	
	private 	List<DragObservable> observers = new ArrayList<DragObservable>();
	
	
	static {
		try {
			urlFlavor = new DataFlavor("application/x-java-url; class=java.net.URL");
			uriListFlavor = new DataFlavor("text/uri-list; class=java.lang.String");
			macPictStreamFlavor = new DataFlavor("image/x-pict; class=java.io.InputStream");
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		}
	}
	
	public void notifyDroped(ListIterator<File> files){
		// Observers are called in registration order, all with one shared iterator, so an observer
		// that walks the files leaves later observers none.
		for(DragObservable observer : observers){
			observer.update(files) ;
		}
	}
	
	public void addObserver(DragObservable observer){
		observers.add(observer) ;
	}

	public void drop(DropTargetDropEvent dtde) {
		Debug.debug("drop");
		dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
		Transferable trans = dtde.getTransferable();
		Debug.debug("Flavors:");
		dumpDataFlavors(trans);
		boolean gotData = false;
		
		try {
			// Only the file-list flavor is read; a drop offering just URLs or other flavors
			// notifies nobody and completes with false.
			if (trans.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				Debug.debug("javaFileList is supported");
				// In the AWT data transfer API, this flavor's transfer data is a java.util.List of
				// java.io.File objects.
				List list = (List) trans.getTransferData(DataFlavor.javaFileListFlavor);
				ListIterator it = list.listIterator() ;
				notifyDroped(it) ;
				// Set only after every observer has returned, so an exception thrown by an
				// observer also reports the drop as failed.
				gotData = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Debug.debug(this, "gotData is " + gotData);
			// Runs in finally so the drag source is always told the outcome, even when reading the
			// data or an observer throws.
			dtde.dropComplete(gotData);
		}
	}
	

	public void dropActionChanged(DropTargetDragEvent dtde) {
		Debug.debug(this, "dropActionChanged");
	}

	public void showImageInNewFrame(ImageIcon icon) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new JLabel(icon));
		frame.pack();
		frame.setVisible(true);
	}

	public void showImageInNewFrame(Image image) {
		showImageInNewFrame(new ImageIcon(image));
	}

	private void dumpDataFlavors(Transferable trans) {
		Debug.debug(this, "Flavors:");
		DataFlavor[] flavors = trans.getTransferDataFlavors();
		for (int i = 0; i < flavors.length; i++) {
			Debug.debug( "*** " + i + ": " + flavors[i]);
		}
	}

	public void mouseDragged(MouseEvent e) {
		Debug.debug(this, "mouseDragged");
	}

	public void mouseMoved(MouseEvent e) {
		Debug.debug(this, "mouseMoved");
	}

}
