/* A small stand-in for the outside progress interfaces, written for this project. */
package net.emulab.util;

import java.net.URL;

/**
 * Told how the transfer of a URL goes.
 */
public interface ProgressObserver {

	void setProgressHalter(URL url, ProgressHalter ph);

	void setStage(URL url, String stageName);

	void setContentLength(URL url, long contentLength);

	void updateContentRemaining(URL url, long contentRemaining);

	void done();
}
