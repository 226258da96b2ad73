// Stand-in for CDT's CoreModel: the entry point to the C model and to project descriptions.
package org.eclipse.cdt.core.model;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.cdt.internal.core.model.CModel;
import org.eclipse.cdt.internal.core.settings.model.ProjectDescriptionStore;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Keeps one C model for the process and sends description calls to the same store as the stubbed
 * CCorePlugin.
 */
public final class CoreModel {

	private static final CoreModel INSTANCE = new CoreModel();

	private final CModel cModel = new CModel();

	private CoreModel() {
	}

	public static CoreModel getDefault() {
		return INSTANCE;
	}

	public ICModel getCModel() {
		return cModel;
	}

	/** The C project of a workspace project, or null when it has no C nature. */
	public ICProject create(IProject project) {
		return project != null && ProjectDescriptionStore.isCProject(project) ? cModel.getCProject(project.getName())
				: null;
	}

	public ICProjectDescription getProjectDescription(IProject project) {
		return ProjectDescriptionStore.getInstance().getProjectDescription(project, false);
	}

	public ICProjectDescription getProjectDescription(IProject project, boolean write) {
		return ProjectDescriptionStore.getInstance().getProjectDescription(project, write);
	}

	public void setProjectDescription(IProject project, ICProjectDescription description) throws CoreException {
		ProjectDescriptionStore.getInstance().setProjectDescription(project, description);
	}

	public ICProjectDescriptionManager getProjectDescriptionManager() {
		return ProjectDescriptionStore.getInstance();
	}
}
