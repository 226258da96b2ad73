// Stand-in for CDT's CDebugUtils: helpers of C/C++ launches.
package org.eclipse.cdt.debug.core;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

public final class CDebugUtils {

	private CDebugUtils() {
	}

	/** The C project the configuration names, or null when it names none or no C project. */
	public static ICProject getCProject(ILaunchConfiguration configuration) throws CoreException {
		String projectName = configuration.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""); //$NON-NLS-1$
		if (projectName.isBlank()) {
			return null;
		}
		return CoreModel.getDefault().create(ResourcesPlugin.getWorkspace().getRoot().getProject(projectName.trim()));
	}
}
