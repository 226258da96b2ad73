// Stand-in for CDT managed build's IManagedCommandLineInfo: a generated tool command line.
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedCommandLineInfo {

	String getCommandLine();

	String getCommandName();

	String getFlags();

	String getOutput();

	String getInputs();
}
