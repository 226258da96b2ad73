// Stand-in for CDT managed build's ITool: a build tool (compiler, linker, ...) and its command.
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.runtime.IPath;

public interface ITool extends IHoldsOptions {

	ITool getSuperClass();

	String getToolCommand();

	String getOutputFlag();

	String getOutputPrefix();

	String getAnnouncement();

	String getCommandLinePattern();

	IManagedCommandLineGenerator getCommandLineGenerator();

	/** The command-line flags the tool's options give, one a string. */
	String[] getToolCommandFlags(IPath inputFileLocation, IPath outputFileLocation) throws BuildException;

	String getToolCommandFlagsString(IPath inputFileLocation, IPath outputFileLocation) throws BuildException;

	/** Whether the tool builds source files of the extension (without the dot). */
	boolean buildsFileType(String extension);
}
