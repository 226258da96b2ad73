// Stand-in for CDT managed build's IManagedCommandLineGenerator: builds a tool's command line
// from its pieces and a pattern.
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedCommandLineGenerator {

	IManagedCommandLineInfo generateCommandLineInfo(ITool tool, String commandName, String[] flags,
			String outputFlag, String outputPrefix, String outputName, String[] inputResources,
			String commandLinePattern);
}
