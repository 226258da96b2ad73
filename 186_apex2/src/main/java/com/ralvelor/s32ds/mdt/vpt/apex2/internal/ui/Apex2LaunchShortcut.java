/*
 * Adapts the generic launch shortcut to the apex2 emit launch type. It supplies the type id and
 * dialog texts, and decides whether an existing configuration fits a model by comparing the
 * configuration's source file with the model's workspace file. New configurations are created from
 * the model and saved at once. For an ApuProgram whose generation model names a target project,
 * they are stored in that project's emit configurations folder; otherwise the superclass chooses
 * the location.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.internal.ui;

import com.ralvelor.s32ds.gte.apugen.ApuGenModel;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.mdt.ide.core.MdtIdeCore;
import com.ralvelor.s32ds.mdt.ide.launch.core.MdtIdeLaunchCore;
import com.ralvelor.s32ds.mdt.ide.launch.ui.MdtLaunchShortcut;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2ConfigurationService;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2LaunchConfigurationUtil;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2LaunchParams;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2LaunchUtil;
import com.ralvelor.s32ds.mdt.vpt.apex2.ui.Apex2Ui;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

public class Apex2LaunchShortcut extends MdtLaunchShortcut {

	@Override
	protected String getConfigurationTypeId() {
		return "com.ralvelor.s32ds.mdt.vpt.apex2.core.apex2Emit";
	}

	@Override
	protected String getEditorEmptyMessage() {
		return Messages.Apex2LaunchShortcut_editor_empty_message;
	}

	@Override
	protected String getSelectionEmptyMessage() {
		return Messages.Apex2LaunchShortcut_selection_empty_message;
	}

	@Override
	protected String getSemanticTypeSelectionTitle(String mode) {
		return Messages.Apex2LaunchShortcut_type_selection_title;
	}

	@Override
	protected String getSemanticTypeSelectionMessage(String mode) {
		return Messages.Apex2LaunchShortcut_type_selection_message;
	}

	@Override
	protected boolean isCandidate(ILaunchConfiguration config, EObject semanticModel) {
		// A deleted configuration can never be reused, so it is rejected before its attributes are
		// read.
		if(!config.exists()) {
			return false;
		}
		
		// Any CoreException from reading the parameters or resolving the file means "no match", so
		// one bad configuration does not abort the whole search.
		try {
			IFile workspaceFile = MdtIdeCore.toWorkspaceFile(semanticModel);
			// Models not backed by a workspace file cannot be matched against a configuration's
			// source path.
			if(workspaceFile == null) {
				return false;
			}
			
			Apex2LaunchParams params = Apex2LaunchParams.getParams(config);
			IFile programFile = Apex2LaunchUtil.getModelFile(params.getSourcePath(), params.getSourceType());
			// Because workspaceFile is non-null here, a configuration whose source cannot be
			// resolved (programFile null) yields false.
			return workspaceFile.equals(programFile);
		} catch (CoreException e) {
			return false;
		}
	}

	@Override
	protected ILaunchConfiguration createConfiguration(IContainer location, EObject semanticType) throws CoreException {
		ILaunchConfigurationWorkingCopy workingCopy = Apex2LaunchConfigurationUtil.createConfiguration(location, semanticType);
		// The working copy is saved so the shortcut returns a persisted configuration rather than
		// an unsaved draft.
		return workingCopy.doSave();
	}

	@Override
	protected IContainer resolveLocation(EObject semanticModel, IProgressMonitor monitor)
			throws CoreException {
		// Only an ApuProgram with a generation model that names a target project takes the
		// project-specific path; every other case falls through to the default location.
		if(semanticModel instanceof ApuProgram) {
			ApuGenModel genModel = Apex2ConfigurationService.getGenModel((ApuProgram) semanticModel);
			if(genModel != null) {
				String targetProjectName = genModel.getTargetProject();
				if(targetProjectName != null) {
					IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(targetProjectName);
					// A project that is missing or closed is not accessible, so execution reaches
					// the error below instead of creating the folder.
					if(project.isAccessible()) {
						return MdtIdeLaunchCore.createEmitConfigurationsFolder(project, monitor);	
					}
					// A named but unusable target project fails the launch instead of silently
					// using the default location; the project name fills the message's first
					// placeholder.
					throw new CoreException(new Status(IStatus.ERROR, Apex2Ui.BUNDLE_SYMBOLIC_NAME, NLS.bind(Messages.Apex2LaunchShortcut_cannot_find_the_project_0, targetProjectName)));
				}
			}
		}
		
		return super.resolveLocation(semanticModel, monitor);
	}
}
