/* A small stand-in for the outside topology model, written for this project. */
package net.emulab.ns;

/**
 * Something of the topology that belongs to other objects, such as the traffic of a link.
 */
public interface NSAggregate {

	/** Whether the object is one this aggregate belongs to. */
	boolean contains(NSObject nso);
}
