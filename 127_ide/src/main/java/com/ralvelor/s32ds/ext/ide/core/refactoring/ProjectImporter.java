package com.ralvelor.s32ds.ext.ide.core.refactoring;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Brings one project into the workspace for an {@link ImportOperation}.
 */
public interface ProjectImporter {

	/**
	 * @param source   the description of the project to import; its location is the folder of
	 *                 the project
	 * @param name     the name of the project in the workspace
	 * @param location the folder the project is placed in, or null for the default location in
	 *                 the workspace
	 * @param monitor  the progress monitor, may be null
	 * @return the imported project, open
	 */
	IProject importProject(IProjectDescription source, String name, IPath location, IProgressMonitor monitor)
			throws CoreException;
}
