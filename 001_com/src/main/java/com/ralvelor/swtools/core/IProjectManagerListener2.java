package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Listener to project manager events about adding of projects.
 *
 */
public interface IProjectManagerListener2 {
	
	/**
	 * Informs subscriber about project being added to project manager.
	 * @param prj - the project
	 */
	void projectToBeAdded(@NonNull ProjectPE prj);
	
	/**
	 * Informs subscriber about cancelled opening of project.
	 * @param prj - the project
	 */
	void projectOpenCancelled(@NonNull ProjectPE prj);
	
}
