/*
 * Controller for the interface properties dialog, bound to NSInterface objects, with the "ips"
 * section hidden and the "pipe" section shown. Its static formatters are also used by
 * InterfaceHandler and LinkHandler to render bandwidth in tooltips.
 */
package com.welvirel.lore.client.handler;

import com.welvirel.lore.client.let.DndMain;
import com.welvirel.eltanor.NumberFormatter;
import com.welvirel.eltanor.SizeFormatter;

import net.emulab.netlab.client.IPv4AddressFormatter;
import net.emulab.ns.NSInterface;
import net.emulab.ns.NSObject;

/**
 * Handles interface properties dialog.
 */
public class InterfacePropertiesHandler extends PropertiesController {

	public static final IPv4AddressFormatter IPV4_FORMATTER = new IPv4AddressFormatter();
	/**
	 * Bandwidth is shown as a size in "bps" and accepted between 0.1 and 1e12, with -1 given to
	 * setEmpty.
	 */
	public static final NumberFormatter BW_FORMATTER = new SizeFormatter("", "bps").setMinimum(0.1).setMaximum(1e12).setEmpty(new Long(-1));
	public static final NumberFormatter LATENCY_FORMATTER = new NumberFormatter().setMinimum(0.0).setEmpty(new Double(-1));
	/**
	 * Loss rate is a fraction from 0 to 1, which is why the tooltips multiply it by 100 to show a
	 * percentage.
	 */
	public static final NumberFormatter LOSS_RATE_FORMATTER = new NumberFormatter().setMinimum(0.0).setMaximum(1.0).setEmpty(new Double(-1));

	public InterfacePropertiesHandler(DndMain netbuild) {
		super(netbuild);
		setObjectClass(NSInterface.class);
		vis.put("ips", Boolean.FALSE);
		vis.put("pipe", Boolean.TRUE);
	}

	/**
	 * Interfaces have no editable name here: setName ignores its input and getName always returns
	 * "".
	 */
	public void setName(String word) {
	}

	public String getName() {
		return "";
	}

	public void setNSObject(NSObject nso) {
		super.setNSObject(nso);
		// Clearing the object hides the "ips" section again, through tkv so that observers of
		// "vis.ips" are told.
		if (nso == null) {
			tkv.setKeyValue(this, "vis.ips", false);
		}
	}

	public String toString() {
		return new StringBuffer().append(getClass().getName()).append("[").append(super.toString()).append("]").toString();
	}
}
