/* A small stand-in for the outside topology model, written for this project. */
package net.emulab.ns;

/**
 * An object of the topology, known by its unique name.
 */
public class NSObject implements Cloneable {

	protected UniqueName name;

	public UniqueName getName() {
		return name;
	}

	public void setName(UniqueName name) {
		this.name = name;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	public String toString() {
		return String.valueOf(name);
	}
}
