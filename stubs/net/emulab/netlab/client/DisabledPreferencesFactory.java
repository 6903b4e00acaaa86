/* A small stand-in for the outside topology editor's helpers, written for this project. */
package net.emulab.netlab.client;

import java.util.HashMap;
import java.util.Map;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * Preferences kept in memory only, so that the editor writes nothing on the machine.
 */
public class DisabledPreferencesFactory implements PreferencesFactory {

	private final Preferences root = new MemoryPreferences(null, "");

	public Preferences systemRoot() {
		return root;
	}

	public Preferences userRoot() {
		return root;
	}

	static class MemoryPreferences extends AbstractPreferences {

		private final Map values = new HashMap();

		MemoryPreferences(AbstractPreferences parent, String name) {
			super(parent, name);
		}

		protected void putSpi(String key, String value) {
			values.put(key, value);
		}

		protected String getSpi(String key) {
			return (String) values.get(key);
		}

		protected void removeSpi(String key) {
			values.remove(key);
		}

		protected void removeNodeSpi() {
		}

		protected String[] keysSpi() {
			return (String[]) values.keySet().toArray(new String[0]);
		}

		// every child made is kept in the cache of AbstractPreferences, so none is listed here
		protected String[] childrenNamesSpi() {
			return new String[0];
		}

		protected AbstractPreferences childSpi(String name) {
			return new MemoryPreferences(this, name);
		}

		protected void syncSpi() {
		}

		protected void flushSpi() {
		}
	}
}
