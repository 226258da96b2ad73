/*
 * Updates launch configurations when a project is imported under a new name. apply first runs the
 * inherited launch-file rewrite and rename. It then walks every launch file in the target project
 * and expands string variables inside each stored source locator memento, saving the result. The
 * second pass runs after the rewrite so that it reads the renamed files. Only the rewrite's status
 * reaches the caller.
 */
package com.ralvelor.s32ds.ext.ide.resource.internal.refactoring;

import com.ralvelor.s32ds.ext.ide.resource.refactoring.LcResourcesRefactoringParticipant;
import com.ralvelor.s32ds.ext.ide.resources.WorkspaceResources;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/***
 * This classe is only used when "Import rename" for a S32DS Project is
 * performed.
 * <ul>
 * <li>On import rename of a Project: This participant is executed and
 * manipulate the .launch files of the project.</li>
 * 
 * </ul>
 * 
 *
 */
public class LcResourcesImportRefactoringParticipant extends LcResourcesRefactoringParticipant {
	private static final String LAUNCH_EXT = "launch"; //$NON-NLS-1$

	@Override
	public IStatus apply(IProject tgtResources, IProject srcResource, String search, String replace,
			IProgressMonitor monitor) {
		IProgressMonitor progress = monitor;
		// Identical tokens mean there is nothing to rename, so no file is touched. A null replace
		// is not stopped here.
		if (replace != null && replace.equals(search)) {
			return Status.OK_STATUS;
		}
		if (progress == null) {
			progress = new NullProgressMonitor();
		}

		IStatus operationStatus = modifyLaunchConfigurationOperation(tgtResources, LAUNCH_FILES, search, replace,
				progress);
		resolvePathSourceLocation(tgtResources);
		return operationStatus;
	}

	private static IStatus resolvePathSourceLocation(IProject tgtResources) {

		MultiStatus mtStatus = ResourceRefactoringActivator.getInstance().createMultiStatus();
		try {

			// This collection filters by the bare extension, while the inherited rewrite takes the
			// LAUNCH_FILES pattern.
			List<IFile> listFiles = WorkspaceResources.collectFiles(tgtResources, new String[] { LAUNCH_EXT });
			for (IFile configuration : listFiles) {
				ILaunchConfiguration launchConfiguartion = DebugPlugin.getDefault().getLaunchManager()
						.getLaunchConfiguration(configuration);

				ILaunchConfigurationWorkingCopy workingCopy;

				try {

					workingCopy = launchConfiguartion.getWorkingCopy();
					String values = workingCopy.getAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO, ""); //$NON-NLS-1$

					// Configurations without a memento are skipped, which avoids a needless save.
					if (values.isEmpty()) {
						continue;
					}

					IStringVariableManager stringVariableManager = VariablesPlugin.getDefault()
							.getStringVariableManager();
					// Variable references in the memento are replaced by their current values, so
					// the saved memento holds concrete paths instead of variables.
					String substitutedValue = stringVariableManager.performStringSubstitution(values);
					workingCopy.setAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO, substitutedValue);
					workingCopy.doSave();
				} catch (CoreException e) {
					// A failure on one configuration is recorded and the loop goes on to the next
					// file.
					mtStatus.add(e.getStatus());
				}
			}
		} catch (CoreException e) {
			mtStatus.add(e.getStatus());
		}

		return mtStatus;
	}
}
