// A small stand-in for the outside content repository code, written for this project.
package com.welvirel.lore.core.workspace;

import com.welvirel.lore.core.dimpl.UserSession;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.lore.core.workspace.config.LicenseInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A repository of named workspaces, the first of them the default.
 */
public class AnotherLore {

	private final Map<String, Workspace> workspaces = new LinkedHashMap<String, Workspace>();
	private final LicenseInfo licenseInfo;

	public AnotherLore(String storage, List<String> workspaceNames, LicenseInfo licenseInfo) {
		for (String name : workspaceNames) {
			workspaces.put(name, new Workspace(name, storage));
		}
		this.licenseInfo = licenseInfo;
	}

	public UserSession login(TestCredential credential) throws ALRepositoryException {
		return login(credential, workspaces.keySet().iterator().next());
	}

	public UserSession login(TestCredential credential, String workspaceName) throws ALRepositoryException {
		Workspace workspace = workspaces.get(workspaceName);
		if (workspace == null) throw new ALRepositoryException("No workspace " + workspaceName);
		return new UserSession(this, workspace, credential.getUserId());
	}

	public Collection<Workspace> getWorkspaces() {
		return new ArrayList<Workspace>(workspaces.values());
	}

	public LicenseInfo getLicenseInfo() {
		return licenseInfo;
	}

	/**
	 * Drops every workspace and what it holds.
	 */
	public void destroyWorld() {
		workspaces.clear();
	}
}
