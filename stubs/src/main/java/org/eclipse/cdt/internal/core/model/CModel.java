// Part of the CDT stand-in: the C model root, whose children are the open workspace projects
// with the C nature.
package org.eclipse.cdt.internal.core.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.internal.core.settings.model.ProjectDescriptionStore;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

public final class CModel extends CElement implements ICModel {

	public CModel() {
		super(null, "", C_MODEL); //$NON-NLS-1$
	}

	@Override
	public ICProject getCProject(String name) {
		return new CProject(this, ResourcesPlugin.getWorkspace().getRoot().getProject(name));
	}

	@Override
	public ICProject[] getCProjects() {
		List<ICProject> projects = new ArrayList<>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (ProjectDescriptionStore.isCProject(project)) {
				projects.add(new CProject(this, project));
			}
		}
		return projects.toArray(new ICProject[0]);
	}

	@Override
	public ICElement[] getChildren() {
		return getCProjects();
	}

	@Override
	public List<ICElement> getChildrenOfType(int type) {
		return ofType(getChildren(), type);
	}

	@Override
	public boolean hasChildren() {
		return getCProjects().length > 0;
	}

	@Override
	public IPath getPath() {
		return IPath.ROOT;
	}

	@Override
	public IResource getResource() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}
}
