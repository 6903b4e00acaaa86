/* A small stand-in for the outside topology model, written for this project. */
package net.emulab.ns;

import java.util.HashSet;
import java.util.Set;

/**
 * The names taken in a topology.
 */
public class Namer {

	private final Set taken = new HashSet();

	/** Takes the name; a name already taken is refused. */
	public void put(UniqueName name) {
		if (!taken.add(name))
			throw new IllegalArgumentException("Name is already in use: " + name);
	}

	public void remove(UniqueName name) {
		taken.remove(name);
	}

	public boolean contains(UniqueName name) {
		return taken.contains(name);
	}

	/** Takes and answers the first free name of base followed by a number. */
	public UniqueName suggest(String base) {
		UniqueName retval;
		for (int lpc = 0; contains(retval = new UniqueName(base + lpc)); ++lpc)
			;
		put(retval);
		return retval;
	}

	public void clear() {
		taken.clear();
	}
}
