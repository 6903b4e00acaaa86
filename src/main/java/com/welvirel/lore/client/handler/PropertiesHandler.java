/*
 * Holds user preferences in one of two modes. In immediate mode values is the userDefaults object
 * itself; in deferred mode it is a clone edited apart from it, and appliesImmediately tells the
 * two apart by identity. In deferred mode revert replaces values with a fresh clone and save
 * copies values back into userDefaults; in immediate mode both do nothing.
 */
package com.welvirel.lore.client.handler;

import com.welvirel.eltanor.Eltanor;
import com.welvirel.eltanor.handler.EltanorHandlerBase;

import java.util.Properties;

public class PropertiesHandler extends EltanorHandlerBase {
   
    /**
     * The defaults handed to this class.  This class is responsible
     * for wrapping them and handing out copies when appropriate. 
     *
     */
    private final Properties userDefaults;

    private Properties	values;

    public PropertiesHandler(Eltanor eltanor, Properties userDefaults) {
        super(eltanor);

        this.userDefaults = userDefaults;
        this.values = userDefaults;
    }

    /**
     * Should the preferences be applied as they change, or stored defered?
     *
     */
    public boolean appliesImmediately() {
	// Identity, not equality: a clone with the same contents still counts as deferred.
	if (this.userDefaults == this.values)
	    return true;

	return false;
    }

    public void setAppliesImmediately(boolean ai) {
	Object        newValues;

	if (ai)
	    newValues = this.userDefaults;
	else
	    newValues = this.userDefaults.clone();

	// Going back to immediate mode drops any unsaved edits held in the clone.
	tkv.setKeyValue(this, "values", newValues);
    }

    public Properties values() {
        return values;
    }

    public void setValues(Properties values) {
	this.values = values;
    }

    public void revert() {
	if (!appliesImmediately())
	    tkv.setKeyValue(this, "values", this.userDefaults.clone());
    }

    public void save() {
	if (!appliesImmediately())
	    this.userDefaults.putAll(this.values);
    }

    public String toString() {
        String retval = new StringBuilder("PropertiesController[")
	    .append("userDefaults=").append(userDefaults)
	    .append("; values=").append(values)
	    .append("]").toString();

        return retval;
    }
}
