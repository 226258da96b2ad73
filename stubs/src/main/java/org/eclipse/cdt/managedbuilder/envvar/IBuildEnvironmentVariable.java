// Stand-in for CDT managed build's IBuildEnvironmentVariable: an environment variable of a build.
package org.eclipse.cdt.managedbuilder.envvar;

public interface IBuildEnvironmentVariable {

	String getName();

	String getValue();
}
