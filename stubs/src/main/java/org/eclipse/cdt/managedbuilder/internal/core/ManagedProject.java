// Part of the CDT managed-build stand-in: the build information of a project and its
// configurations; the active configuration of the project description is the default one.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IProjectType;

/**
 * One object serves as project, build information and project type, and getManagedProject returns
 * itself, while CDT keeps these as separate objects.
 */
public class ManagedProject extends BuildObject implements IManagedProject, IManagedBuildInfo, IProjectType {

	private final List<Configuration> configurations;
	private final String defaultConfigurationId;

	public ManagedProject(String id, String name, List<Configuration> configurations, String defaultConfigurationId) {
		super(id, name);
		this.configurations = configurations;
		this.defaultConfigurationId = defaultConfigurationId;
	}

	@Override
	public IConfiguration[] getConfigurations() {
		return configurations.toArray(new IConfiguration[0]);
	}

	@Override
	public IManagedProject getManagedProject() {
		return this;
	}

	@Override
	public IConfiguration getDefaultConfiguration() {
		for (Configuration configuration : configurations) {
			if (configuration.getId().equals(defaultConfigurationId)) {
				return configuration;
			}
		}
		return configurations.isEmpty() ? null : configurations.get(0);
	}

	@Override
	public String getConfigurationName() {
		IConfiguration configuration = getDefaultConfiguration();
		return configuration != null ? configuration.getName() : ""; //$NON-NLS-1$
	}

	@Override
	public String getBuildArtifactExtension() {
		IConfiguration configuration = getDefaultConfiguration();
		return configuration instanceof Configuration ? ((Configuration) configuration).getArtifactExtension() : ""; //$NON-NLS-1$
	}
}
