package com.ralvelor.s32ds.ext.ide.core.refactoring;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Renames resources whose names contain a text.
 */
public class RenameUtils {

	private RenameUtils() {
	}

	/**
	 * Moves the file, within its folder, to the name where every occurrence of search is replaced
	 * by replace. A name without search, or one that would not change, leaves the file as it is.
	 *
	 * @return OK, or the status of the failed move
	 */
	public static IStatus renameFile(IFile file, String search, String replace, IProgressMonitor monitor) {
		String name = file.getName();
		if (search == null || search.isEmpty() || replace == null || !name.contains(search)) {
			return Status.OK_STATUS;
		}
		String newName = name.replace(search, replace);
		if (newName.equals(name)) {
			return Status.OK_STATUS;
		}
		IPath destination = file.getFullPath().removeLastSegments(1).append(newName);
		try {
			file.move(destination, IResource.FORCE | IResource.KEEP_HISTORY, monitor);
		} catch (CoreException e) {
			return e.getStatus();
		}
		return Status.OK_STATUS;
	}
}
