/*
 * Shows a progress dialog for URL transfers and reports stage, size and bytes done through the
 * ProgressObserver callbacks. waitFor gives callers a claim on the dialog: it blocks while
 * inProgress is set, and done or stop release the claim and wake all waiters. showDialog resets
 * the widgets, setContentLength sets the bar range, and each updateContentRemaining turns the
 * remaining count into completed. With oneShot set, reaching zero remaining closes the dialog by
 * itself.
 */
package com.welvirel.lore.client.handler;

import com.welvirel.eltanor.NumberFormatter;
import com.welvirel.eltanor.SizeFormatter;
import com.welvirel.eltanor.Eltanor;
import com.welvirel.eltanor.EltanorKeyValue;

import java.io.IOException;
import java.net.URL;

import net.emulab.util.ProgressHalter;
import net.emulab.util.ProgressObserver;

public class ProgressHandler implements ProgressObserver {

    public static final NumberFormatter SIZE_FORMATTER =
	new SizeFormatter("", "Bytes");

    protected final Eltanor netbuild;
    protected final EltanorKeyValue tkv;
    /**
     * Set by waitFor(true) and cleared by done or stop; guarded by this object's monitor in those
     * methods.
     */
    protected boolean inProgress;
    protected Object dialog;
    protected ProgressHalter ph;
    /**
     * Total content length from setContentLength, the base for turning remaining bytes into
     * completed bytes.
     */
    protected long maximum;
    protected boolean halted;
    protected boolean oneShot;
   
    /**
     * Amount of content transferred so far; -1 until the content length
     * is known.
     *
     */
    public int completed;
    
    public ProgressHandler(Eltanor netbuild) throws IOException {
	this.netbuild = netbuild;
	tkv = this.netbuild.getNamespace();
	dialog = this.netbuild.parse("/net/emulab/netlab/client/progressdialog.xml", this);
    }

    public ProgressHandler setOneShot(boolean oneShot) {
	this.oneShot = oneShot;

	return this;
    }

    public boolean getOneShot() {
	return this.oneShot;
    }

    public boolean wasHalted() {
	return halted;
    }

    /**
     * Blocks until no transfer holds the dialog, then sets inProgress to take: false only waits,
     * true claims it. Interrupts are ignored and the wait resumes.
     */
    public synchronized void waitFor(boolean take) {
	while (inProgress) {
	    try {
		wait();
	    } catch (InterruptedException ie) {
	    }
	}
	
	inProgress = take;
    }

    /**
     * Resets the dialog before it appears. It drops any halter and clears halted so done and stop
     * act again, blanks the status, sets the bar range to 0..1, marks completed as unknown with
     * -1, and disables stop until a halter arrives.
     */
    public void showDialog(Object dialog, Object status,
					    Object progressBar, Object stop) {
	ph = null;
	halted = false;
	netbuild.setString(status, "text", "");
	netbuild.setInteger(progressBar, "minimum", 0);
	netbuild.setInteger(progressBar, "maximum", 1);
	tkv.setKeyValue(this, "completed", -1);
	netbuild.setBoolean(stop, "enabled", false);
    }

    public Object getDialog() {
	return dialog;
    }

    public ProgressHandler setTitle(String title) {
	netbuild.setString(dialog, "text", title);

	return this;
    }

    public void setProgressHalter(URL url, ProgressHalter ph) {
	this.ph = ph;

	// The stop button is enabled only when a non-null halter is given.
	netbuild.setBoolean(netbuild.find(dialog, "stop"),
					  "enabled", this.ph != null);
    }

    public void setStage(URL url, String stageName) {
	Object status = netbuild.find(dialog, "status");

	netbuild.setString(status, "text", stageName);
    }

    public void setContentLength(URL url, long contentLength) {
	this.maximum = contentLength;
	Object progressBar = netbuild.find(dialog, "progressbar");

	netbuild.setInteger(progressBar, "minimum", 0);
	tkv.setKeyValue(this, "completed", 0);
	// The length is cast to int, so lengths above Integer.MAX_VALUE do not fit the bar range.
	netbuild.setInteger(progressBar, "maximum", (int)contentLength);
    }

    public void updateContentRemaining(URL url, long contentRemaining) {
	// completed is maximum minus remaining: with a length of 1000 and 250 remaining, completed
	// becomes 750.
	tkv.setKeyValue(this, "completed", (int)(maximum - contentRemaining));
	if (contentRemaining == 0 && oneShot)
	    done();
    }

    public synchronized void done() {
	// halted makes done and stop act once. Later calls do nothing until showDialog clears it.
	// notifyAll wakes every waiter in waitFor, since one that only waits claims nothing.
	if (!halted) {
	    halted = true;
	    netbuild.remove(dialog);
	    inProgress = false;
	    notifyAll();
	}
    }

    public synchronized void stop() {
	if (!halted) {
	    halted = true;
	    if (ph != null)
		ph.haltProgress();
	    netbuild.remove(dialog);
	     inProgress = false;
	     notifyAll();
	}
    }

    public String toString() {
	String retval = new StringBuilder("ProgressController[")
	    .append("dialog=").append(dialog)
	    .append("; ph=").append(ph)
	    .append("; maximum=").append(maximum)
	    .append("; halted=").append(halted)
	    .append("]").toString();

	return retval;
    }
}
