package com.ralvelor.s32ds.mdt.ide.launch.ui;

import com.ralvelor.s32ds.mdt.ide.core.MdtIdeCore;
import com.ralvelor.s32ds.mdt.ide.launch.core.MdtIdeLaunchCore;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Launch shortcut of a code generator. It takes the models of the selection or of the editor,
 * lets the user choose one when there are several, and launches the first configuration of the
 * generator's type that is a candidate for the model, or a new one created in the location of
 * the model.
 */
public abstract class MdtLaunchShortcut implements ILaunchShortcut {

	/**
	 * @return the id of the launch configuration type of the generator
	 */
	protected abstract String getConfigurationTypeId();

	/**
	 * @return the message telling that the editor shows no model
	 */
	protected abstract String getEditorEmptyMessage();

	/**
	 * @return the message telling that the selection holds no model
	 */
	protected abstract String getSelectionEmptyMessage();

	/**
	 * @return the title of the dialog choosing one of several models
	 */
	protected abstract String getSemanticTypeSelectionTitle(String mode);

	/**
	 * @return the message of the dialog choosing one of several models
	 */
	protected abstract String getSemanticTypeSelectionMessage(String mode);

	/**
	 * @return whether the configuration generates from the model
	 */
	protected abstract boolean isCandidate(ILaunchConfiguration config, EObject semanticModel);

	/**
	 * @return a new saved configuration generating from the model, kept in the location
	 */
	protected abstract ILaunchConfiguration createConfiguration(IContainer location, EObject semanticType)
			throws CoreException;

	/**
	 * @return the container new configurations for the model are kept in: the emit
	 *         configurations folder of the model's project, or null to keep them in the workspace
	 *         metadata when the model is not in a workspace file
	 */
	protected IContainer resolveLocation(EObject semanticModel, IProgressMonitor monitor) throws CoreException {
		IFile file = MdtIdeCore.toWorkspaceFile(semanticModel);
		if (file == null) {
			return null;
		}
		return MdtIdeLaunchCore.createEmitConfigurationsFolder(file.getProject(), monitor);
	}

	@Override
	public void launch(ISelection selection, String mode) {
		Set<EObject> models = new LinkedHashSet<>();
		if (selection instanceof IStructuredSelection) {
			for (Object element : ((IStructuredSelection) selection).toList()) {
				EObject model = toSemanticModel(element);
				if (model != null) {
					models.add(model);
				}
			}
		}
		if (models.isEmpty()) {
			MessageDialog.openError(getShell(), getSemanticTypeSelectionTitle(mode), getSelectionEmptyMessage());
			return;
		}
		launch(new ArrayList<>(models), mode);
	}

	@Override
	public void launch(IEditorPart editor, String mode) {
		EObject model = toSemanticModel(editor.getEditorInput());
		if (model == null) {
			MessageDialog.openError(getShell(), getSemanticTypeSelectionTitle(mode), getEditorEmptyMessage());
			return;
		}
		launch(List.of(model), mode);
	}

	private void launch(List<EObject> models, String mode) {
		EObject model = models.get(0);
		if (models.size() > 1) {
			ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new LabelProvider() {
				@Override
				public String getText(Object element) {
					IFile file = MdtIdeCore.toWorkspaceFile((EObject) element);
					return file != null ? file.getFullPath().toString() : String.valueOf(element);
				}
			});
			dialog.setTitle(getSemanticTypeSelectionTitle(mode));
			dialog.setMessage(getSemanticTypeSelectionMessage(mode));
			dialog.setElements(models.toArray());
			dialog.setMultipleSelection(false);
			if (dialog.open() != Window.OK) {
				return;
			}
			model = (EObject) dialog.getFirstResult();
		}
		try {
			ILaunchConfiguration configuration = findConfiguration(model);
			if (configuration == null) {
				configuration = createConfiguration(resolveLocation(model, new NullProgressMonitor()), model);
			}
			DebugUITools.launch(configuration, mode);
		} catch (CoreException e) {
			ErrorDialog.openError(getShell(), getSemanticTypeSelectionTitle(mode), e.getMessage(), e.getStatus());
		}
	}

	private ILaunchConfiguration findConfiguration(EObject model) throws CoreException {
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType type = manager.getLaunchConfigurationType(getConfigurationTypeId());
		if (type == null) {
			return null;
		}
		for (ILaunchConfiguration configuration : manager.getLaunchConfigurations(type)) {
			if (isCandidate(configuration, model)) {
				return configuration;
			}
		}
		return null;
	}

	/**
	 * @return the model the element is or holds: an EObject, or the root of a model file
	 */
	private static EObject toSemanticModel(Object element) {
		EObject eObject = Adapters.adapt(element, EObject.class);
		if (eObject != null) {
			return eObject;
		}
		IFile file = Adapters.adapt(element, IFile.class);
		if (file == null || !file.exists()) {
			return null;
		}
		try {
			Resource resource = new ResourceSetImpl()
					.getResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true), true);
			return resource.getContents().isEmpty() ? null : resource.getContents().get(0);
		} catch (RuntimeException e) {
			// A file that is no model of a registered package holds no model.
			return null;
		}
	}

	private static Shell getShell() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}
}
