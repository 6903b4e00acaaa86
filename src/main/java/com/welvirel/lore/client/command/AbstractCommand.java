/*
 * Base for UI commands that keeps the LoreClient given at construction and offers final helpers,
 * each passing its arguments unchanged to the client method of the same name. Subclasses implement
 * execute from UICommand. They use these helpers to find widgets by id, read or set named
 * properties such as text or selected, add and remove components built from XML resources, and
 * reach the user session. Every helper goes through the one stored client, so a command built with
 * a null client fails with a NullPointerException on its first helper call.
 */
package com.welvirel.lore.client.command;

import com.welvirel.lore.client.LoreClient;
import com.welvirel.lore.client.let.ClientLet;
import com.welvirel.lore.core.dimpl.UserSession;
import com.welvirel.lore.core.exception.ALRepositoryException;

import java.awt.Component;
import java.awt.Font;

public abstract class AbstractCommand implements UICommand {

	/**
	 * Assigned once in the constructor and never changed, so a command always acts on the client
	 * that created it.
	 */
	private LoreClient client;

	protected AbstractCommand(LoreClient client) {
		this.client = client;
	}

	protected final Object find(String id) {
		return getClient().find(id);
	}

	protected final Object find(Object cmdObj, String id) {
		return getClient().find(cmdObj, id);
	}

	protected final void setString(Object cmdObj, String id, String string) {
		getClient().setString(cmdObj, id, string);
	}

	protected final String getString(Object cmdObj, String id) {
		return getClient().getString(cmdObj, id) ;
	}

	protected final Component getComponent(Object cmdObj, String id) {
		return getClient().getComponent(cmdObj, id);
	}

	protected final Integer getInteger(Object cmdObj, String id) {
		return getClient().getInteger(cmdObj, id);
	}
	
	protected final void handleError(Throwable ex){
		getClient().handleError(ex);
	}
	
	protected final void removeObj(Object cmdObj){
		getClient().remove(cmdObj) ;
	}
	
	protected final LoreClient getClient() {
		return client;
	}
	
	protected final Object addComponent(Object parent, String xmlFile, String attachment, Object [] argv){
		return getClient().addComponent(parent, xmlFile, attachment, argv) ;
	}

	/**
	 * Takes a ClientLet as the handler; InitCommand and LoadUICommand call that handler's init
	 * only after this returns.
	 */
	protected final Object addComponent(Object parent, String xmlFile, ClientLet handler) {
		return getClient().addComponent(parent, xmlFile, handler) ;
	}

	/**
	 * Same as addComponent with four arguments, but the client itself is passed as the parent.
	 */
	protected final Object addComponentAtClient(String xmlFile, String attachment, Object [] argv){
		return getClient().addComponent(getClient(), xmlFile, attachment, argv);
	}
	

	protected final UserSession getSession() throws ALRepositoryException {
		return getClient().getSession();
	}
	
	protected final void putProperty(Object cmd, String key, Object value){
		getClient().putProperty(cmd, key, value) ;
	}

	protected final Object getProperty(Object cmd, String key){
		return getClient().getProperty(cmd, key) ;
	}
	
	protected final void add(Object parent, Object child){
		getClient().add(parent, child) ;
	}
	
	protected final void add(String id, Object child) {
		getClient().add(id, child) ;
	}

	protected final void	setBoolean(Object cmd, String id, boolean value){
		getClient().setBoolean(cmd, id, value) ;
	}

	protected final Boolean getBoolean(Object cmd, String id){
		return getClient().getBoolean(cmd, id) ;
	}
	
	protected final void removeAll(Object cmd){
		getClient().removeAll(cmd) ;
	}

	
	protected final Object create(String className){
		return getClient().create(className) ;
	}
	
	protected final Object getSelectedItem(Object cmd){
		return getClient().getSelectedItem(cmd) ;
	}


	protected final void repaint(Object cmd){
		getClient().repaint(cmd) ;
	}

	protected final void repaint(){
		getClient().repaint() ;
	}
	
	protected final void setInteger(Object cmd, String id, int value){
		getClient().setInteger(cmd, id, value) ;
	}

	protected final Font getFont(){
		return getClient().getFont() ;
	}

	protected final void setFont(Font font){
		getClient().setFont(font) ;
	}
	
	protected final void setFont(Object cmd, String id, Font font){
		getClient().setFont(cmd, id, font) ;
	}

	
	protected final Object[] getItems(Object combo){
		return getClient().getItems(combo) ;
	}

}
