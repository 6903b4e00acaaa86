/*
 * Converts text typed into a name field into a UniqueName registered with the topology's Namer,
 * rejecting empty names, names with a leading digit and names already taken. setNSObject must be
 * called before getObjectValue, which compares against the object's current name.
 */
package com.welvirel.lore.client;

import com.welvirel.lore.client.handler.TopologyHandler;
import com.welvirel.eltanor.EltanorAPI;
import com.welvirel.eltanor.EltanorEntryException;
import com.welvirel.eltanor.EltanorFormatter;

import java.text.FieldPosition;

import net.emulab.ns.NSObject;
import net.emulab.ns.Namer;
import net.emulab.ns.UniqueName;

public class UniqueNameFormatter implements EltanorFormatter {
    private static final String STD_EXPLANATION = "Names must start with a letter and be unique.";

    private final TopologyHandler topology;
    /**
     * The object being renamed; getObjectValue fails with a NullPointerException if this is unset.
     */
    private NSObject nso;

    public UniqueNameFormatter(TopologyHandler topology) {
        this.topology = topology;
    }

    public void setNSObject(NSObject nso) {
        this.nso = nso;
    }

    public NSObject getNSObject() {
        return nso;
    }

    public Object getObjectValue(String string) throws Exception {
        Object retval;

        if ("".equals(string)) {
            throw new EltanorEntryException("Empty names are not allowed.", STD_EXPLANATION);
        }
        if (Character.isDigit(string.charAt(0))) {
            throw new EltanorEntryException(
                "Name cannot start with a digit: " + string,
                STD_EXPLANATION);
        }

        // Re-entering the current name returns the existing name object, so the namer is left
        // unchanged.
        if (nso.getName().toString().equals(string)) {
            retval = nso.getName();
        } else {
            UniqueName un = new UniqueName(string);
            try {
                Namer namer = topology.getNamer();
                // The new name is registered before the old one is released; an
                // IllegalArgumentException from these calls is reported as a name in use, and if
                // put fails the old name stays registered.
                namer.put(un);
                namer.remove(nso.getName());
                retval = un;
            } catch (IllegalArgumentException e) {
            	e.printStackTrace();
                throw new EltanorEntryException(
                    "Name is already in use: " + string,
                    STD_EXPLANATION);
            }
        }

        return retval;
    }

    public String stringForObjectValue(EltanorAPI eltanor, Object component, Object value) {
        String retval = "";

        if (value != null) {
            retval = value.toString();
        }

        return retval;
    }

    public boolean isPartialStringValid(EltanorAPI eltanor, Object component, StringBuffer partialString,
        FieldPosition fp) {
        // Every partial edit is accepted; validation happens only when getObjectValue converts the
        // final text.
        return true;
    }

    public String toString() {
        return "UniqueNameFormatter[tc=" + topology + "]";
    }
}
