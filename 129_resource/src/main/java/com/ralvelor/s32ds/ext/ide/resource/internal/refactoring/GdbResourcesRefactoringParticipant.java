/*
 * Renames every file matching the gdbinit pattern inside the target project when a project-level
 * search and replace runs. apply swaps a null monitor for a no-op one and passes the work to
 * renameFiles. renameFiles asks TextChangeFinder which files to rename and hands each one to
 * RenameUtils. Every per-file status, and any lookup failure, goes into one MultiStatus, so a
 * single failed rename does not stop the rest.
 */
package com.ralvelor.s32ds.ext.ide.resource.internal.refactoring;

import com.ralvelor.s32ds.ext.ide.core.refactoring.RefactoringParticipant;
import com.ralvelor.s32ds.ext.ide.core.refactoring.RenameUtils;
import com.ralvelor.s32ds.ext.ide.core.searchengine.TextChangeFinder;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;

public class GdbResourcesRefactoringParticipant implements RefactoringParticipant {

	/**
	 * File-name pattern handed to TextChangeFinder. It selects any file whose name ends in
	 * .gdbinit.
	 */
	private static final String[] GDB_FILES = new String[] { "*.gdbinit" };

	@Override
	public IStatus apply(IProject target, IProject source, String search, String replace, IProgressMonitor monitor) {
		IProgressMonitor progress = monitor;
		if (progress == null) {
			progress = new NullProgressMonitor();
		}

		return renameFiles(target, GDB_FILES, search, replace, progress);
	}

	private static IStatus renameFiles(IResource projects, String[] filesExt, String search, String replace,
			IProgressMonitor monitor) {
		// handle gdb files
		MultiStatus mtStatus = ResourceRefactoringActivator.getInstance().createMultiStatus();
		try {
			List<IFile> fileForRenameNotMatcher = TextChangeFinder.findResourceOutofMatching(projects, filesExt, search,
					replace, monitor);
			for (IFile file : fileForRenameNotMatcher) {
				mtStatus.add(RenameUtils.renameFile(file, search, replace, monitor));
			}

		} catch (CoreException e) {
			// A failed lookup is added to the same MultiStatus, so the caller sees it together
			// with any rename statuses already collected.
			mtStatus.add(e.getStatus());
		}

		return mtStatus;
	}
}
