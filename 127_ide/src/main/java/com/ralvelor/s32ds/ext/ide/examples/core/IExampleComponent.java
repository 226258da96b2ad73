package com.ralvelor.s32ds.ext.ide.examples.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;

/**
 * An example project found on disk: its Eclipse project description, where it lies, the group of
 * folders it lies in and the hardware it was made for.
 */
public interface IExampleComponent {

	/**
	 * @return the id of the example, its project name
	 */
	String getId();

	/**
	 * @return the name of the example project
	 */
	String getProjectName();

	/**
	 * @return the comment of the example project, or null
	 */
	String getDescription();

	/**
	 * @return the absolute path of the example's ".project" file
	 */
	String getLocation();

	/**
	 * @return the folders between the examples folder and the project folder, joined with ";"
	 *         ("" when the project lies right in the examples folder)
	 */
	String getGroup();

	/**
	 * @return the id of the device the example was made for, "" when not stored
	 */
	String getDeviceId();

	/**
	 * @return the id of the core the example was made for, "" when not stored
	 */
	String getCoreId();

	/**
	 * @return the id of the family of the device the example was made for, "" when not stored
	 */
	String getFamilyId();

	/**
	 * @return the projects the example project references, which come with it
	 */
	IProject[] getRelatedProjects();

	/**
	 * @return the project description read from the ".project" file
	 */
	IProjectDescription getProjectDescriptor();
}
