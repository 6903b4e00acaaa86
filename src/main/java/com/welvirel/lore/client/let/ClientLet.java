/*
 * Builds a Eltanor UI out of lets: each let parses XML component views, attaches them either to a
 * container or to its own root, and maps each loaded root component to a handler let.
 * findClientHandler later resolves a component to the handler of its nearest registered ancestor.
 * Loading failures open an error dialog on the parent let. Subclasses supply init, the parent let
 * and a panel name, which update uses to repaint that panel. A lazily built test session over
 * sample data and a name-keyed map of child lets sit alongside.
 */
package com.welvirel.lore.client.let;

import com.welvirel.framework.configuration.ConfigurationException;
import com.welvirel.framework.db.procedure.IStringObject;
import com.welvirel.lore.common.Debug;
import com.welvirel.lore.core.dimpl.UserSession;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.lore.core.workspace.AnotherLore;
import com.welvirel.lore.core.workspace.TestCredential;
import com.welvirel.lore.core.workspace.config.InitLore;
import com.welvirel.lore.core.workspace.config.LicenseInfo;
import com.welvirel.lore.impl.sample.SampleNode;
import com.welvirel.eltanor.Eltanor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class ClientLet extends Eltanor {

	private static final long serialVersionUID = -2985030256578463315L;

	public void execCommand(String group, String command, Object cmdObj) {
		// Every command is logged, but only the default/remove pair does anything here.
		Debug.debug(group + "/" + command + " : " + cmdObj);
		// a let on its own closes its dialogs as the client's default command does
		if ("default".equals(group) && "remove".equals(command)) remove(cmdObj);
	}

	/**
	 * 테스트를 위한 각종 메소드
	 */
	
	AnotherLore anotherLore = null ;
	UserSession session = null ;
	/**
	 * anotherLore is assigned only inside getTestSession, so that method must have run before this
	 * one.
	 */
	protected LicenseInfo getTestLicenseInfo() throws ALRepositoryException {
		return anotherLore.getLicenseInfo();
	}
	
	protected UserSession getTestSession() throws ALRepositoryException {
		try {
			// Lazily built and cached once it holds the sample data, so the test repository is
			// initialised, logged into and filled only by the first call that succeeds.
			if (session != null) return session ;
			
			anotherLore = InitLore.initTest() ;
			UserSession testSession = anotherLore.login(new TestCredential("testuser")) ;
			makeSampleData(testSession) ;
			// session is set only after login and sample data both succeed; on any failure it
			// stays null and the next call initialises again, though anotherLore keeps the newer
			// instance.
			session = testSession ;
			return session ;
		} catch (ConfigurationException e) {
			throw new ALRepositoryException(e);
		} catch (IOException e) {
			throw new ALRepositoryException(e);
		} catch (ClassNotFoundException e) {
			throw new ALRepositoryException(e);
		}
	}

	private void makeSampleData(UserSession session) throws ALRepositoryException {
		new SampleNode(session).impSimple(0.2f) ;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private Map<Object, ClientLet> clientHandler = new HashMap<Object, ClientLet>() ;
	protected void addClientHandler(Object res, ClientLet handler) {
		// A second registration for an equal component replaces the earlier handler.
		clientHandler.put(res, handler) ;
		Debug.debug(this, "ADDED Handler : " + res + ", " + handler) ;
	}

	// walks up the component hierarchy to the nearest registered handler
	public ClientLet findClientHandler(Object component) {
		Object that = component ;
		while(that != null){
			Debug.debug("ClientHandler.containsKey : " + that + "      " + clientHandler.containsKey(that)) ;
			// The first match going upward wins, so a handler registered on an inner component
			// shadows one on an outer component.
			if (clientHandler.containsKey(that)) return clientHandler.get(that) ;
			that = getParent(that) ;
			
		}
		// Reached once getParent returns null without a match, so unregistered trees fall back to
		// this let.
		return this ;
	}

	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	protected void handleError(Throwable ex) {
		ex.printStackTrace();
		
		// The dialog is parsed with no parent and no handler, filled while detached, then attached
		// to the parent let's root.
		Object errorDlg = getParentLet().addComponent(null, "/resources/xml/error.xml", null, null) ;
		Object fMsg = find(errorDlg, "msg") ;
		
		// getMessage may be null, in which case the text is set to null.
		setString(fMsg, "text", ex.getMessage()) ;
		getParentLet().add(errorDlg) ;
	}
	
	protected Object createCell(IStringObject idString) {
		return createCell(idString.getString()) ;
	}
	
	protected Object createCell(String text){
		return createWithText("cell", text) ;
	}
	
	protected Object createWithText(String componentName, String text){
		Object component = create(componentName) ;
		setString(component, "text", text) ;
		return component ;
	}

	/////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////
	
	public Object addComponent(Object parent, String compView, ClientLet handler) {
		return addComponent(parent, compView, handler, -1) ;
	}
	
	public Object addComponent(Object parent, String compView, ClientLet handler, int zindex) {
		Object res = null ;
		try {
			if (handler != null) res = parse(compView, handler) ;
			else res = parse(compView) ;
			if (parent != null) {
				// A Eltanor parent means this let's own root, not a container component.
				if (parent instanceof Eltanor) add(res, zindex) ;
				else add(parent, res, zindex) ;
			}
			
			// Keyed on the parsed root component, so any descendant of it resolves to this handler
			// through findClientHandler.
			if (handler != null) addClientHandler(res, handler) ;
			return res ;
		} catch (Exception ex) {
			// Every exception ends up in the error dialog, so callers get null rather than an
			// exception.
			handleError(ex) ;
			return null ;
		}
	}

	
	public Object addComponent(Object parent, String compView, String handlerStr, Object[] argv) {
		Object res = null ;
		Object handler = null ;
		try {
			if (handlerStr != null) {
				// The handler class needs a public constructor taking a Eltanor, plus an Object[]
				// when argv is given; this let is passed as the Eltanor.
				if (argv == null) handler = Class.forName(handlerStr).getConstructor(new Class[]{Eltanor.class}).newInstance(new Object[]{this}) ;
				else handler = Class.forName(handlerStr).getConstructor(new Class[]{Eltanor.class, Object[].class}).newInstance(new Object[]{this, argv}) ;
			}
			if (handler != null) res = parse(compView, handler) ;
			else res = parse(compView) ;
			
			if (parent != null) {
				// Unlike the four-argument overload above, this path takes no zindex.
				if (parent instanceof Eltanor) add(res) ;
				else add(parent, res) ;
			}

			// A reflected handler that is not a ClientLet is only handed to parse and is never
			// registered.
			if (handler instanceof ClientLet) {
				Debug.debug(this, "Registered ClientLetHandler : " + handlerStr + " " + handler) ;
				addClientHandler(res, (ClientLet) handler) ;
			}
			return res ;
		} catch (Exception ex) {
			handleError(ex) ;
			return null ;
		}
	}

	public abstract void init() throws ALRepositoryException ;
	

	
	@Override
	protected void update(Object component, Object mode) {
		super.update(component, mode);
		
		/** paintComponent */
		if (getParentLet() != null && getParentLet() != this && getParentLet() != null && getClientRootPanel() != null){
			getParentLet().repaint(getParentLet().find(getClientPanelName())) ;
		}
	}


	/**
	 * Children Loglet
	 */

	protected Object getClientRootPanel(){
		// Looks the panel up by name in the parent let's tree, so it fails if getParentLet returns
		// null.
		return getParentLet().find(getClientPanelName());
	}

	protected abstract ClientLet getParentLet();
	protected abstract String getClientPanelName() ;

	private Map<String, ClientLet> childLet = new HashMap<String, ClientLet>() ;
	protected void addChildLet(String name, ClientLet child){
		// Names are unique keys, so reusing a name replaces the earlier child.
		childLet.put(name, child) ;
	}
	
	protected ClientLet findChildLet(String name){
		// Returns null for a name that was never added.
		return childLet.get(name) ;
	}
}
