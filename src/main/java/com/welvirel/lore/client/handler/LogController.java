package com.welvirel.lore.client.handler;

import com.welvirel.lore.client.let.DndMain;
import com.welvirel.lore.common.Debug;
import com.welvirel.eltanor.handler.IHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import net.emulab.util.ServerProperties;

/**
 * Displays log output window.
 */
public class LogController extends HandlerBase {

	public static final String MODIFY_MESSAGE = "If it succeeds, you can click on the link to go to the experiment page."
			+ "  If it fails, you should close this dialog and attempt to correct the configuration.";

	public Object logOutput;
	public Object expLink;

	public String pid;
	public String eid;

	public String pideid;

	public InputStream is;

	public Thread reader;

	public boolean inProgress = false;

	public LogController(DndMain netlab) {
		super(netlab);
	}

	public IHandler triggeredBy(Object component) throws Exception {
		super.triggeredBy(component);
		// A reader from an earlier run is stopped first. This waits until it has opened its
		// stream or died, closes the stream so its blocking read ends, and then joins the thread.
		if (reader != null) {
			Debug.debug(new Object[] { "wait" });
			synchronized (reader) {
				// The loop covers a reader that has not reached the open yet, and spurious
				// wakeups; a reader that died before the open wakes it as it ends.
				while (is == null && reader.isAlive())
					reader.wait();
			}
			Debug.debug(new Object[] { "wait done" });
			try {
				if (is != null)
					is.close();
			} catch (IOException e1) {
			} // silently ignore errors here
			is = null;
			Debug.debug(new Object[] { "join" });
			reader.join();
			Debug.debug(new Object[] { "join done" });
			reader = null;
		}
		tkv.setKeyValue(this, "inProgress", true);
		tkv.setKeyValue(this, "pid", netlab.getProperty(component, "pid"));
		tkv.setKeyValue(this, "eid", netlab.getProperty(component, "eid"));
		// For example, pid "p1" and eid "e1" give "p1/e1".
		tkv.setKeyValue(this, "pideid", pid + '/' + eid);
		netlab.putProperty(expLink, "aref", "showexp.php3?pid=" + pid + "&eid="
				+ eid);
		netlab.setMethod(expLink, "action", "openLinkInObject(this)", expLink, netlab);
		ServerProperties sp = (ServerProperties) netlab.getPoolValue("server");
		final URL url = sp.getURL("spewlogfile.php3", new String[] { "pid",
				pid, "eid", eid });

		netlab.setString(logOutput, "text", "");
		reader = new Thread() {
			public void run() {
				try {
					byte[] buffer = new byte[1024];
					String text = "";
					Debug.debug(new Object[] { "read" });
					// The stream is opened and published while holding the thread's monitor, and
					// notifyAll wakes a triggeredBy that is waiting on "is".
					synchronized (this) {
						URLConnection uc = url.openConnection();
						is = uc.getInputStream();
						notifyAll();
					}
					// The loop ends at end of stream (-1) or on any non-positive count.
					for (int rc; (rc = is.read(buffer)) > 0;) {
						String seg = new String(buffer, 0, rc);
						// Only the first chunk has its leading spaces and newlines removed.
						if ("".equals(text)) {
							seg = seg.replaceFirst("^[ \n]+", "");
						}
						text += seg;
						netlab.setString(logOutput, "text", text);
						// The caret is moved to the end so the view follows the growing text.
						netlab.setInteger(logOutput, "start", text.length());
						netlab.setInteger(logOutput, "end", text.length());
					}
					Debug.debug(new Object[] { "read done" });
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// inProgress is cleared whether reading finished or failed with an IOException.
				tkv.setKeyValue(LogController.this, "inProgress", false);
			}
		};
		reader.start();
		return this;
	}

	public void ok() {
		if (netlab.getParent(view) != null)
			netlab.remove(view);
	}

}
