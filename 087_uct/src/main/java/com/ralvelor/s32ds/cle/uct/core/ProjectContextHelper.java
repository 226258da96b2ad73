package com.ralvelor.s32ds.cle.uct.core;

import com.elnerix.s32ds.cross.core.ProjectContextSettings;

import org.eclipse.core.resources.IProject;

/**
 * Reads the hardware a project was created for from its stored project context.
 */
public class ProjectContextHelper {

	private final ProjectContextSettings settings;

	public ProjectContextHelper(IProject project) {
		this.settings = new ProjectContextSettings(project);
	}

	/**
	 * @return the id of the project's device (processor), or null when the context has none
	 */
	public String getProcessor() {
		return settings.getAttributeByKey(ProjectContextSettings.DEVICE_ID);
	}
}
