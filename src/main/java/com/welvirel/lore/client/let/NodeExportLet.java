/*
 * Gives a drag-and-drop panel for exporting nodes: items dragged from it are copied as toggle
 * buttons, and copies already dropped move instead of copying again. Drop zones show a border
 * while a drag hovers and pass each drop to the client handler that owns the zone.
 */
package com.welvirel.lore.client.let;

import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.eltanor.FrameLauncher;
import com.welvirel.eltanor.Eltanor;
import com.welvirel.eltanor.EltanorDragInfo;
import com.welvirel.eltanor.EltanorDragSource;
import com.welvirel.eltanor.EltanorDragSourceBase;
import com.welvirel.eltanor.EltanorDropDestination;
import com.welvirel.eltanor.EltanorDropDestinationBase;

public class NodeExportLet extends ClientLet {
	public static final EltanorDragSource DRAG_SRC = new EltanorDragSourceBase() {

		public Object dragStart(Eltanor eltanor, Object sender) {
			Object retval = eltanor.create("togglebutton");
			eltanor.setString(retval, "text", eltanor.getString(sender, "text"));
			// The copy gets DRAG_MOVE_SRC, so dragging it again moves the same component rather
			// than making a new one.
			eltanor.setDelegate(retval, "dragsrc", DRAG_MOVE_SRC);
			return retval;
		}

	};

	public static final EltanorDragSource DRAG_MOVE_SRC = new EltanorDragSourceBase() {

		public Object dragStart(Eltanor eltanor, Object sender) {
			return sender;
		}

	};

	public static final EltanorDropDestination DROP_DST = new EltanorDropDestinationBase() {

		public boolean draggingEntered(Eltanor parent, EltanorDragInfo dragInfo) {
			parent.setBoolean(dragInfo.getDropZone(), "border", true);
			return true;
		}

		public void draggingExited(Eltanor parent, EltanorDragInfo dragInfo) {
			parent.setBoolean(dragInfo.getDropZone(), "border", false);
		}

		public boolean prepareForDrop(Eltanor eltanor, EltanorDragInfo tdi) {
			return true;
		}

		public void performDrop(Eltanor eltanor, EltanorDragInfo tdi) {
			// The component is added to whichever client let owns the drop zone, not always to
			// this one.
			ClientLet handler = ((ClientLet)eltanor).findClientHandler(tdi.getDropZone());
			handler.add(tdi.getDropZone(), tdi.getSource());
		}

		public void finishDrop(Eltanor parent, EltanorDragInfo tdi) {
		}

	};
	
	private ClientLet parent ;
	
	/**
	 * Embedded use only records the parent and parses nothing.
	 */
	public NodeExportLet(Eltanor parent) throws Exception {
		this.parent = (ClientLet) parent;
	}

	/**
	 * Standalone use loads the layout itself, and parent stays null, so getParentLet returns null.
	 */
	private NodeExportLet() throws Exception {
		add(parse("/resources/xml/node_export.xml"));
	}

	public static void main(String[] args) throws Throwable {
		NodeExportLet dd = new NodeExportLet();
		new FrameLauncher("Drag and Drop Example", dd, 600, 600);
	}

	@Override
	public void init() throws ALRepositoryException {
	}

	@Override
	protected String getClientPanelName() {
		return "nodeExportPanel";
	}

	@Override
	protected ClientLet getParentLet() {
		return parent;
	}

}
