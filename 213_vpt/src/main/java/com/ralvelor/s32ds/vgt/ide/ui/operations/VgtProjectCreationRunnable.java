package com.ralvelor.s32ds.vgt.ide.ui.operations;

import com.ralvelor.s32ds.vgt.ide.core.VgtDescriptor;
import com.ralvelor.s32ds.vgt.ide.core.VgtRepresenter;
import com.ralvelor.s32ds.vgt.ide.ui.VgtIdeUi;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.sirius.ui.tools.api.project.ModelingProjectManager;
import org.eclipse.ui.IWorkingSet;

/**
 * Creates the modeling project of a vision model: the project, the semantic and generator
 * models the representer builds from the descriptor, the representation with the representer's
 * viewpoints and the launch configuration, then runs the added configurators. A host project, when
 * given, gets a reference to the new project.
 */
public class VgtProjectCreationRunnable implements IWorkspaceRunnable {

	private final VgtRepresenter representer;
	private final VgtDescriptor descriptor;
	private final IProject project;
	private final IProject hostProject;
	private final URI location;
	private final IWorkingSet[] workingSets;
	private final List<VgtProjectConfigurator> configurators = new ArrayList<>();

	/**
	 * @param location the location of the new project, null for the default location
	 * @param workingSets the working sets the new project joins, null for none
	 */
	public VgtProjectCreationRunnable(VgtRepresenter representer, VgtDescriptor descriptor, IProject project,
			IProject hostProject, URI location, IWorkingSet[] workingSets) {
		this.representer = representer;
		this.descriptor = descriptor;
		this.project = project;
		this.hostProject = hostProject;
		this.location = location;
		this.workingSets = workingSets;
	}

	/**
	 * Adds a step run after the project is created, in the order added.
	 */
	public void addConfigurator(VgtProjectConfigurator configurator) {
		configurators.add(configurator);
	}

	@Override
	public void run(IProgressMonitor monitor) throws CoreException {
		SubMonitor progress = SubMonitor.convert(monitor, 60 + configurators.size() * 10);

		if (!project.exists()) {
			VgtIdeUi.createProject(project, location, workingSets, progress.split(10));
		} else {
			progress.worked(10);
		}

		EObject semanticRoot = representer.createSemanticModel(descriptor);
		EObject generatorRoot = representer.createGeneratorModel(descriptor, semanticRoot);
		VgtIdeUi.createModelingResources(semanticRoot, representer.getSemanticFileName(descriptor), generatorRoot,
				representer.getGeneratorFileName(descriptor), representer.getRepresentationFileName(descriptor),
				representer.getViewpointNames(), project, progress.split(20));
		ModelingProjectManager.INSTANCE.convertToModelingProject(project, progress.split(10));

		if (hostProject != null && !hostProject.equals(project) && hostProject.isOpen()) {
			IProjectDescription hostDescription = hostProject.getDescription();
			List<IProject> references = new ArrayList<>(Arrays.asList(hostDescription.getReferencedProjects()));
			if (!references.contains(project)) {
				references.add(project);
				hostDescription.setReferencedProjects(references.toArray(new IProject[references.size()]));
				hostProject.setDescription(hostDescription, progress.split(10));
			}
		}
		progress.setWorkRemaining(10 + configurators.size() * 10);

		VgtIdeUi.createLaunchConfiguration(representer, descriptor, semanticRoot, progress.split(10));

		for (VgtProjectConfigurator configurator : configurators) {
			IStatus status = configurator.configure(descriptor, progress.split(10));
			if (status.matches(IStatus.ERROR | IStatus.CANCEL)) {
				throw new CoreException(status);
			}
		}
	}
}
