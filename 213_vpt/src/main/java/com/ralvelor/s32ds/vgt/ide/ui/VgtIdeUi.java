package com.ralvelor.s32ds.vgt.ide.ui;

import com.ralvelor.s32ds.vgt.ide.core.VgtDescriptor;
import com.ralvelor.s32ds.vgt.ide.core.VgtRepresenter;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.sirius.business.api.componentization.ViewpointRegistry;
import org.eclipse.sirius.business.api.session.Session;
import org.eclipse.sirius.business.api.session.SessionManager;
import org.eclipse.sirius.viewpoint.description.Viewpoint;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;

/**
 * UI services of the vision model tools: creating the project of a model, its modeling
 * resources and launch configuration, and saving the diagram being edited.
 */
public final class VgtIdeUi {

	public static final String PLUGIN_ID = "com.ralvelor.s32ds.vgt.ide.ui"; //$NON-NLS-1$

	/**
	 * Project folder holding the semantic and generator models.
	 */
	public static final String MODEL_FOLDER = "model"; //$NON-NLS-1$

	private VgtIdeUi() {
	}

	/**
	 * Saves the editor active in the window, the diagram just changed, when it has unsaved
	 * changes.
	 */
	public static void saveDiagram(IWorkbenchWindow window) {
		IWorkbenchPage page = window.getActivePage();
		if (page == null) {
			return;
		}
		IEditorPart editor = page.getActiveEditor();
		if (editor != null && editor.isDirty()) {
			editor.doSave(new NullProgressMonitor());
		}
	}

	/**
	 * Creates and opens the project at the location (null for the default location in the
	 * workspace) and adds it to the working sets, if any.
	 */
	public static void createProject(IProject projectHandle, URI location, IWorkingSet[] workingSets,
			IProgressMonitor monitor) throws CoreException {
		SubMonitor progress = SubMonitor.convert(monitor, 2);
		IProjectDescription description = projectHandle.getWorkspace().newProjectDescription(projectHandle.getName());
		description.setLocationURI(location);
		projectHandle.create(description, progress.split(1));
		projectHandle.open(progress.split(1));
		if (workingSets != null && workingSets.length > 0) {
			PlatformUI.getWorkbench().getWorkingSetManager().addToWorkingSets(projectHandle, workingSets);
		}
	}

	/**
	 * Saves the semantic model, and the generator model when there is one, into the model folder
	 * of the project, then opens the session of the representation file on the semantic model
	 * with the named viewpoints selected.
	 */
	public static void createModelingResources(EObject semanticRoot, String semanticFileName, EObject generatorRoot,
			String generatorFileName, String representationFileName, List<String> viewpointNames, IProject project,
			IProgressMonitor monitor) throws CoreException {
		SubMonitor progress = SubMonitor.convert(monitor, 6);
		IFolder modelFolder = project.getFolder(MODEL_FOLDER);
		if (!modelFolder.exists()) {
			modelFolder.create(true, true, progress.split(1));
		}

		ResourceSet resourceSet = new ResourceSetImpl();
		org.eclipse.emf.common.util.URI semanticURI = toPlatformURI(modelFolder.getFile(semanticFileName).getFullPath().toString());
		saveResource(resourceSet, semanticURI, semanticRoot);
		progress.worked(1);
		if (generatorRoot != null && generatorFileName != null) {
			saveResource(resourceSet, toPlatformURI(modelFolder.getFile(generatorFileName).getFullPath().toString()),
					generatorRoot);
		}
		progress.worked(1);

		org.eclipse.emf.common.util.URI representationURI = toPlatformURI(
				project.getFile(representationFileName).getFullPath().toString());
		Session session = SessionManager.INSTANCE.getSession(representationURI, progress.split(1));
		session.addSemanticResource(semanticURI, progress.split(1));
		for (Viewpoint viewpoint : ViewpointRegistry.getInstance().getViewpoints()) {
			if (viewpointNames.contains(viewpoint.getName())) {
				session.addSelectedViewpoint(viewpoint);
			}
		}
		session.save(progress.split(1));
	}

	/**
	 * Creates and saves the launch configuration the representer makes for the semantic model.
	 *
	 * @return the saved launch configuration, or null when the representer makes none
	 */
	public static ILaunchConfiguration createLaunchConfiguration(VgtRepresenter representer, VgtDescriptor descriptor,
			EObject semanticRoot, IProgressMonitor monitor) throws CoreException {
		ILaunchConfigurationWorkingCopy workingCopy = representer.createLaunchConfiguration(descriptor, semanticRoot,
				monitor);
		if (workingCopy == null) {
			return null;
		}
		return workingCopy.doSave();
	}

	private static org.eclipse.emf.common.util.URI toPlatformURI(String fullPath) {
		return org.eclipse.emf.common.util.URI.createPlatformResourceURI(fullPath, true);
	}

	private static void saveResource(ResourceSet resourceSet, org.eclipse.emf.common.util.URI uri, EObject root)
			throws CoreException {
		Resource resource = resourceSet.createResource(uri);
		// Without a factory registered for the extension, the model is stored as XMI.
		if (resource == null) {
			resource = new XMIResourceImpl(uri);
			resourceSet.getResources().add(resource);
		}
		resource.getContents().add(root);
		try {
			resource.save(null);
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
		}
	}
}
