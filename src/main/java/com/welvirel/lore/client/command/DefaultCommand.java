/*
 * Runs the action named at construction on a UI object; only "remove" has an effect, removing that
 * object.
 */
package com.welvirel.lore.client.command;

import com.welvirel.lore.client.LoreClient;

public class DefaultCommand extends AbstractCommand {

	private Object command ;
	
	public DefaultCommand(LoreClient client, Object command) {
		super(client);
		this.command = command ;
	}
	
	public void execute(Object cmdObj) {
		if ("remove".equals(command)){
			removeObj(cmdObj) ;
		}
	}

}
