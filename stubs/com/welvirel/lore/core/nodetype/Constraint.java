// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.nodetype;

import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.lore.core.value.Value;

/**
 * Limits a property's values: its configuration expression is a regular expression the value's
 * text must match.
 */
public class Constraint {

	/** Takes every value; in effect where no constraint is configured. */
	public static final Constraint ANY = new Constraint("(?s).*");

	private final String expression;

	public Constraint(String expression) {
		this.expression = expression;
	}

	public String getConfigurationExpression() {
		return expression;
	}

	public void check(Value value) throws ALRepositoryException {
		if (!value.getString().matches(expression)) {
			throw new ALRepositoryException("'" + value.getString() + "' does not match " + expression);
		}
	}

	public String toString() {
		return expression;
	}
}
