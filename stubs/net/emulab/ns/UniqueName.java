/* A small stand-in for the outside topology model, written for this project. */
package net.emulab.ns;

/**
 * A name of the topology: a base followed by an optional number ("node3" has the base "node").
 */
public class UniqueName {

	private final String name;

	public UniqueName(String name) {
		this.name = name;
	}

	/** The name without its trailing digits. */
	public String getBase() {
		int end = name.length();
		while (end > 0 && Character.isDigit(name.charAt(end - 1)))
			--end;
		return name.substring(0, end);
	}

	/** The name cut to length characters, its end marked with "..". */
	public String toShortString(int length) {
		if (name.length() <= length)
			return name;
		return name.substring(0, Math.max(0, length - 2)) + "..";
	}

	public boolean equals(Object other) {
		return other instanceof UniqueName && name.equals(((UniqueName) other).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
