package com.welvirel.eltanor.handler;

import com.welvirel.eltanor.EltanorSelection;

import java.util.List;
import java.util.Vector;

public interface EltanorHandler {
	/* Constants <-------------------------------------------------------------- */
	Object				MULTIPLE_SELECTION	= new String("");                         // special selection value
	EltanorSelection	MS					= new EltanorSelection("<Multiple Selection>", "?"); // special selection value

	Object				NO_SELECTION		= new String("");                         // special selection value
	EltanorSelection	NS					= new EltanorSelection("<No Selection>", "-"); // special selection value

	Object				NOT_APPLICABLE		= new String("");                         // special selection value
	EltanorSelection	NA					= new EltanorSelection("<Not Applicable>", "N/A"); // special selection value

	/**
	 * Compared by identity; any other empty list is equal but not the same.
	 */
	List				TOO_MANY			= new Vector(); // sentinel value
}
