/*
 * Wizard participant that adds the ACF builder to the wizard's target project, but only when the
 * project context's boolean parameter apuCoProcessorEnable is true. isApplicable checks that flag,
 * and participate returns the operation that does the work.
 */
package com.ralvelor.s32ds.cle.vpt.acf.internal.ui;

import com.elnerix.s32ds.cross.core.model.context.ProjectContext;
import com.elnerix.s32ds.cross.wizard.IWizardParticipant;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class AcfBuilderParticipant implements IWizardParticipant {

	private static final String PARTICIPANT_BUILDER_ID = "com.ralvelor.s32ds.cle.vpt.acf.ui.participant.builder";
	private static final String APEX2_PARAMETER_ID = "apuCoProcessorEnable";;

	@Override
	public String getId() {
		return PARTICIPANT_BUILDER_ID;
	}

	@Override
	public boolean isApplicable(ProjectContext context) {
		boolean apex2Enabled = context.getBooleanValue(APEX2_PARAMETER_ID);
		
		return apex2Enabled;
	}

	@Override
	public WorkspaceModifyOperation participate(ProjectContext context, IProject target,
			IWorkingSet[] workingSets) {
		// The context and working sets are not used here; only the target project is passed on to
		// the operation.
		return new AcfBuilderConfigurationOperation(target);
	}
}
