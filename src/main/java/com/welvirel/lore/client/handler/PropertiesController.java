/*
 * Base for properties panels that follows the topology selection and narrows it to models of one
 * class. The constructor observes the topology controller's selection into this object's
 * topologySelection key. setTopologySelection filters the chosen items by exact model class and
 * publishes the result as selection and the single match as NSObject. selection is null for no
 * match, the model itself for one and a list for several, which isSingleSelection and
 * isMultipleNSObjectSelection read.
 */
package com.welvirel.lore.client.handler;

import com.welvirel.lore.client.UniqueNameFormatter;
import com.welvirel.lore.client.let.DndMain;
import com.welvirel.eltanor.handler.IHandler;
import com.welvirel.eltanor.handler.EltanorHandler;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import net.emulab.ns.NSObject;

public class PropertiesController extends HandlerBase {
    //
    // Utility subcontrollers:
    //
    
    public final UniqueNameFormatter nameFormatter;
    
    //
    // EltanorController objects:
    //

    protected Object component;
    /**
     * The single model being edited, or null when the selection has none or several.
     */
    protected NSObject nsobject;

    protected Object topologySelection;

    //
    // EltanorController fields:
    //

    protected Object selection;

    public boolean locked;

    /**
     * Visibility flags for parts of the properties view, keyed by name.
     *
     */
    public final Hashtable vis = new Hashtable();

    //
    // Constructor:
    //

    protected PropertiesController(DndMain dndMain) {
        super(dndMain);
        
        this.nameFormatter = new UniqueNameFormatter(dndMain.getTopologyController());

        // Both tests are computed from selection, so they are declared to change whenever
        // selection is set.
        tkv.addKeyDependency(this, "isSingleSelection", "selection");
        tkv.addKeyDependency(this, "isMultipleNSObjectSelection", "selection");
        // Whenever the topology controller's selection changes, it is copied into
        // topologySelection here.
        tkv.observeKeyValue(netlab.getTopologyController(), "selection", 1, 
        		this, "topologySelection");
    }

    // Properties selection handling:
    public void setSelection(Object selection) {
        this.selection = selection;
    }

    // Topology selection handling:

    public Object getTopologySelection() {
        return topologySelection;
    }

    public void setTopologySelection(Object selection) {
        Object newSelection;

        topologySelection = selection;

        if (selection instanceof List) {
            List newSelectionList = new Vector();
            List list = (List) selection;
            
            NSObject nnso = null;

            int size = list.size();

            for (int lpc = 0; lpc < size; lpc++) {
                Object item = list.get(lpc);
                Object           model;

                // Each item must have a non-null model, since its class is read on the next line.
                model = eltanor.getProperty(item, "model");

                // The class test is exact, so a subclass of objectClass() is left out.
                if (model.getClass() == objectClass()) {
                    newSelectionList.add(model);
                }
            }

            // With three items of which two match, selection is a two-element list and NSObject is
            // null; with one match, both are that model.
            switch (newSelectionList.size()) {
            case 0:
                newSelection = null;
                break;

            case 1:
                newSelection = newSelectionList.get(0);
                nnso = (NSObject) newSelection;
                break;

            default:
                newSelection = newSelectionList;
                break;
            }

            nameFormatter.setNSObject(nnso);
            tkv.setKeyValue(this, "NSObject", nnso);
        } else {
            // For a single non-list selection, the model must exist and have exactly
            // objectClass(); otherwise selection and NSObject are cleared.
            NSObject nso =
        		(NSObject) netlab.getProperty(selection, "model");

            if ((nso == null) || (nso.getClass() != objectClass())) {
                tkv.setKeyValue(this, "NSObject", null);
                newSelection = null;
            } else {
                newSelection = nso;
            	tkv.setKeyValue(this, "NSObject", nso);
                nameFormatter.setNSObject(nso);
            }
        }

        tkv.setKeyValue(this, "selection", newSelection);
    }

    public boolean isSingleSelection() {
        if ((selection == null) || (selection instanceof List))
            return false;
        else
            return true;
    }

    //
    // EltanorController names:
    //

    public IHandler triggeredBy(Object sender) {
        setComponent(sender);

        // Tells the main window which properties panel to show, looked up from this handler's
        // view.
        tkv.setKeyValue(this.netlab, "propertiesIndex", this.netlab.propertyPanelIndex(this.view));

        return this;
    }

    public void setComponent(Object component) {
        this.component = component;
    }

    public Object getComponent() {
        return component;
    }

    public void setNSObject(NSObject nsobject) {
        this.nsobject = nsobject;
    }

    public NSObject getNSObject() {
        return nsobject;
    }

    public boolean verifyElement(ProgressHandler pc, Object component)
	    throws Exception {
	boolean retval = true;
	return retval;
    }

    public boolean isMultipleNSObjectSelection() {
        return selection instanceof List;
    }

    /**
     * Gives EltanorHandler.NO_SELECTION instead of null when nothing is selected.
     */
    public Object selection() {
        Object retval;

        if (selection != null)
            retval = selection;
        else
            retval = EltanorHandler.NO_SELECTION;

        return retval;
    }

    public String toString() {
        String retval = new StringBuilder("PropertiesController[")
	    .append("net.emulab.netlab.client=").append(netlab)
	    .append("; component=").append(component)
	    .append("; nsobject=").append(nsobject)
	    .append("]").toString();
        
        return retval;
    }
}
