// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.node;

import com.welvirel.lore.core.common.GenericIterator;
import com.welvirel.lore.core.common.Page;
import com.welvirel.lore.core.dimpl.UserSession;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.lore.core.exception.ItemNotFoundException;
import com.welvirel.lore.core.link.Link;
import com.welvirel.lore.core.nodetype.MappedDefinition;
import com.welvirel.lore.core.nodetype.NodeType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A node of a workspace tree. It gets one property per mapped definition of its type, set to the
 * default value, and a new version on every property change, registered to the user of the
 * session that added the node.
 */
public class Node {

	private final UserSession session;
	private final Node parent;
	private final String name;
	private final NodeType nodeType;
	private final String explain;
	private final String identifier = UUID.randomUUID().toString();
	private final Register register;
	private final Map<String, Property> properties = new LinkedHashMap<String, Property>();
	private final Map<String, Node> children = new LinkedHashMap<String, Node>();
	private final List<Node> members = new ArrayList<Node>();
	private final List<Link> links = new ArrayList<Link>();
	private final VersionHistory versionHistory = new VersionHistory();
	private boolean shared;

	/**
	 * Adds the node under its parent; the root has no parent and no session.
	 */
	public Node(UserSession session, Node parent, String name, NodeType nodeType, String explain) {
		this.session = session;
		this.parent = parent;
		this.name = name;
		this.nodeType = nodeType;
		this.explain = explain;
		this.register = new Register(session == null ? "system" : session.getUserId());
		for (MappedDefinition md : nodeType.getMappedDefinitions()) {
			properties.put(md.getId().getString(), new Property(this, md, md.getDefaultValue()));
		}
		if (parent != null) parent.children.put(name, this);
		versionHistory.add(register, copyProperties());
	}

	void newVersion() {
		versionHistory.add(new Register(session.getUserId()), copyProperties());
	}

	private List<Property> copyProperties() {
		List<Property> copies = new ArrayList<Property>();
		for (Property property : properties.values()) {
			copies.add(property.copy());
		}
		return copies;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		if (parent == null) return "/";
		return (parent.isRoot() ? "" : parent.getPath()) + "/" + name;
	}

	public String getIdentifier() {
		return identifier;
	}

	public NodeType getNodeType() {
		return nodeType;
	}

	public String getExplain() {
		return explain;
	}

	public Register getRegister() {
		return register;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public Node getParent() {
		return parent;
	}

	public VersionHistory getVersionHistory() {
		return versionHistory;
	}

	public GenericIterator<Property> getProperties() {
		return new GenericIterator<Property>(new ArrayList<Property>(properties.values()));
	}

	/**
	 * The property with this id, or null.
	 */
	public Property getProperty(String propertyId) {
		return properties.get(propertyId);
	}

	public String getString(String propertyId) throws ItemNotFoundException {
		Property property = properties.get(propertyId);
		if (property == null) throw new ItemNotFoundException(getPath() + " has no property " + propertyId);
		return property.getString();
	}

	/**
	 * The child with this name, or null.
	 */
	public Node getChild(String childName) {
		return children.get(childName);
	}

	public GenericIterator<Node> getChildNode(Page page) {
		return new GenericIterator<Node>(new ArrayList<Node>(children.values()), page);
	}

	/**
	 * Every node below this one, depth first.
	 */
	public List<Node> getDescendants() {
		List<Node> descendants = new ArrayList<Node>();
		for (Node child : children.values()) {
			descendants.add(child);
			descendants.addAll(child.getDescendants());
		}
		return descendants;
	}

	public GenericIterator<Node> getMemberNode(Page page) {
		return new GenericIterator<Node>(members, page);
	}

	/**
	 * Refuses a member that is not of the member type of this node's type.
	 */
	public void addMember(Node member) throws ALRepositoryException {
		String memberType = nodeType.getMemberTypeId().getString();
		if (!member.getNodeType().isNodeType(memberType)) {
			throw new ALRepositoryException(getPath() + " takes only " + memberType + " members");
		}
		members.add(member);
	}

	public GenericIterator<Link> getLinks(Page page) {
		return new GenericIterator<Link>(links, page);
	}

	public void addLink(String type, Node to) {
		links.add(new Link(type, to));
	}

	public boolean isShared() {
		return shared;
	}

	public void share() {
		shared = true;
	}
}
