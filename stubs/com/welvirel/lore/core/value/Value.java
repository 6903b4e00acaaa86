// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.value;

import com.welvirel.framework.db.procedure.IStringObject;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.lore.core.node.Property;

import java.time.LocalDate;

/**
 * A typed property value. DATE values are written yyyy-MM-dd, BOOLEAN ones true or false.
 */
public class Value implements IStringObject {

	private final Property.Type type;
	private final Object object;

	private Value(Property.Type type, Object object) {
		this.type = type;
		this.object = object;
	}

	/**
	 * Converts the text to the type; text that does not fit the type is refused.
	 */
	public static Value newValue(Property.Type type, String text) throws ALRepositoryException {
		try {
			switch (type) {
			case LONG:
				return new Value(type, Long.valueOf(text.trim()));
			case DOUBLE:
				return new Value(type, Double.valueOf(text.trim()));
			case BOOLEAN:
				if (!text.trim().matches("(?i)true|false")) break;
				return new Value(type, Boolean.valueOf(text.trim()));
			case DATE:
				return new Value(type, LocalDate.parse(text.trim()));
			default:
				return new Value(type, text);
			}
		} catch (RuntimeException ex) {
			// falls through to the refusal
		}
		throw new ALRepositoryException("'" + text + "' is not a " + type + " value");
	}

	public Property.Type getType() {
		return type;
	}

	public String getString() {
		return String.valueOf(object);
	}

	public String toString() {
		return getString();
	}
}
