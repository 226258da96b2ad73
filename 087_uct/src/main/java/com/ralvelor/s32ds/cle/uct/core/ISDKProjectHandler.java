package com.ralvelor.s32ds.cle.uct.core;

import java.util.List;

/**
 * Adds SDK components to a project and removes them from it.
 */
public interface ISDKProjectHandler {

	/**
	 * Adds the components with the ids to the project.
	 *
	 * @param ids the ids of the components
	 * @param copySources true to copy the component files into the project, false to link them
	 * @param otherFiles true to bring also the files that are neither sources nor headers
	 * @param refresh true to refresh the project afterwards
	 * @param overwrite true to replace files the project already has
	 * @return true when the project's components changed
	 */
	boolean addComponent(List<String> ids, boolean copySources, boolean otherFiles, boolean refresh, boolean overwrite);

	/**
	 * Removes the components with the ids, and their files, from the project.
	 *
	 * @param ids the ids of the components
	 * @param refresh true to refresh the project afterwards
	 * @return true when the project's components changed
	 */
	boolean remComponent(List<String> ids, boolean refresh);
}
