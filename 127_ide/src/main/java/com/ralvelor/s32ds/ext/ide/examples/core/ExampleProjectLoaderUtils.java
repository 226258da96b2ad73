package com.ralvelor.s32ds.ext.ide.examples.core;

import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Reads the project descriptions of example projects that lie outside the workspace.
 */
public final class ExampleProjectLoaderUtils {

	private ExampleProjectLoaderUtils() {
	}

	/**
	 * @param projectFilePath
	 *            absolute path of a ".project" file
	 * @return the project description the file holds, or null when it cannot be read
	 */
	public static IProjectDescription getProjectDescriptorByPath(IPath projectFilePath) {
		try {
			return ResourcesPlugin.getWorkspace().loadProjectDescription(projectFilePath);
		} catch (CoreException e) {
			return null;
		}
	}
}
