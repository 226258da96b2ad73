package com.ralvelor.s32ds.ext.ide.core;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRunnable;

/**
 * Takes part in the creation of a project: given the creation context, it adds its own content
 * or configuration to the project.
 */
public interface IProjectParticipant {

	/**
	 * @return the id of the participant
	 */
	String getId();

	/**
	 * @return true when the participant takes part in a project created with this context
	 */
	boolean isApplicable(Map<String, String> context);

	/**
	 * @return the operation that adds the participant's content to the project
	 */
	IWorkspaceRunnable participate(Map<String, String> context, IProject project);
}
