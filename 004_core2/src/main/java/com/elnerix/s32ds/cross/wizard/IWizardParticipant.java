package com.elnerix.s32ds.cross.wizard;

import com.elnerix.s32ds.cross.core.model.context.ProjectContext;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Takes part in the creation of a project by the wizard: given the wizard's context, it adds its
 * own content or configuration to the new project.
 */
public interface IWizardParticipant {

	/**
	 * @return the id of the participant
	 */
	String getId();

	/**
	 * @return true when the participant takes part in a project created with this context
	 */
	boolean isApplicable(ProjectContext context);

	/**
	 * @return the operation that adds the participant's content to the target project
	 */
	WorkspaceModifyOperation participate(ProjectContext context, IProject target, IWorkingSet[] workingSets);
}
