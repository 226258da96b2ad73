package com.ralvelor.s32ds.cle.cdt.project.configuration.core;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;

/**
 * The managed build settings of a project.
 */
public final class ProjectConfigurationUtils {

	private ProjectConfigurationUtils() {
	}

	/** The project's default build configuration, or null when it has no managed build settings. */
	public static IConfiguration getDefaultConfiguration(IProject project) {
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
		return info != null ? info.getDefaultConfiguration() : null;
	}

	/** The id of the tool chain of the default build configuration, or null when there is none. */
	public static String getDefaultToolChainId(IProject project) {
		IConfiguration configuration = getDefaultConfiguration(project);
		return configuration != null && configuration.getToolChain() != null ? configuration.getToolChain().getId() : null;
	}
}
