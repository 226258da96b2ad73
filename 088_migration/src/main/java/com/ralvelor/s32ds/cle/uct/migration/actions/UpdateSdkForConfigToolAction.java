/*
 * Rewrites SDK identifiers inside a project's files as a migration step. perform walks the
 * project's top-level resources and the contents of any folder named "board", and calls updateFile
 * for each matching file once per configured source ID, replacing it with targetSdkId. The two
 * fields are the shared state and must be set through their property annotations before perform
 * runs.
 */
package com.ralvelor.s32ds.cle.uct.migration.actions;

import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationAction;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationPropertyAnnotation;
import com.ralvelor.s32ds.ext.ide.resources.WorkspaceResources;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Replaces old SDK ID to new one in .mex files.
 */
@MigrationEntityAnnotation(name = "Update SDK for Configuration Tool.",
		description = "Replaces old SDK ID to new one in .mex files.")
public class UpdateSdkForConfigToolAction implements MigrationAction {

	/** The ID list of source SDK. */
	@MigrationPropertyAnnotation(name = "sourceSdkId", description = "The ID list of source SDK.")
	private List<String> sourceSdkIds;

	/** The ID of target SDK. */
	@MigrationPropertyAnnotation(description = "The ID of target SDK.")
	private String targetSdkId;

	@Override
	public void perform(IProject project, IProgressMonitor monitor) throws CoreException {
		// Only top-level members are seeded, so deeper resources are reached only through the
		// "board" folder rule below.
		IResource[] members = project.members();

		Deque<IResource> resources = new ArrayDeque<>();
		resources.addAll(Arrays.asList(members));

		// pop takes from the head while addAll appends to the tail, so the walk is breadth-first.
		while (!resources.isEmpty()) {
			IResource resource = resources.pop();
			if (resource instanceof IFile) {
				// A file qualifies by a .mex extension, by the name .project, or by having "board"
				// as any segment of its full path, which covers every file found inside a board
				// folder.
				if ("mex".equals(resource.getFileExtension()) || ".project".equals(resource.getName()) || Arrays.asList(resource.getFullPath().segments()).stream().filter(p -> p.equals("board")).findAny().isPresent()) {
					// IDs are applied in list order to the already updated file, so text written
					// by one pass is seen by the next.
					for (String sourceSdkId : sourceSdkIds) {
						updateFile((IFile) resource, sourceSdkId, targetSdkId, monitor);
					}
				}
			} else if (resource instanceof IFolder && "board".equals(resource.getName())) {
				// Queued subfolders not named "board" are ignored when popped.
				IResource[] subMembers = ((IFolder) resource).members();
				resources.addAll(Arrays.asList(subMembers));
			}
		}
	}

	private static void updateFile(IFile file, String sourceSdkId, String targetSdkId,IProgressMonitor monitor) throws CoreException {
		String fileContents = WorkspaceResources.getFileContents(file);
		// Replaces every literal occurrence, with no pattern matching.
		String fileContentsNew = fileContents.replace(sourceSdkId, targetSdkId);
		// Skips the write when nothing was replaced, so unchanged files are not rewritten.
		if (!fileContents.equals(fileContentsNew)) {
			WorkspaceResources.setFileContents(file, fileContentsNew,monitor);
		}
	}
}
