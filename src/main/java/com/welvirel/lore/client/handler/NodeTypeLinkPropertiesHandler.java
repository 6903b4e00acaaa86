/*
 * Properties handler for links that supplies shared number formatters for link values and two
 * auto-fill helpers, one offering queueing disciplines and one offering tracing modes. Each
 * formatter sets a lower bound, some also an upper bound, and several turn an empty entry into -1.
 * Construction turns on the trace part of the view through the inherited vis table, then builds
 * both helpers from copies of the fixed word lists. setView and setNSObject only pass through to
 * the base class.
 */
package com.welvirel.lore.client.handler;

import com.welvirel.lore.client.let.DndMain;
import com.welvirel.eltanor.NumberFormatter;
import com.welvirel.eltanor.SizeFormatter;
import com.welvirel.eltanor.handler.AutoFillHandler;
import com.welvirel.eltanor.handler.IHandler;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import net.emulab.netlab.client.IPv4AddressFormatter;
import net.emulab.ns.NSObject;

public class NodeTypeLinkPropertiesHandler extends PropertiesController {
    public static final IPv4AddressFormatter IPV4_FORMATTER = new IPv4AddressFormatter();
    //
    // Formatters:
    //
    public static final NumberFormatter BW_FORMATTER = new SizeFormatter("", "bps")
        .setMinimum(0.1)
        .setMaximum(1e12)
        .setEmpty(new Long(-1));
    /**
     * Latency has a floor of zero but no ceiling, unlike the loss rate below.
     */
    public static final NumberFormatter LATENCY_FORMATTER = new NumberFormatter()
        .setMinimum(0)
        .setEmpty(new Double(-1));
    /**
     * Loss rate is a fraction, so entries are held between 0 and 1.0; an empty entry becomes -1.
     */
    public static final NumberFormatter LOSS_RATE_FORMATTER = new NumberFormatter()
        .setMinimum(0)
        .setMaximum(1.0)
        .setEmpty(new Double(-1));
    /**
     * Fixed choices offered by qc; each helper gets its own Vector copy of this list.
     */
    private static final List QUEUEING_AUTO_FILL = Arrays.asList(new String[] {
	    "DropTail",
	    "RED",
	    "GRED"
	});
    public static final NumberFormatter SNAPLEN_FORMATTER = new NumberFormatter()
	.setMinimum(0)
	.setEmpty(new Integer(-1));
    private static final List TRACING_AUTO_FILL = Arrays.asList(new String[] {
	    "header",
	    "packet",
	    "monitor"
	});
    /**
     * RATE, PACKET_SIZE and INTERVAL set only a minimum of zero and no empty value, unlike the
     * formatters above.
     */
    public static final NumberFormatter RATE_FORMATTER = new SizeFormatter(null, "bps")
        .setMinimum(0.0);
    public static final NumberFormatter PACKET_SIZE_FORMATTER = new NumberFormatter()
        .setMinimum(0.0);
    public static final NumberFormatter INTERVAL_FORMATTER = new NumberFormatter()
        .setMinimum(0.0);
    
    public final AutoFillHandler qc;
    public final AutoFillHandler ltc;

    public NodeTypeLinkPropertiesHandler(DndMain netlab) {
        super(netlab);
        // The trace part of the view is visible from the start; subclasses add their own keys to
        // the same vis table.
        vis.put("trace", Boolean.TRUE);
        
        // qc offers the queueing words and ltc the tracing words as typed-input completions.
        qc = new AutoFillHandler(netlab, new Vector(QUEUEING_AUTO_FILL));
        ltc = new AutoFillHandler(netlab, new Vector(TRACING_AUTO_FILL));
        
    }

    //
    // EltanorController names:
    //

    public IHandler setView(Object view) {
        super.setView(view);

        return this;
    }

    // Topology Selection handling:
    public void setNSObject(NSObject nso) {
        super.setNSObject(nso);
        
    }
    public String toString() {
        String retval = new StringBuilder()
            .append(getClass().getName())
            .append("[").append(super.toString())
            .append("]").toString();

        return retval;
    }
}
