/* A small stand-in for the outside topology model, written for this project. */
package net.emulab.ns;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A topology: its nodes, links and LANs, the aggregates that belong to them and the names taken.
 */
public class NSTopology {

	private final List objects = new ArrayList();
	private final List aggregates = new ArrayList();
	private final Namer namer = new Namer();

	public Namer getNamer() {
		return namer;
	}

	public void add(NSObject nso) {
		objects.add(nso);
	}

	public void remove(NSObject nso) {
		objects.remove(nso);
	}

	public List getNodes() {
		List retval = new ArrayList();
		for (Iterator iter = objects.iterator(); iter.hasNext();) {
			Object nso = iter.next();
			if (nso instanceof NSNode)
				retval.add(nso);
		}
		return retval;
	}

	public void addAggregate(NSAggregate nsa) {
		aggregates.add(nsa);
	}

	public void removeAggregate(NSAggregate nsa) {
		aggregates.remove(nsa);
	}

	/** A new list of the aggregates of that class that belong to the object. */
	public List findAggregates(NSObject nso, Class aggregateClass) {
		List retval = new ArrayList();
		for (Iterator iter = aggregates.iterator(); iter.hasNext();) {
			NSAggregate nsa = (NSAggregate) iter.next();
			if (aggregateClass.isInstance(nsa) && nsa.contains(nso))
				retval.add(nsa);
		}
		return retval;
	}
}
