/*
 * Edits a text template and previews its output against a chosen node. "load" reads the template
 * text from "templateContent" and resolves the node path in "apply_node". It then builds a
 * temporary template bound to that node, applies it and shows the result in the browser bean.
 * "sample" fills the editor from a bundled sample file, and "refresh" rebuilds the stored-template
 * combo. "change_template" copies the selected stored template into the editor, then previews it.
 * The private constructor and main give a standalone 800 by 600 frame with a test session.
 */
package com.welvirel.lore.client.let;

import com.welvirel.framework.util.StringUtil;
import com.welvirel.lore.client.LoreClient;
import com.welvirel.lore.client.bean.BrowserBean;
import com.welvirel.lore.common.Debug;
import com.welvirel.lore.core.common.GenericIterator;
import com.welvirel.lore.core.dimpl.UserSession;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.lore.core.exception.ItemNotFoundException;
import com.welvirel.lore.core.node.Node;
import com.welvirel.lore.extend.template.Template;
import com.welvirel.lore.extend.template.TemplateId;
import com.welvirel.lore.extend.template.TemplateImpl;
import com.welvirel.eltanor.FrameLauncher;
import com.welvirel.eltanor.Eltanor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * <B>PROJECT_NAME </B> : com.welvirel.lore.client.let <br>
 * <B>CLASS_NAME </B> : NodeTemplateLet.java
 */

public class NodeTemplateLet extends ClientLet {

	private static final long serialVersionUID = -1645351319140939996L;
	private ClientLet parent;
	private UserSession session;

	/**
	 * Both fields cast the parent to LoreClient, so any other Eltanor fails here with a
	 * ClassCastException.
	 */
	public NodeTemplateLet(Eltanor parent) throws ALRepositoryException {
		this.parent = (LoreClient) parent;
		this.session = ((LoreClient) parent).getSession();
	}

	private NodeTemplateLet() throws Exception {
		add(parse("/resources/xml/node_template.xml"));
		parent = this;
		session = getTestSession();
	
		this.init();
	}

	public void execCommand(String group, String command, Object cmdObj) {
		// The superclass call sits outside the try, so only IOException and ALRepositoryException
		// from this class's own branches are routed to handleError.
		super.execCommand(group, command, cmdObj);
		try {
			if ("load".equals(command)) {
				this.loadBrowser() ;
			} else if ("sample".equals(command)) {
				this.loadSample(cmdObj);
			} else if ("refresh".equals(command)) {
				this.refreshTemplateList(cmdObj) ;
			} else if ("change_template".equals(command)) {
				this.viewTemplate(cmdObj);
				this.loadBrowser() ;
			}

		} catch (IOException ex) {
			this.handleError(ex);
		} catch (ALRepositoryException ex) {
			this.handleError(ex);
		}
	}

	private void viewTemplate(Object cbOftemplateId) throws ALRepositoryException {
		TemplateId tplId = (TemplateId)this.getProperty(this.getSelectedItem(cbOftemplateId), "id") ;
		// A selected choice with no TemplateId under "id" returns early, leaving the editor text
		// as it was.
		if (tplId == null) return ; 
		
		Template template = session.getTemplateManager().getTemplate(tplId.getString()) ;
		this.setString(this.find(getClientRootPanel(), "templateContent"), "text", template.getContent()) ;
	}

	private void refreshTemplateList(Object cbOftemplateId) throws ALRepositoryException {
		Object[] choices = this.getItems(cbOftemplateId);
		for (Object choice : choices) {
			// Keeps only choices with blank text, so repeated refreshes don't duplicate entries.
			if (! StringUtil.isBlank(this.getString(choice, "text"))) remove(choice) ;
		}

		GenericIterator<TemplateId> tplIds = session.getTemplateManager().getTemplates() ;
		for (TemplateId tplId : tplIds) {
			Object choice = create("choice");
			this.setString(choice, "text", tplId.getString()) ;
			// The TemplateId itself is stored, so viewTemplate can fetch the template by its
			// string.
			this.putProperty(choice, "id", tplId) ;
			this.add(cbOftemplateId, choice);
		}
	}

	private void loadSample(Object templateContent) throws IOException {
		StringBuffer sb = new StringBuffer() ;
		// Reads the bundled sample as UTF-8, one line at a time, appending a newline after each
		// line, so non-empty content always ends with a newline.
		InputStream is = this.getClass().getResourceAsStream("/resources/xml/sample_template.tpl") ;
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8")) ;
		String line = null ;
		while ((line = br.readLine()) != null) {
			sb.append(line + "\n") ;
		}
		br.close() ;
		
		this.setString(templateContent, "text", sb.toString()) ;
	}

	private void loadBrowser() throws ALRepositoryException {
		String content = this.getString(this.find(getClientRootPanel(), "templateContent"), "text") ;
		Object bean = this.find(getClientRootPanel(), "templateBrowser") ;
		BrowserBean browser = (BrowserBean) this.getComponent(bean, "bean") ;
		
		String nodePath = this.getString(this.find(getClientRootPanel(), "apply_node"), "text") ;
		Node node = null ; 
		// A missing node is rethrown as ALRepositoryException, so execCommand's handler reports
		// it.
		try {
			node = session.getNode(nodePath) ;
		} catch (ItemNotFoundException ex){
			throw new ALRepositoryException(ex) ;
		}
		// The temporary template is built from the editor text rather than a stored template, so a
		// preview works on unsaved edits.
		Template template = TemplateImpl.createTemporary(node, "/_sample/newbie", content);
		String transContent = template.applyTemplate() ;
		Debug.debug(transContent) ;
		browser.setText(transContent) ;
		// The applied output becomes both the browser's text and the bean component's title.
		this.setString(bean, "title", transContent) ;
	}


	public static void main(String[] args) throws Throwable {
		NodeTemplateLet let = new NodeTemplateLet();
		new FrameLauncher("Node TemplateLet", let, 800, 600);
	}

	public void init() throws ALRepositoryException {
		// Fills the "usable_template" combo once at start-up.
		refreshTemplateList(this.find(this.getClientRootPanel(), "usable_template")) ;
	}

	protected String getClientPanelName() {
		return "nodeTemplatePanel";
	}

	protected ClientLet getParentLet() {
		return parent;
	}

}
