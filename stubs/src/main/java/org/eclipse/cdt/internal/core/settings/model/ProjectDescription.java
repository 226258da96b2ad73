// Part of the CDT stand-in: the configurations of a C project.
package org.eclipse.cdt.internal.core.settings.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IProject;

public final class ProjectDescription implements ICProjectDescription {

	private final IProject project;
	private final List<ICConfigurationDescription> configurations = new ArrayList<>();
	private String activeConfigurationId;

	public ProjectDescription(IProject project) {
		this.project = project;
	}

	/** Adds a configuration; the first one added is the active one. */
	public ConfigurationDescription addConfiguration(String id, String name) {
		ConfigurationDescription configuration = new ConfigurationDescription(this, id, name);
		configurations.add(configuration);
		if (activeConfigurationId == null) {
			activeConfigurationId = id;
		}
		return configuration;
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public ICConfigurationDescription[] getConfigurations() {
		return configurations.toArray(new ICConfigurationDescription[0]);
	}

	@Override
	public ICConfigurationDescription getActiveConfiguration() {
		for (ICConfigurationDescription configuration : configurations) {
			if (configuration.getId().equals(activeConfigurationId)) {
				return configuration;
			}
		}
		return configurations.isEmpty() ? null : configurations.get(0);
	}

	@Override
	public ICConfigurationDescription getDefaultSettingConfiguration() {
		// This is always the active configuration here, while CDT lets the setting configuration
		// be set apart from the active one.
		return getActiveConfiguration();
	}

	@Override
	public ICConfigurationDescription getConfigurationByName(String name) {
		for (ICConfigurationDescription configuration : configurations) {
			if (configuration.getName().equals(name)) {
				return configuration;
			}
		}
		return null;
	}
}
