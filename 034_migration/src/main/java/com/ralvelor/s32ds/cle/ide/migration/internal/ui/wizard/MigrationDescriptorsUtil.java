/*
 * Builds a workspace-modify operation that migrates each given project in turn with the steps of a
 * migration sequence. Progress is split one unit per project, then one unit per step within that
 * project's share. Each project's whole sequence and each single step are run inside
 * MigrationLogger entries that carry the sequence or step name and the project name.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard;

import com.ralvelor.s32ds.cle.ide.migration.internal.ui.Messages;
import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationStep;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class MigrationDescriptorsUtil {

	/**
	 * Keys that logEntry pairs by position with the values passed in the second strings call.
	 */
	private static final String ID = "id"; //$NON-NLS-1$
	private static final String PROJECT = "project"; //$NON-NLS-1$

	/**
	 * @param projects selected project for migration
	 * @param descriptor migration descriptor instance
	 * @return a new migration operation
	 */
	public static IRunnableWithProgress getMigrationOperation(List<IProject> projects, MigrationSequenceDescriptor descriptor) {
		// WorkspaceModifyOperation runs execute as one workspace operation, so resource changes
		// from all projects are batched.
		return new WorkspaceModifyOperation() {
			@Override
			protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
				// Each project gets one unit of the total; with three projects, each migration
				// gets a third of the bar.
				SubMonitor subMonitor = SubMonitor.convert(monitor, descriptor.getName(), projects.size());
				for(IProject project: projects) {
					migrate(project, descriptor, subMonitor.split(1));
				}
			}
		};
	}

	private static void migrate(IProject project, MigrationSequenceDescriptor sequenceDescriptor, IProgressMonitor monitor) throws CoreException {
		// Steps are computed per project, each with its own MigrationDiagnostic for that project.
		List<MigrationStep> steps = sequenceDescriptor.getSequence().getMigrationSteps(project, new MigrationDiagnostic(project));

		SubMonitor subMonitor = SubMonitor.convert(monitor, NLS.bind(Messages.MigrationDescriptorsUtil_migrate_project_0, project.getName()), steps.size());

		// The sequence entry wraps all the steps, and each step is wrapped again by its own entry.
		MigrationLogger.wrapCoreException(sequenceLogEntry(sequenceDescriptor, project), () -> {
			for(MigrationStep step: steps) {
				subMonitor.subTask(step.getName());
				MigrationLogger.wrapCoreException(stepLogEntry(step, project), () -> step.perform(subMonitor.newChild(1)));
				// Each step gets one unit, out of steps.size(), through its own child monitor.
			}
		});
	}

	/**
	 * Produces the entry with keys id and project, paired with the descriptor id and the project
	 * name.
	 */
	private static MigrationLogger.LogEntry sequenceLogEntry(MigrationSequenceDescriptor sequenceDescriptor, IProject project) {
		return MigrationLogger.logEntry(
				sequenceDescriptor.getName(),
				MigrationLogger.strings(
				ID,
				PROJECT),
				MigrationLogger.strings(
				sequenceDescriptor.getId(),
				project.getName()));
	}

	/**
	 * The step entry carries only the project key, since the step name is already the entry's
	 * title.
	 */
	private static MigrationLogger.LogEntry stepLogEntry(MigrationStep step, IProject project) {
		return MigrationLogger.logEntry(
				step.getName(),
				MigrationLogger.strings(PROJECT),
				MigrationLogger.strings(project.getName()));
	}
}
