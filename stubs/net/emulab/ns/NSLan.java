/* A small stand-in for the outside topology model, written for this project. */
package net.emulab.ns;

import java.util.List;
import java.util.Vector;

/**
 * A LAN: its members' interfaces take their pipe values from the template interface. A LAN with a
 * protocol is wireless.
 */
public class NSLan extends NSLanLink {

	private NSInterface templateInterface = new NSInterface();
	private List settings = new Vector();
	private String protocol = "";
	private String accessPoint = "";

	public NSInterface getTemplateInterface() {
		return templateInterface;
	}

	/** The LAN's settings, a list of Pair. */
	public List getSettings() {
		return settings;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getAccessPoint() {
		return accessPoint;
	}

	public void setAccessPoint(String accessPoint) {
		this.accessPoint = accessPoint;
	}

	/** A copy of the LAN without members. */
	public Object clone() {
		NSLan retval = (NSLan) super.clone();
		retval.members = new Vector();
		retval.templateInterface = (NSInterface) templateInterface.clone();
		retval.settings = new Vector(settings);
		return retval;
	}
}
