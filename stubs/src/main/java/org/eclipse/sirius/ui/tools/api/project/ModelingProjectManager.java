// Stand-in for Sirius's ModelingProjectManager (no registry serves Sirius): turns a workspace
// project into a modeling project by giving it the modeling nature.
package org.eclipse.sirius.ui.tools.api.project;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public final class ModelingProjectManager {

	public static final ModelingProjectManager INSTANCE = new ModelingProjectManager();

	/**
	 * The nature that marks a modeling project (the stand-in's own ID).
	 */
	public static final String MODELING_NATURE_ID = ModelingProjectManager.class.getPackageName() + ".modelingNature";

	private ModelingProjectManager() {
	}

	/**
	 * Opens the project if needed and adds the modeling nature to it, unless it has it already.
	 */
	public void convertToModelingProject(IProject project, IProgressMonitor monitor) throws CoreException {
		SubMonitor progress = SubMonitor.convert(monitor, 2);
		if (!project.isOpen()) {
			project.open(progress.split(1));
		}
		IProjectDescription description = project.getDescription();
		String[] natures = description.getNatureIds();
		if (Arrays.asList(natures).contains(MODELING_NATURE_ID)) {
			return;
		}
		String[] newNatures = Arrays.copyOf(natures, natures.length + 1);
		newNatures[natures.length] = MODELING_NATURE_ID;
		description.setNatureIds(newNatures);
		project.setDescription(description, progress.split(1));
	}
}
