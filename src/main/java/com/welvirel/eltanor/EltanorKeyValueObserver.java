package com.welvirel.eltanor;

/**
 * Told by EltanorKeyValue when an observed key path of an object changes.
 */
public interface EltanorKeyValueObserver {
	/**
	 * flags: 1 a new value, 8 elements newValue[0]..newValue[1] of a list changed.
	 */
	void observedKeyValue(Object obj, String keyPath, int flags, Object oldValue, Object newValue);
}
