package com.welvirel.eltanor.handler;

import com.welvirel.eltanor.Eltanor;
import com.welvirel.eltanor.EltanorKeyValue;

public class EltanorHandlerBase implements EltanorHandler {
	protected Eltanor			eltanor;
	protected EltanorKeyValue	tkv;

	protected EltanorHandlerBase(Eltanor eltanor) {
		this.eltanor = eltanor;
		// eltanor must not be null; handlers share its namespace as tkv.
		this.tkv = eltanor.getNamespace();
	}

	public String toString() {
		return new StringBuilder("EltanorHandlerBase[").append("eltanor=").append(eltanor).append("; tkv=").append(tkv).append("]").toString();
	}
}
