/* A small stand-in for the outside topology model, written for this project. */
package net.emulab.ns;

import java.util.Hashtable;
import java.util.Map;

/**
 * Traffic sent over a link from its left node to its right node. Its agent's attributes are kept
 * by their names: "rate_" in bits per second, "packetSize_" in bytes and "interval_" in seconds.
 */
public class LinkTraffic extends NSObject implements NSAggregate {

	private final NSLink link;
	private final Hashtable attributes;

	public LinkTraffic(NSLink link, Map attributes) {
		this.link = link;
		this.attributes = new Hashtable(attributes);
	}

	public boolean contains(NSObject nso) {
		return nso == link;
	}

	public NSObject getLeft() {
		return link.getLeftMember().getNSObject();
	}

	public NSObject getRight() {
		return link.getRightMember().getNSObject();
	}

	private Number attribute(String name) {
		Number retval = (Number) attributes.get(name);
		return retval == null ? Integer.valueOf(0) : retval;
	}

	public long getRate() {
		return attribute("rate_").longValue();
	}

	public void setRate(long rate) {
		attributes.put("rate_", Long.valueOf(rate));
	}

	public long getPacketSize() {
		return attribute("packetSize_").longValue();
	}

	public void setPacketSize(long packetSize) {
		attributes.put("packetSize_", Long.valueOf(packetSize));
	}

	public double getInterval() {
		return attribute("interval_").doubleValue();
	}

	public void setInterval(double interval) {
		attributes.put("interval_", Double.valueOf(interval));
	}
}
