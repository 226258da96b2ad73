package com.ralvelor.s32ds.ext.cdt.core.checker;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Checks that a resource, typically a project, is set up correctly.
 */
public interface IResourceChecker {

	/**
	 * @return OK when the resource passes the check, otherwise the problems found
	 */
	IStatus check(IResource resource, IProgressMonitor monitor);
}
