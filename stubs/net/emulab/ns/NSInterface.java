/* A small stand-in for the outside topology model, written for this project. */
package net.emulab.ns;

/**
 * A node's interface on a link or LAN. A negative bandwidth, latency or loss rate is unset, and
 * then the template's value holds.
 */
public class NSInterface extends NSObject {

	private NSObject nsobject;
	private NSInterface template;
	private long bandwidth = -1;
	private double latency = -1;
	private double lossRate = -1;

	/** The node this interface belongs to. */
	public NSObject getNSObject() {
		return nsobject;
	}

	public NSInterface setNSObject(NSObject nsobject) {
		this.nsobject = nsobject;
		return this;
	}

	public void setTemplate(NSInterface template) {
		this.template = template;
	}

	public long getBandwidth() {
		if (bandwidth < 0 && template != null)
			return template.getBandwidth();
		return bandwidth;
	}

	public void setBandwidth(long bandwidth) {
		this.bandwidth = bandwidth;
	}

	public double getLatency() {
		if (latency < 0 && template != null)
			return template.getLatency();
		return latency;
	}

	public void setLatency(double latency) {
		this.latency = latency;
	}

	public double getLossRate() {
		if (lossRate < 0 && template != null)
			return template.getLossRate();
		return lossRate;
	}

	public void setLossRate(double lossRate) {
		this.lossRate = lossRate;
	}

	/** The editor gives no address, so it is always empty. */
	public String getIPv4Address() {
		return "";
	}
}
