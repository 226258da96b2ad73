package com.ralvelor.s32ds.cle.runtime.migration.action;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A migration action instance.
 */
public interface MigrationAction
{
	/**
	 * Execute the migration action.
	 * 
	 * @param project The project to be migrated.
	 * @param monitor the progress monitor.
	 * 
	 * @throws CoreException in case of any error that makes the migration not applicable.
	 */
	void perform(IProject project, IProgressMonitor monitor) throws CoreException;
}
