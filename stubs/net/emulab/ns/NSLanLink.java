/* A small stand-in for the outside topology model, written for this project. */
package net.emulab.ns;

import java.util.Iterator;
import java.util.Vector;

/**
 * A link or a LAN: the interfaces of the nodes it joins.
 */
public class NSLanLink extends NSObject {

	protected Vector members = new Vector();

	public Vector getMembers() {
		return members;
	}

	public void addMember(NSInterface nsi) {
		members.add(nsi);
	}

	public boolean isMember(NSNode node) {
		for (Iterator iter = members.iterator(); iter.hasNext();) {
			if (((NSInterface) iter.next()).getNSObject() == node)
				return true;
		}
		return false;
	}

	/** Removes the node's interfaces. */
	public void removeMember(NSNode node) {
		for (Iterator iter = members.iterator(); iter.hasNext();) {
			if (((NSInterface) iter.next()).getNSObject() == node)
				iter.remove();
		}
	}
}
