/*
 * Array handler for traffic aggregates that keeps the shared name formatter and the topology in
 * step with the list. Removing an element drops it from the list and from the topology's
 * aggregates, and removes its name from the namer. Selecting an aggregate points the formatter at
 * it. For a LinkTraffic selection, leftToRight and rightToLeft give direction labels that are
 * declared dependent on selection, and static defaults hold rate, packet size and interval values.
 */
package com.welvirel.lore.client.handler;

import com.welvirel.lore.client.UniqueNameFormatter;
import com.welvirel.lore.client.let.DndMain;
import com.welvirel.eltanor.handler.ArrayHandler;

import java.util.Hashtable;

import net.emulab.ns.LinkTraffic;
import net.emulab.ns.NSAggregate;
import net.emulab.ns.NSObject;

public class TrafficArrayHandler extends ArrayHandler {
    /**
     * Filled once when the class loads; every instance shares this same map.
     */
    protected static final Hashtable DEFAULT_ATTRIBUTES = new Hashtable();
    protected static final String DEFAULT_TYPE = "UDP";
    private static final long DEFAULT_PACKET_SIZE = 500;
    private static final long DEFAULT_RATE = 4000;
    private static final double DEFAULT_INTERVAL = 1.0;

    //
    // Low-level parameters of created traffic agents:
    //

    static {
        DEFAULT_ATTRIBUTES.put("rate_", new Long(DEFAULT_RATE));
        DEFAULT_ATTRIBUTES.put("packetSize_", new Long(DEFAULT_PACKET_SIZE));
        DEFAULT_ATTRIBUTES.put("interval_", new Double(DEFAULT_INTERVAL));
    }

    protected final UniqueNameFormatter formatter;
    protected final DndMain netlab;

    //
    // Fields:
    //


    /**
     * Is the bandwidth for this LinkTraffic locked?
     *
     */
    public boolean rateLock;

    /**
     * Is the packet size for this traffic locked?
     *
     */
    public boolean packetSizeLock = true;

    /**
     * Is the interval for this LinkTraffic locked?
     *
     */
    public boolean intervalLock;

    //
    // Constructor:
    //

    public TrafficArrayHandler(DndMain netlab, UniqueNameFormatter formatter) {
        super(netlab);

        this.formatter = formatter;
        this.netlab = netlab;

        // Both labels are computed from selection, so they are declared to change whenever
        // selection is set.
        tkv.addKeyDependency(TrafficArrayHandler.this, "leftToRight", "selection");
        tkv.addKeyDependency(TrafficArrayHandler.this, "rightToLeft", "selection");
    }

    /**
     * value must be both an NSObject and an NSAggregate, or a cast throws ClassCastException.
     */
    public void removeObject(Object value) {
        TopologyHandler tc = netlab.getTopologyController();
        NSObject nso = (NSObject) value;

        super.removeObject(value);

        tc.removeAggregate((NSAggregate) value);
        tc.getNamer().remove(nso.getName());
    }

    public void setSelection(Object selection) {
        super.setSelection(selection);

        // Any other selection, including null, clears the formatter's object.
        if (selection instanceof NSAggregate)
            formatter.setNSObject((NSObject) selection);
        else
            formatter.setNSObject(null);
    }

    public String leftToRight() {
        String retval = "";

        if (selection instanceof LinkTraffic) {
            LinkTraffic lt = (LinkTraffic) selection;

            // For a LinkTraffic from node a to node b this gives "a to b", and rightToLeft gives
            // "b to a".
            retval = lt.getLeft().getName() + " to " + lt.getRight().getName();
        }

        return retval;
    }

    public String rightToLeft() {
        String retval = "";

        if (selection instanceof LinkTraffic) {
            LinkTraffic lt = (LinkTraffic) selection;

            retval = lt.getRight().getName() + " to " + lt.getLeft().getName();
        }

        return retval;
    }

    public String toString() {
        String retval = new StringBuilder("TrafficArrayHandler[")
            .append(super.toString()).append("]").toString();

        return retval;
    }
}
