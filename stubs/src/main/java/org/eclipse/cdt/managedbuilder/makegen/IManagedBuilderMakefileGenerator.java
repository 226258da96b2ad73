// Stand-in for CDT managed build's IManagedBuilderMakefileGenerator: writes the makefiles of a
// managed project's build configuration, for the builder to run make on.
package org.eclipse.cdt.managedbuilder.makegen;

import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.MultiStatus;

public interface IManagedBuilderMakefileGenerator {

	/** Prepares the generator for the default configuration of the project's build information. */
	void initialize(IProject project, IManagedBuildInfo info, IProgressMonitor monitor);

	/** Writes every makefile of the configuration anew. */
	MultiStatus regenerateMakefiles() throws CoreException;

	/** The name of the top makefile. */
	String getMakefileName();

	/** The folder, relative to the project, that make runs in. */
	IPath getBuildWorkingDir();
}
