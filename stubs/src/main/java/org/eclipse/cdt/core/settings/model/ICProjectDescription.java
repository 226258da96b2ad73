// Stand-in for CDT's ICProjectDescription: the build configurations of a C project.
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.resources.IProject;

public interface ICProjectDescription {

	IProject getProject();

	ICConfigurationDescription[] getConfigurations();

	ICConfigurationDescription getActiveConfiguration();

	ICConfigurationDescription getDefaultSettingConfiguration();

	ICConfigurationDescription getConfigurationByName(String name);
}
