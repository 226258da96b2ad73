package com.elnerix.s32ds.cross.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Keeps the context a project was created with (family, device, core, language ...) as key and
 * value pairs in the project's own settings, so it travels with the project.
 */
public class ProjectContextSaver {

	/** The node of the project settings holding the context. */
	public static final String PROJECT_CONTEXT_NODE = "com.elnerix.s32ds.cross.core"; //$NON-NLS-1$

	private final IProject project;

	public ProjectContextSaver(IProject project) {
		this.project = project;
	}

	/**
	 * The stored value of the key, or null when the project has none or is not open.
	 */
	public String load(String key) {
		IEclipsePreferences node = getNode();
		return node != null ? node.get(key, null) : null;
	}

	/**
	 * Stores the value of the key; a null value removes the key.
	 */
	public void save(String key, String value) throws BackingStoreException {
		IEclipsePreferences node = getNode();
		if (node == null) {
			return;
		}
		if (value == null) {
			node.remove(key);
		} else {
			node.put(key, value);
		}
		node.flush();
	}

	/**
	 * The keys stored for the project; empty when it is not open.
	 */
	public String[] keys() throws BackingStoreException {
		IEclipsePreferences node = getNode();
		return node != null ? node.keys() : new String[0];
	}

	private IEclipsePreferences getNode() {
		if (project == null || !project.isAccessible()) {
			return null;
		}
		return new ProjectScope(project).getNode(PROJECT_CONTEXT_NODE);
	}
}
