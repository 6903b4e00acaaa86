// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.nodetype;

import com.welvirel.lore.core.common.Name;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.lore.core.value.Value;

/**
 * A property definition as a node type maps it: shown name, default value and an optional
 * constraint.
 */
public class MappedDefinition {

	private final String name;
	private final PropertyDefinition propertyDefinition;
	private final Value defaultValue;
	private final Constraint constraint;

	/**
	 * The default text is converted to the required type; constraint may be null.
	 */
	public MappedDefinition(String name, PropertyDefinition propertyDefinition, String defaultText, Constraint constraint)
			throws ALRepositoryException {
		this.name = name;
		this.propertyDefinition = propertyDefinition;
		this.defaultValue = Value.newValue(propertyDefinition.requiredType(), defaultText);
		this.constraint = constraint;
	}

	public String getName() {
		return name;
	}

	public Name getId() {
		return propertyDefinition.getId();
	}

	public PropertyDefinition getPropertyDefinition() {
		return propertyDefinition;
	}

	public Value getDefaultValue() {
		return defaultValue;
	}

	/**
	 * The configured constraint, or null.
	 */
	public Constraint getConstraint() {
		return constraint;
	}

	public Constraint getDefaultConstraint() {
		return Constraint.ANY;
	}

	/**
	 * Refuses a value of another type or one the constraint does not take.
	 */
	public void check(Value value) throws ALRepositoryException {
		if (value.getType() != propertyDefinition.requiredType()) {
			throw new ALRepositoryException(getId() + " takes " + propertyDefinition.requiredType() + ", not " + value.getType());
		}
		(constraint == null ? getDefaultConstraint() : constraint).check(value);
	}
}
