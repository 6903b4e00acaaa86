/* A small stand-in for the outside topology editor's helpers, written for this project. */
package net.emulab.netlab.client;

import com.welvirel.eltanor.handler.ElementHandler;

import java.awt.Rectangle;

import net.emulab.ns.NSObject;

/**
 * One cut or copied element: its controller, a copy of its model, its name's base and where the
 * next paste goes.
 */
public class ClipInfo {

	public ElementHandler ec;
	public NSObject obj;
	public String baseName;
	public Rectangle pasteBounds;
}
