// Stand-in for Sirius's modeling project nature (no registry serves Sirius): the nature
// ModelingProjectManager gives a project, registered under its id in the bundle's plugin.xml. It
// marks the project only; it adds no builder.
package org.eclipse.sirius.ui.tools.api.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class ModelingProjectNature implements IProjectNature {

	private IProject project;

	@Override
	public void configure() {
	}

	@Override
	public void deconfigure() {
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public void setProject(IProject project) {
		this.project = project;
	}
}
