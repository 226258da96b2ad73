// Stand-in for CDT's CCorePlugin: the CDT core's entry point to project descriptions, build
// variables and the index.
package org.eclipse.cdt.core;

import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.cdtvariables.IUserVarSupplier;
import org.eclipse.cdt.core.index.IIndexManager;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.internal.core.cdtvariables.CdtVariableManager;
import org.eclipse.cdt.internal.core.model.IndexManager;
import org.eclipse.cdt.internal.core.settings.model.ProjectDescriptionStore;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Preferences;

/**
 * Sends each description, variable and index call to a shared singleton of the stubs' internal
 * classes.
 */
@SuppressWarnings("deprecation")
public final class CCorePlugin {

	public static final String PLUGIN_ID = "org.eclipse.cdt.core"; //$NON-NLS-1$

	private static final CCorePlugin INSTANCE = new CCorePlugin();

	private final Preferences preferences = new Preferences();

	private CCorePlugin() {
	}

	public static CCorePlugin getDefault() {
		return INSTANCE;
	}

	public static IIndexManager getIndexManager() {
		return IndexManager.getInstance();
	}

	public static IUserVarSupplier getUserVarSupplier() {
		return CdtVariableManager.getInstance();
	}

	public ICdtVariableManager getCdtVariableManager() {
		return CdtVariableManager.getInstance();
	}

	public Preferences getPluginPreferences() {
		return preferences;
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

	public void setProjectDescription(IProject project, ICProjectDescription description, boolean force,
			IProgressMonitor monitor) throws CoreException {
		// This stub ignores force and the monitor, unlike CDT, which passes both on to its
		// description manager.
		ProjectDescriptionStore.getInstance().setProjectDescription(project, description);
	}
}
