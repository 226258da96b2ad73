package com.ralvelor.swtools.core;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Commands that can be executed on the project.
 */
public interface IProjectPECommands {

	/**
	 * Executes a command on the project.
	 *
	 * @param command name of the command
	 * @param param parameter of the command
	 * @param monitor progress monitor
	 * @return <code>true</code> if the command was executed
	 */
	boolean command(String command, String param, IProgressMonitor monitor);
}
