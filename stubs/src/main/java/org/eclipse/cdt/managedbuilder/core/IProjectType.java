// Stand-in for CDT managed build's IProjectType: a kind of project with its predefined configurations.
package org.eclipse.cdt.managedbuilder.core;

public interface IProjectType extends IBuildObject {

	IConfiguration[] getConfigurations();
}
