// Stand-in for CDT managed build's IEnvironmentVariableProvider: gives the environment of a build.
package org.eclipse.cdt.managedbuilder.envvar;

public interface IEnvironmentVariableProvider {
}
