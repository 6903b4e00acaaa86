/* A small stand-in for the outside topology model, written for this project. */
package net.emulab.ns;

/**
 * A node (a machine) of the topology.
 */
public class NSNode extends NSObject {
}
