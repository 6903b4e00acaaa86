/* A small stand-in for the outside topology model, written for this project. */
package net.emulab.ns;

/**
 * A name and its value, such as one setting of a LAN.
 */
public class Pair {

	private String key = "";
	private String value = "";

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String toString() {
		return key + " = " + value;
	}
}
