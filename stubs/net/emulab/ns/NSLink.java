/* A small stand-in for the outside topology model, written for this project. */
package net.emulab.ns;

/**
 * A link between two nodes: its first member is the left end, its second the right end. Its
 * bandwidth, latency and loss rate are those of its ends, the left one read, both set.
 */
public class NSLink extends NSLanLink {

	public NSInterface getLeftMember() {
		return (NSInterface) members.get(0);
	}

	public NSInterface getRightMember() {
		return (NSInterface) members.get(1);
	}

	public long getBandwidth() {
		return getLeftMember().getBandwidth();
	}

	public void setBandwidth(long bandwidth) {
		getLeftMember().setBandwidth(bandwidth);
		getRightMember().setBandwidth(bandwidth);
	}

	public double getLatency() {
		return getLeftMember().getLatency();
	}

	public void setLatency(double latency) {
		getLeftMember().setLatency(latency);
		getRightMember().setLatency(latency);
	}

	public double getLossRate() {
		return getLeftMember().getLossRate();
	}

	public void setLossRate(double lossRate) {
		getLeftMember().setLossRate(lossRate);
		getRightMember().setLossRate(lossRate);
	}
}
