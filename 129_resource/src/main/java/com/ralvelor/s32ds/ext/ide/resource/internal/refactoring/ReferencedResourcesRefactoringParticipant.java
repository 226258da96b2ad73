/*
 * Rewrites the locations of linked files in a project by literal text substitution on each file's
 * raw location during a refactoring. apply checks the inputs, processLinkedResources turns a
 * thrown CoreException into the returned status, and visit walks the project tree depth-first,
 * relinking each linked file. The first failure stops the walk.
 */
package com.ralvelor.s32ds.ext.ide.resource.internal.refactoring;

import com.ralvelor.s32ds.ext.ide.core.refactoring.RefactoringParticipant;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

public class ReferencedResourcesRefactoringParticipant implements RefactoringParticipant {

	@Override
	public IStatus apply(IProject target, IProject source, String search, String replace, IProgressMonitor monitor) {
		MultiStatus mtStatus = ResourceRefactoringActivator.getInstance().createMultiStatus();
		// Null or equal strings leave nothing to rename, so an empty MultiStatus is returned.
		if (search != null && replace != null && !search.equals(replace)) {
			mtStatus.add(processLinkedResources(target, search, replace, monitor));
		}

		return mtStatus;
	}

	private IStatus processLinkedResources(IProject project, String search, String replace,
			IProgressMonitor monitor) {
		try {
			visit(project, monitor, search, replace);
		} catch (CoreException e) {
			// This status describes the first failing file; files after it are left unchanged.
			return e.getStatus();
		}
		return Status.OK_STATUS;
	}

	private void visit(final IContainer container, IProgressMonitor monitor, String search, String replace)
			throws CoreException {
		for (IResource resource : container.members()) {
			// Children are visited before the linked check, so files inside linked folders are
			// relinked too, while folders keep their own locations.
			if (resource instanceof IContainer) {
				visit((IContainer) resource, monitor, search, replace);
			}
			if (resource.isLinked()) {
				if (resource instanceof IFile) {
					IFile file = (IFile) resource;
					try {
						String location = file.getRawLocation().toString();
						// search is matched as literal text over the raw location, which
						// may still hold path variables.
						IPath path = new Path(location.replace(search, replace));
						// Only ERROR severity stops the relink; warnings from validation still let
						// the new location be applied.
						IStatus linkStatus = ResourcesPlugin.getWorkspace().validateLinkLocation(file, path);
						if (linkStatus.getSeverity() == IStatus.ERROR)
							throw new CoreException(linkStatus);

						// REPLACE lets createLink overwrite this file's existing link rather than
						// fail.
						file.createLink(path, IResource.REPLACE, monitor);
					} catch (Exception ex) {
						// Every exception, including the CoreException thrown above, is wrapped
						// again in an activator error status carrying its message.
						IStatus s = ResourceRefactoringActivator.getInstance().createError(ex.getMessage(), ex);
						throw new CoreException(s);
					}
				}
			}
		}
	}

}
