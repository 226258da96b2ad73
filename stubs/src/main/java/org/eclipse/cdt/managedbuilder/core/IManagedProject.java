// Stand-in for CDT managed build's IManagedProject: the configurations of a managed project.
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedProject extends IBuildObject {

	IConfiguration[] getConfigurations();
}
