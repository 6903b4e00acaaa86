package com.welvirel.lore.client.handler;

import com.welvirel.lore.common.Debug;
import com.welvirel.eltanor.Eltanor;
import com.welvirel.eltanor.EltanorEntryException;
import com.welvirel.eltanor.EltanorKeyValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Error dialog built once from XML and reused. showDialog fills the fields and adds the dialog,
 * and closeDialog removes it.
 */
public class NoticeHandler  {

	public final Eltanor thin;
	private final EltanorKeyValue thinStore;

	private final Object dialog;

	
	public Object errorWhat;
	public Object errorFix;
	public Object errorOk;
	public Object errorDetails;

	public String whatHappened = "";
	public int whatRows = 1;
	public String whatToDo = "";
	public int todoRows = 1;


	public String moreDetail = "";

	public boolean errorDetailsVisible = false;
	/**
	 * Implements the "ErrorDialog" Eltanor dialog.  
	 *
	 * @param thin - the Eltanor used to handle the resource.
	 */
	public NoticeHandler(Eltanor thin) throws IOException {
		
		Debug.debug(new Object[]{"NoticeHandler THIN : " + thin});
		
		this.thin = thin;
		thinStore = thin.getNamespace();

		dialog = this.thin.parse("/resources/xml/errordialog.xml", this);
		
		// hasDetails is recomputed whenever moreDetail changes, so the details part follows the
		// current error.
		thinStore.addKeyDependency(this, "hasDetails", "moreDetail");
	}


	/**
	 * Determines whether or not we have any additional information to share.
	 *
	 */
	public boolean hasDetails() {
		// Details exist only when moreDetail is non-empty. Message-only dialogs set it to "".
		if (moreDetail.length() > 0)
			return true;
		return false;

	}

	/**
	 * Helper method to convert a stack trace to a string.
	 *
	 */
	protected String traceToString(Throwable ex) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		PrintStream ps = new PrintStream(baos);
		ex.printStackTrace(ps);
		// Each tab becomes eight spaces so the trace lines up in the dialog text.
		String retval = baos.toString().replaceAll("\t", "        ");
		return retval;
	}
	
	/**
	 * This method displays the error Dialog in an uncaught exception.
	 *
	 * @param ex - Any throwable.   If it is a EltanorEntryException, then
	 * its explanation is displayed through this dialog as well.
	 */
	public void showDialog(Throwable ex) {
		String msg = ex.getMessage();
		
		// A null or empty message falls back to "Internal Error", so the dialog never shows a
		// blank headline.
		if (msg == null || "".equals(msg))
			msg = "Internal Error";

		thinStore.setKeyValue(this, "whatHappened", msg );
		// Row counts are computed at 30 columns so the text areas grow with the message.
		thinStore.setKeyValue(this, "whatRows", Eltanor.computeRowCount(msg, 30) );
		
		// Only a EltanorEntryException carries an explanation for what to do. Both branches put
		// the stack trace into the details.
		if (ex instanceof EltanorEntryException) {
			EltanorEntryException tee = (EltanorEntryException)ex;
			
			thinStore.setKeyValue(this, "whatToDo", tee.getExplanation());
			thinStore.setKeyValue(this, "todoRows", Eltanor.computeRowCount(tee.getExplanation(), 30));
			thinStore.setKeyValue(this, "moreDetail", traceToString(ex));

		} else {
			// Clear the fields left by an earlier error so they don't carry over.
			thinStore.setKeyValue(this, "whatToDo", "");
			thinStore.setKeyValue(this, "todoRows", 1);
			thinStore.setKeyValue(this, "moreDetail", traceToString(ex));
		}
		Debug.debug(new Object[]{"THIS THIN : " + thin});
		thin.add(dialog);
	}

	public void showDialog(String msg, String exp) {
		thinStore.setKeyValue(this, "whatHappened", msg);
		thinStore.setKeyValue(this, "whatRows", Eltanor.computeRowCount(msg, 30) );
		if (exp != null) {
			thinStore.setKeyValue(this,"whatToDo", exp);
			thinStore.setKeyValue(this, "todoRows", Eltanor.computeRowCount(exp, 30));
		} else {
			thinStore.setKeyValue(this, "whatToDo", "");
			thinStore.setKeyValue(this, "todoRows", 1);
		}
		// A plain message has no trace, so the details are cleared and hasDetails turns false.
		thinStore.setKeyValue(this, "moreDetail", "");
		thin.add(dialog);
	}

	public void showDialog(String msg ) {
		showDialog(msg, null);
	}
	
	/**
	 * This method removes the error dialog from the eltanor and
	 * discards all data in it.
	 *
	 * @param sender - the object which triggered this event -- presumably the "Ok" button.
	 */
	public void closeDialog(Object sender) {
		// Field values stay as they are. Every showDialog overwrites all of them before the dialog
		// is shown again.
		thin.remove(dialog);
	}
}
