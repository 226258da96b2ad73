package com.ralvelor.s32ds.ext.ide.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An action contributed to a group of extended actions, run on a project after the operation of
 * the group has made it, e.g. after an example project is imported.
 */
public interface ExtendedActionExecutor {

	/**
	 * @param project the project the operation made
	 * @param monitor the progress monitor, may be null
	 */
	void executeAfter(IProject project, IProgressMonitor monitor);
}
