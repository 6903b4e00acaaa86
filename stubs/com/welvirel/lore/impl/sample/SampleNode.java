// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.impl.sample;

import com.welvirel.lore.core.dimpl.UserSession;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.lore.core.node.Node;
import com.welvirel.lore.core.node.Property;
import com.welvirel.lore.core.nodetype.Constraint;
import com.welvirel.lore.core.nodetype.MappedDefinition;
import com.welvirel.lore.core.nodetype.NodeType;
import com.welvirel.lore.core.nodetype.NodeTypeManager;
import com.welvirel.lore.core.nodetype.PropertyDefinition;
import com.welvirel.lore.core.value.Value;
import com.welvirel.lore.extend.template.TemplateImpl;

import java.util.Arrays;

/**
 * Sample data for a session's workspace: the namespaces doc and media with the type chain
 * default:base, doc:document, doc:report, media:photo, the folders /docs and /media, documents
 * with several versions, links, members, shared nodes and templates.
 */
public class SampleNode {

	private static final int DOCUMENTS = 60;

	private final UserSession session;

	public SampleNode(UserSession session) {
		this.session = session;
	}

	/**
	 * Empties the session's workspace.
	 */
	public void reset() {
		session.getWorkspace().reset();
	}

	public void imp() throws ALRepositoryException {
		impSimple(1f);
	}

	/**
	 * Imports the sample data with that share of its 60 documents.
	 */
	public void impSimple(float ratio) throws ALRepositoryException {
		registerTypes();
		Node root = session.getNode("/");
		Node docs = session.addNode(root, "docs", "doc:folder", "Documents");
		Node media = session.addNode(root, "media", "doc:folder", "Photos");
		Node[] photos = new Node[3];
		for (int i = 0; i < photos.length; i++) {
			photos[i] = session.addNode(media, "photo" + (i + 1), "media:photo", "Photo " + (i + 1));
			set(photos[i], "doc:title", "Harbour at dawn " + (i + 1));
			set(photos[i], "media:width", String.valueOf(640 * (i + 1)));
		}
		Node previous = null;
		int count = Math.round(DOCUMENTS * ratio);
		for (int i = 1; i <= count; i++) {
			String name = String.format("doc%02d", i);
			Node doc = session.addNode(docs, name, i % 3 == 0 ? "doc:report" : "doc:document", "Sample document " + i);
			set(doc, "doc:title", "Document " + i);
			set(doc, "doc:body", "Body of document " + i + ".\nIt has a second line.");
			set(doc, "doc:pages", String.valueOf(i));
			set(doc, "doc:published", String.format("2009-%02d-%02d", 1 + i % 12, 1 + i % 28));
			if (i % 3 == 0) set(doc, "doc:score", String.valueOf(i / 10.0));
			if (i <= 5) docs.addMember(doc);
			if (previous != null) {
				previous.addLink("next", doc);
				doc.addLink("previous", previous);
			}
			previous = doc;
		}
		docs.addMember(photos[0]);
		Node first = session.getNode("/docs/doc01");
		for (Node photo : photos) {
			first.addLink("image", photo);
		}
		media.share();
		first.share();
		session.getTemplateManager().addTemplate(TemplateImpl.createTemporary(first, "/_sample/document",
				"<html><body><h1>${doc:title}</h1><p>${name} (${type}) at ${path}</p><pre>${doc:body}</pre></body></html>"));
		session.getTemplateManager().addTemplate(TemplateImpl.createTemporary(photos[0], "/_sample/photo",
				"<html><body><h1>${doc:title}</h1><p>${media:width} pixels wide</p></body></html>"));
	}

	private void registerTypes() throws ALRepositoryException {
		NodeTypeManager manager = session.getNodeTypeManager();
		manager.getNamespace().register("doc", "urn:lore:sample:doc");
		manager.getNamespace().register("media", "urn:lore:sample:media");
		NodeType base = manager.getNodeType("default:base");
		PropertyDefinition title = new PropertyDefinition("doc:title", Property.Type.STRING);
		NodeType document = new NodeType("doc:document", base, null, Arrays.asList(
				new MappedDefinition("Title", title, "untitled", null),
				new MappedDefinition("Body", new PropertyDefinition("doc:body", Property.Type.TEXT), "", null),
				new MappedDefinition("Pages", new PropertyDefinition("doc:pages", Property.Type.LONG), "1", new Constraint("[0-9]{1,4}")),
				new MappedDefinition("Published", new PropertyDefinition("doc:published", Property.Type.DATE), "2009-01-01", null)));
		NodeType report = new NodeType("doc:report", document, null, Arrays.asList(
				new MappedDefinition("Score", new PropertyDefinition("doc:score", Property.Type.DOUBLE), "0.0", null),
				new MappedDefinition("Final", new PropertyDefinition("doc:final", Property.Type.BOOLEAN), "false", null)));
		NodeType photo = new NodeType("media:photo", report, null, Arrays.asList(
				new MappedDefinition("Width", new PropertyDefinition("media:width", Property.Type.LONG), "640", new Constraint("[1-9][0-9]*"))));
		NodeType folder = new NodeType("doc:folder", base, document, Arrays.asList(
				new MappedDefinition("Title", title, "", null)));
		for (NodeType nodeType : Arrays.asList(document, report, photo, folder)) {
			manager.registerNodeType(nodeType);
		}
	}

	private void set(Node node, String propertyId, String text) throws ALRepositoryException {
		Property property = node.getProperty(propertyId);
		property.setValue(Value.newValue(property.getType(), text));
	}
}
