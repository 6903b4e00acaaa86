/* A small stand-in for the outside progress interfaces, written for this project. */
package net.emulab.util;

/**
 * Something in progress that can be asked to stop.
 */
public interface ProgressHalter {

	void haltProgress();
}
