// Stand-in for CDT managed build's IManagedBuildInfo: the build information of a project.
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedBuildInfo {

	IManagedProject getManagedProject();

	IConfiguration getDefaultConfiguration();

	String getConfigurationName();

	String getBuildArtifactExtension();
}
