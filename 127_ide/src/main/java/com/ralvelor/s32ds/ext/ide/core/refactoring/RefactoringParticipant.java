package com.ralvelor.s32ds.ext.ide.core.refactoring;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Takes part in renaming a project: it replaces the old name by the new one in the resources it
 * is responsible for.
 */
public interface RefactoringParticipant {

	/**
	 * @param target  the project whose resources are changed
	 * @param source  the project the target was made from
	 * @param search  the text to replace, e.g. the old project name
	 * @param replace the replacement text, e.g. the new project name
	 * @param monitor the progress monitor, may be null
	 * @return the status of the changes
	 */
	IStatus apply(IProject target, IProject source, String search, String replace, IProgressMonitor monitor);
}
