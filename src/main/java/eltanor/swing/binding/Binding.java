package eltanor.swing.binding;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Joins fields to properties of items of one class: loads the items' values into the fields,
 * tells whether they changed and are valid, and writes them back through the setters.
 */
public class Binding<T> implements ChangeListener {

	private final Class<T> clazz;
	private final List<String> properties = new ArrayList<String>();
	private final List<Bindable> fields = new ArrayList<Bindable>();
	private final EventListenerList listenerList = new EventListenerList();
	private T[] items;
	private Object[] values;

	public Binding(Class<T> clazz) {
		this.clazz = clazz;
	}

	/**
	 * Joins the field to the property, e.g. "date" to getDate and setDate.
	 */
	public void addBinding(String property, Bindable field) {
		this.properties.add(property);
		this.fields.add(field);
		field.addChangeListener(this);
	}

	public void addChangeListener(ChangeListener listener) {
		this.listenerList.add(ChangeListener.class, listener);
	}

	/**
	 * Shows the items' values; a property whose values differ between the items shows empty.
	 */
	public void setValues(T[] items) {
		this.items = items;
		this.values = new Object[this.fields.size()];
		for (int i = 0; i < this.values.length; i++) {
			Method getter = getter(i);
			this.values[i] = items.length > 0 ? invoke(getter, items[0]) : null;
			for (T item : items) {
				if (!Objects.equals(this.values[i], invoke(getter, item))) {
					this.values[i] = null;
				}
			}
		}
		reset();
	}

	/**
	 * True when a field holds another value than the items.
	 */
	public boolean isChanged() {
		for (int i = 0; i < this.fields.size(); i++) {
			if (isChanged(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Input that is no value counts as a change.
	 */
	private boolean isChanged(int i) {
		try {
			return this.values != null && !Objects.equals(this.values[i], fieldValue(i));
		} catch (ParseException exc) {
			return true;
		}
	}

	public boolean isValid() {
		for (Bindable field : this.fields) {
			if (!field.isInputValid()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Puts the items' values back into the fields.
	 */
	public void reset() {
		for (int i = 0; i < this.fields.size(); i++) {
			this.fields.get(i).setValue(this.values[i]);
		}
		stateChanged(null);
	}

	/**
	 * Writes the changed fields into every item through the setters and shows the values written.
	 */
	public void submit() {
		try {
			for (int i = 0; i < this.fields.size(); i++) {
				if (isChanged(i)) {
					Object value = fieldValue(i);
					Method getter = getter(i);
					Method setter = this.clazz.getMethod("set" + getter.getName().substring(3), getter.getReturnType());
					for (T item : this.items) {
						invoke(setter, item, value);
					}
					this.values[i] = value;
					this.fields.get(i).setValue(value);
				}
			}
		} catch (ParseException | NoSuchMethodException exc) {
			throw new IllegalStateException(exc);
		}
		stateChanged(null);
	}

	/**
	 * Fires a change to the listeners whenever a field changes.
	 */
	public void stateChanged(ChangeEvent e) {
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : this.listenerList.getListeners(ChangeListener.class)) {
			listener.stateChanged(event);
		}
	}

	private Method getter(int i) {
		String property = this.properties.get(i);
		try {
			return this.clazz.getMethod("get" + Character.toUpperCase(property.charAt(0)) + property.substring(1));
		} catch (NoSuchMethodException exc) {
			throw new IllegalArgumentException(exc);
		}
	}

	/**
	 * The field's value in the property's type: numbers converted, empty as zero for primitives.
	 */
	private Object fieldValue(int i) throws ParseException {
		Object value = this.fields.get(i).getValue();
		Class<?> type = getter(i).getReturnType();
		if (value == null && type.isPrimitive()) {
			return Array.get(Array.newInstance(type, 1), 0);
		}
		if (value instanceof Number) {
			Number number = (Number)value;
			if (type == int.class || type == Integer.class) {
				return number.intValue();
			} else if (type == long.class || type == Long.class) {
				return number.longValue();
			} else if (type == float.class || type == Float.class) {
				return number.floatValue();
			} else if (type == double.class || type == Double.class) {
				return number.doubleValue();
			}
		}
		return value;
	}

	private static Object invoke(Method method, Object item, Object... args) {
		try {
			return method.invoke(item, args);
		} catch (Exception exc) {
			throw new RuntimeException(exc);
		}
	}
}
