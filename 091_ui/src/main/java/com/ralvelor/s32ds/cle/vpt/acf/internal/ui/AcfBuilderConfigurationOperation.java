/*
 * Adds the ACF builder to one project as a workspace-modifying operation, using the project given
 * at construction and the monitor supplied when the operation runs.
 */
package com.ralvelor.s32ds.cle.vpt.acf.internal.ui;

import com.ralvelor.s32ds.cle.vpt.acf.core.AcfCore;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class AcfBuilderConfigurationOperation extends WorkspaceModifyOperation {

	private final IProject project;

	public AcfBuilderConfigurationOperation(IProject project) {
		this.project = project;
	}

	@Override
	protected void execute(IProgressMonitor monitor)
			throws CoreException, InvocationTargetException, InterruptedException {

		// WorkspaceModifyOperation runs this inside a workspace operation, so resource changes
		// made by the builder setup are batched.
		AcfCore.addAcfBuilder(this.project, monitor);
	}
}
