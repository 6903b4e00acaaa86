/*
 * Swing panel that shows a grey hint label and acts as a drop target over that label, logging drag
 * events and the data flavors each drop offers. Listeners registered with addObserver are kept in
 * a list and receive a file iterator when notifyDroped is called. The drop handler itself only
 * accepts the drop, logs the offered flavors and reports completion. The main method opens the
 * panel alone in a frame for trying it by hand.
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

public class PanelAllDrag extends JPanel implements DropTargetListener, MouseMotionListener {
	private DropTarget dropTarget;
	private JLabel dropHereLabel;
	static DataFlavor urlFlavor;
	static DataFlavor uriListFlavor;
	static DataFlavor macPictStreamFlavor;
	
	public PanelAllDrag() {
		super(new BorderLayout());
		dropHereLabel = new JLabel("Drag files here to get started.", JLabel.CENTER);
		dropHereLabel.setFont(getFont().deriveFont(Font.PLAIN, 12f));
		dropHereLabel.setForeground(Color.LIGHT_GRAY);
		
		
		add(dropHereLabel, BorderLayout.CENTER);

		// The target is bound to the label, which fills the centre of the border layout, so drops
		// anywhere over the panel's visible area reach this listener's callbacks.
		dropTarget = new DropTarget(dropHereLabel, this);
	}
	
	public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The label is resized to the whole panel before painting, so its centred text sits in the
        // middle of the panel's current size.
        dropHereLabel.setSize(getSize());
        dropHereLabel.paint(g);
    }


	public static void main(String args[]) {
		JFrame frame = new JFrame("Image DropTarget Demo");
		PanelAllDrag demoPanel = new PanelAllDrag();
		frame.getContentPane().add(demoPanel);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Fixed size that does not depend on the contents; pack in main sizes the frame from it.
	 */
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
			// Every observer receives the same iterator, so one that advances it leaves fewer
			// elements, or none, for the observers after it.
			for(DragObservable observer : observers){
				observer.update(files) ;
			}
		}
		
		public void addObserver(DragObservable observer){
			observers.add(observer) ;
		}

	public void drop(DropTargetDropEvent dtde) {
		Debug.debug(this, "drop");
		// The drop must be accepted before the transferable's data may be read.
		dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
		Transferable trans = dtde.getTransferable();
		dumpDataFlavors(trans);
		boolean gotData = false;
		
	
		Debug.debug(this, "gotData is " + gotData);
		dtde.dropComplete(gotData);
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
			// Each offered flavor is logged with its index, starting at zero.
			Debug.debug(this, "*** " + i + ": " + flavors[i]);
		}
	}

	public void mouseDragged(MouseEvent e) {
		Debug.debug("mouseDragged");

	}

	public void mouseMoved(MouseEvent e) {
		Debug.debug("mouseMoved");
	}

}
