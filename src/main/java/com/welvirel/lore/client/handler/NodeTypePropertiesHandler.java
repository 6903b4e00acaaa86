/*
 * Properties handler for LANs that adds LAN members, wireless protocol choices and a table of
 * settings pairs to the link handler. The constructor narrows the handled class to NSLan, shows
 * the pipe part and hides the wifi part. It also wires observers, so that member names of the
 * selection feed apc's content and protocol changes switch the wifi part. setTopologySelection
 * runs the base selection logic first, then reads nsobject to load that LAN's settings into lsc,
 * or clears lsc when nothing fits.
 */
package com.welvirel.lore.client.handler;

import com.welvirel.lore.client.let.DndMain;
import com.welvirel.eltanor.EltanorKeyValueObserver;
import com.welvirel.eltanor.handler.ArrayHandler;
import com.welvirel.eltanor.handler.AutoFillHandler;
import com.welvirel.eltanor.handler.IHandler;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import net.emulab.ns.NSLan;
import net.emulab.ns.NSObject;
import net.emulab.ns.Pair;

public class NodeTypePropertiesHandler extends NodeTypeLinkPropertiesHandler {
    
    /**
     * Wireless protocol names offered by wpc while typing.
     */
    private static final List PROTOCOL_AUTO_FILL = Arrays.asList(new String[] {
	    "80211a",
	    "80211b",
	    "80211g",
	    "flex900"
	});

    public final TopologyHandler tc;
    public final AutoFillHandler wpc;
    public final AutoFillHandler apc;
    public final ArrayHandler lsc;

    public NodeTypePropertiesHandler(DndMain netlab) {
        super(netlab);

        // The base class compares each selected model's class exactly against objectClass(), so
        // only NSLan models are picked up here.
        setObjectClass(NSLan.class);

        vis.put("pipe", Boolean.TRUE);
        vis.put("wifi", Boolean.FALSE);

        tc = this.netlab.getTopologyController();
        wpc = new AutoFillHandler(netlab, new Vector(PROTOCOL_AUTO_FILL));
        apc = new AutoFillHandler(netlab);
        // Mirrors the names of the selected LAN's members into apc's content, so the member
        // completions follow the selection.
        tkv.observeKeyValue(this, "selection.members.NSObject.name", 
					  15,
					  apc, "content");

        // lsc holds the LAN's settings as Pair elements and is filled in setTopologySelection.
        lsc = new ArrayHandler(netlab);
        lsc.setObjectClass(Pair.class);

        // The wireless part follows the protocol of the selected LAN, also as it is typed.
        tkv.observeKeyValue(this, "NSObject.protocol", new EltanorKeyValueObserver() {
            public void observedKeyValue(Object obj, String keyPath, int flags, Object oldValue, Object newValue) {
                tkv.setKeyValue(NodeTypePropertiesHandler.this, "vis.wifi",
                        ! "".equals(tkv.getKeyValueAsString(nsobject, "protocol")));
            }
        });
    }

    // Topology Selection handling:
    public void setTopologySelection(Object selection) {
        super.setTopologySelection(selection);

        Object newContent;

        // nsobject is read after the base call, which is where the selection is narrowed to one
        // LAN or none.
        if (nsobject == null)
            newContent = null;
        else {
            newContent = tkv.getKeyValue(nsobject, "settings");
            // This branch only ever sets the wifi flag to true; an empty protocol leaves it as it
            // was here.
            if (! "".equals(tkv.getKeyValueAsString(nsobject, "protocol")))
                tkv.setKeyValue(this, "vis.wifi", true);
        }

        // lsc is cleared to null when no single LAN is selected.
        tkv.setKeyValue(lsc, "content", newContent);
    }

    //
    // EltanorController names:
    //

     public IHandler setView(Object view) {
        super.setView(view);
		return this;
	}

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
