/*
 * Fills the node type browser. refresh lists the node types of the namespace shown in
 * "namespaceCombo" and stores each type name under its row's "id". select reads that name back and
 * shows the type's member type and super type in "nodetypeRight" and its mapped property
 * definitions in "typeMappingTable". change_namespace reruns refresh on "nodetypeTable".
 */
package com.welvirel.lore.client.command;

import com.welvirel.lore.client.LoreClient;
import com.welvirel.lore.core.common.GenericIterator;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.lore.core.exception.NamespaceException;
import com.welvirel.lore.core.nodetype.MappedDefinition;
import com.welvirel.lore.core.nodetype.NodeType;

public class NodeTypeCommand extends AbstractCommand {

	private Object cmdName;

	public NodeTypeCommand(LoreClient client, Object cmdName) {
		super(client);
		this.cmdName = cmdName;
	}

	public void execute(Object cmdObj) {
		try {
			if ("refresh".equals(cmdName)) {
				refresh(cmdObj);
			} else if ("change_namespace".equals(cmdName)) {
				changeNamespace();
			} else if ("select".equals(cmdName)) {
				select(cmdObj);
			}
		} catch (ALRepositoryException ex) {
			handleError(ex);
		}
	}

	private void select(Object table) throws NamespaceException,
			ALRepositoryException {
		Object row = getSelectedItem(table);
		if (row == null)
			return;

		// The row's "id" is the type name String that refresh stored, not a NodeType.
		String nodetypeName = (String) this.getProperty(row, "id");
		viewNodetype(nodetypeName);
	}

	private void viewNodetype(String nodetypeName) throws NamespaceException,
			ALRepositoryException {
		Object mappingTable = find("typeMappingTable");
		// Cleared before the lookup, so if getNodeType throws, the table stays empty while the
		// panel labels still show the previous type.
		this.removeAll(mappingTable);

		NodeType nodetype = getSession().getNodeTypeManager().getNodeType(
				nodetypeName);

		Object panel = find("nodetypeRight");
		this.setString(find(panel, "nodetype.id"), "text", nodetypeName);
		this.setString(find(panel, "nodetype.membertype"), "text", nodetype
				.getMemberTypeId().getString());
		this.setString(find(panel, "nodetype.supertype"), "text", nodetype
				.getSuperType().getName());

		GenericIterator<MappedDefinition> props = nodetype
				.getMappedDefinitions();
		for (MappedDefinition md : props) {

			Object row = this.create("row");
			// The row carries the PropertyDefinition, not the MappedDefinition itself.
			this.putProperty(row, "id", md.getPropertyDefinition());

			Object propCell = this.create("cell");
			this.setString(propCell, "text", md.getName());
			this.add(row, propCell);

			Object typeCell = this.create("cell");
			this.setString(typeCell, "text", md.getPropertyDefinition()
					.requiredType().toString());
			this.add(row, typeCell);

			Object defaultCell = this.create("cell");
			this.setString(defaultCell, "text", md.getDefaultValue()
					.getString());
			this.add(row, defaultCell);

			Object constraintCell = this.create("cell");
			this.setString(constraintCell, "text", md.getConstraint()
					.toString());
			this.add(row, constraintCell);

			this.add(mappingTable, row);
		}
	}

	private void changeNamespace() throws ALRepositoryException {
		Object nodeTypeTable = find("nodetypeTable");
		refresh(nodeTypeTable);
	}

	private void refresh(Object table) throws ALRepositoryException {
		this.removeAll(table);

		Object comboBox = find("namespaceCombo");
		// The combo's current text is the namespace whose types are listed.
		GenericIterator<NodeType> nodetypes = getSession().getNodeTypeManager()
				.getAllNodeTypes(this.getString(comboBox, "text"));
		for (NodeType nodetype : nodetypes) {
			Object row = create("row");
			// The row is attached to the table before its cells are added.
			this.add(table, row);
			putProperty(row, "id", nodetype.getName());

			Object cell = this.create("cell");
			this.setString(cell, "text", nodetype.getName());
			this.add(row, cell);

			cell = this.create("cell");
			// The super type name is shown after two leading spaces.
			this.setString(cell, "text", "  "
					+ nodetype.getSuperType().getName());
			this.add(row, cell);
		}
	}
}
