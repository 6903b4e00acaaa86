/*
 * A single-method contract for commands that receive the component that fired them.
 */
package com.welvirel.lore.client.command;

public interface UICommand {
	public void execute(Object cmdObj);
}
