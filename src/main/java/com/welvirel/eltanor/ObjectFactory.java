package com.welvirel.eltanor;

import java.util.Map;

/**
 * Makes new objects of one class; reading its key "whitehole" gives a new instance, which can wire
 * its keys to paths of the pool.
 */
public class ObjectFactory {
	protected final EltanorKeyValue	keyValue;
	protected final Map				pool;
	protected final Class			objectClass;

	public ObjectFactory(EltanorKeyValue keyValue, Map pool, Class objectClass) {
		this.keyValue = keyValue;
		this.pool = pool;
		this.objectClass = objectClass;
	}

	/**
	 * A new instance, made with a constructor taking this factory when the class has one.
	 */
	public Object whitehole() throws Exception {
		try {
			return objectClass.getConstructor(ObjectFactory.class).newInstance(this);
		} catch (NoSuchMethodException e) {
			return objectClass.getConstructor().newInstance();
		}
	}

	/**
	 * Keeps obj's key equal to the pool's path, starting now.
	 */
	public void wirePathToObjectKey(String path, Object obj, String key) {
		keyValue.observeKeyValue(pool, path, 15, obj, key);
	}
}
