package com.welvirel.eltanor;

import java.lang.invoke.MethodType;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Key-value coding: reads and writes keys of objects through getters and setters, public fields or
 * Map entries, walking dotted key paths, and tells the observers of a changed key, of the keys that
 * depend on it and of the paths through it.
 */
public class EltanorKeyValue {
	/* Observers are registered on the object a path starts from only, so nothing stays behind on
	   the objects along the path when they change. */
	private final Map<Object, List<Binding>>				observers		= new IdentityHashMap<>();
	private final Map<Object, Map<String, List<String>>>	dependencies	= new IdentityHashMap<>();

	// stands for a value not read yet: observers that want it read it from the object
	private static final Object								UNREAD			= new Object();

	/* Reading <---------------------------------------------------------------- */
	/**
	 * The value at keyPath; null past a null. A path through a List gives the list of each
	 * element's value for the rest of the path.
	 */
	public Object getKeyValue(Object obj, String keyPath) {
		if (obj == null || keyPath.length() == 0) {
			return obj;
		}
		int dot = keyPath.indexOf('.');
		Object value = valueForKey(obj, dot < 0 ? keyPath : keyPath.substring(0, dot));
		if (dot < 0) {
			return value;
		}
		String rest = keyPath.substring(dot + 1);
		if (value instanceof List) {
			List values = new ArrayList();
			for (Object element : (List) value) {
				values.add(getKeyValue(element, rest));
			}
			return values;
		}
		return getKeyValue(value, rest);
	}

	/**
	 * The value at keyPath as text; "" for null.
	 */
	public String getKeyValueAsString(Object obj, String keyPath) {
		Object value = getKeyValue(obj, keyPath);
		return value == null ? "" : value.toString();
	}

	private Object valueForKey(Object obj, String key) {
		if (obj instanceof Map) {
			return ((Map) obj).get(key);
		}
		String capitalized = Character.toUpperCase(key.charAt(0)) + key.substring(1);
		for (String name : new String[] { key, "get" + capitalized, "is" + capitalized }) {
			try {
				Method method = obj.getClass().getMethod(name);
				if (method.getReturnType() != void.class) {
					return invoke(method, obj);
				}
			} catch (NoSuchMethodException e) {
				// try the next name
			}
		}
		try {
			Field field = obj.getClass().getField(key);
			field.trySetAccessible();
			return field.get(obj);
		} catch (NoSuchFieldException e) {
			return null;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/* Writing <---------------------------------------------------------------- */
	/**
	 * Sets the last key of the path on the object the rest of it leads to (setter, public field or
	 * Map entry), then tells the observers.
	 */
	public void setKeyValue(Object obj, String keyPath, Object value) {
		int dot = keyPath.lastIndexOf('.');
		Object holder = dot < 0 ? obj : getKeyValue(obj, keyPath.substring(0, dot));
		if (holder != null) {
			storeValue(holder, keyPath.substring(dot + 1), value);
			// the object that holds the key hears of it too ("NSObject.name" tells the model's observers)
			if (dot >= 0) {
				notifyKeyValue(holder, keyPath.substring(dot + 1), 1, null, value);
			}
		}
		notifyKeyValue(obj, keyPath, 1, null, value);
	}

	private void storeValue(Object obj, String key, Object value) {
		if (obj instanceof Map) {
			if (value == null) {
				((Map) obj).remove(key);
			} else {
				((Map) obj).put(key, value);
			}
			return;
		}
		String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
		Method setter = null;
		for (Method method : obj.getClass().getMethods()) {
			// among overloads, the one taking the value's type
			if (method.getName().equals(name) && method.getParameterCount() == 1
					&& (setter == null || accepts(method.getParameterTypes()[0], value))) {
				setter = method;
			}
		}
		if (setter != null) {
			invoke(setter, obj, value);
			return;
		}
		try {
			Field field = obj.getClass().getField(key);
			field.trySetAccessible();
			field.set(obj, value);
		} catch (NoSuchFieldException e) {
			// a key without storage: only its observers hear of the value
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean accepts(Class type, Object value) {
		if (value == null) {
			return !type.isPrimitive();
		}
		return MethodType.methodType(type).wrap().returnType().isInstance(value);
	}

	private static Object invoke(Method method, Object obj, Object... args) {
		// public members of a class that is not public need this
		method.trySetAccessible();
		try {
			return method.invoke(obj, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/* Observing <-------------------------------------------------------------- */
	/**
	 * Tells observer of every change of keyPath on obj ("" for every key of obj), of the keys
	 * keyPath depends on and of the paths through it.
	 */
	public void observeKeyValue(Object obj, String keyPath, EltanorKeyValueObserver observer) {
		addBinding(obj, new Binding(keyPath, 15, observer, null, null));
	}

	/**
	 * Keeps target's targetKey equal to obj's keyPath on the changes named by flags, starting with
	 * the current value unless that is null. The target is held weakly: once it is gone, the
	 * binding goes too.
	 */
	public void observeKeyValue(Object obj, String keyPath, int flags, Object target, String targetKey) {
		addBinding(obj, new Binding(keyPath, flags, null, new WeakReference<Object>(target), targetKey));
		Object value = getKeyValue(obj, keyPath);
		if (value != null) {
			setKeyValue(target, targetKey, value);
		}
	}

	/**
	 * Declares that dependentKey of obj changes whenever key (or a path through it) changes.
	 */
	public synchronized void addKeyDependency(Object obj, String dependentKey, String key) {
		List<String> dependents = dependencies.computeIfAbsent(obj, o -> new HashMap<>()).computeIfAbsent(key, k -> new ArrayList<>());
		if (!dependents.contains(dependentKey)) {
			dependents.add(dependentKey);
		}
	}

	/**
	 * Tells the observers that keyPath of obj changed. flags: 1 a new value, 8 elements
	 * newValue[0]..newValue[1] of a list changed.
	 */
	public void notifyKeyValue(Object obj, String keyPath, int flags, Object oldValue, Object newValue) {
		notify(obj, keyPath, flags, oldValue, newValue, new HashSet<String>());
	}

	private void notify(Object obj, String keyPath, int flags, Object oldValue, Object newValue, Set<String> told) {
		if (!told.add(keyPath)) {
			return;
		}
		for (Binding binding : bindings(obj)) {
			if ((binding.flags & flags) == 0) {
				continue;
			}
			if (binding.path.length() == 0 || binding.path.equals(keyPath)) {
				binding.tell(obj, keyPath, flags, oldValue, newValue);
			} else if (binding.path.startsWith(keyPath + ".")) {
				// a key along the observed path changed, so the value at its end is new
				binding.tell(obj, binding.path, 1, null, UNREAD);
			}
		}
		int dot = keyPath.indexOf('.');
		for (String dependent : dependents(obj, dot < 0 ? keyPath : keyPath.substring(0, dot))) {
			notify(obj, dependent, 1, null, UNREAD, told);
		}
	}

	private synchronized void addBinding(Object obj, Binding binding) {
		observers.computeIfAbsent(obj, o -> new ArrayList<>()).add(binding);
	}

	private synchronized void removeBinding(Object obj, Binding binding) {
		List<Binding> bindings = observers.get(obj);
		bindings.remove(binding);
		if (bindings.isEmpty()) {
			observers.remove(obj);
		}
	}

	private synchronized Binding[] bindings(Object obj) {
		List<Binding> bindings = observers.get(obj);
		return bindings == null ? new Binding[0] : bindings.toArray(new Binding[0]);
	}

	private synchronized String[] dependents(Object obj, String key) {
		Map<String, List<String>> keys = dependencies.get(obj);
		List<String> dependents = keys == null ? null : keys.get(key);
		return dependents == null ? new String[0] : dependents.toArray(new String[0]);
	}

	/**
	 * An observed path with either an observer or a target key to keep equal to it.
	 */
	private class Binding {
		final String					path;
		final int						flags;
		final EltanorKeyValueObserver	observer;
		final WeakReference<Object>		target;
		final String					targetKey;

		Binding(String path, int flags, EltanorKeyValueObserver observer, WeakReference<Object> target, String targetKey) {
			this.path = path;
			this.flags = flags;
			this.observer = observer;
			this.target = target;
			this.targetKey = targetKey;
		}

		void tell(Object obj, String keyPath, int flags, Object oldValue, Object newValue) {
			if (observer != null) {
				observer.observedKeyValue(obj, keyPath, flags, oldValue, newValue == UNREAD ? getKeyValue(obj, keyPath) : newValue);
				return;
			}
			Object targetObject = target.get();
			if (targetObject == null) {
				removeBinding(obj, this);
			} else {
				// read back, so a change of list elements (flag 8) also passes the list itself
				setKeyValue(targetObject, targetKey, getKeyValue(obj, path));
			}
		}
	}
}
