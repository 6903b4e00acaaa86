package com.welvirel.eltanor;

/**
 * The calls on view components that formatters and delegates are handed; Eltanor implements them.
 */
public interface EltanorAPI {
	Object find(Object component, String name);

	String getString(Object component, String key);

	void setString(Object component, String key, String value);

	Object getProperty(Object component, Object key);

	void putProperty(Object component, Object key, Object value);
}
