package com.ralvelor.s32ds.ext.ide.resources;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Helpers over the files of the workspace.
 */
public class WorkspaceResources {

	private static final String EXT_IDE_RESOURCES = "com.ralvelor.s32ds.ext.ide.resources"; //$NON-NLS-1$

	private WorkspaceResources() {
	}

	/**
	 * @return the files of the whole workspace whose extension is one of the given ones (without
	 *         the dot, compared ignoring case)
	 */
	public static List<IFile> collectFiles(String[] extensions) throws CoreException {
		return collectFiles(ResourcesPlugin.getWorkspace().getRoot(), extensions);
	}

	/**
	 * @return the files of the resource and, for a container, of all its members whose extension
	 *         is one of the given ones (without the dot, compared ignoring case)
	 */
	public static List<IFile> collectFiles(IResource resource, String[] extensions) throws CoreException {
		List<IFile> files = new ArrayList<>();
		resource.accept(r -> {
			if (r.getType() == IResource.FILE) {
				String extension = r.getFileExtension();
				for (String e : extensions) {
					if (e.equalsIgnoreCase(extension)) {
						files.add((IFile) r);
						break;
					}
				}
				return false;
			}
			return true;
		});
		return files;
	}

	/**
	 * @return the workspace file of the workspace-relative path; it need not exist
	 */
	public static IFile getFile(IPath path) {
		return ResourcesPlugin.getWorkspace().getRoot().getFile(path);
	}

	/**
	 * @return the text of the file, read in the file's charset
	 */
	public static String getFileContents(IFile file) throws CoreException {
		try (InputStream in = file.getContents()) {
			return new String(in.readAllBytes(), file.getCharset());
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, EXT_IDE_RESOURCES,
					NLS.bind("Cannot read {0}", file.getFullPath()), e)); //$NON-NLS-1$
		}
	}

	/**
	 * Replaces the text of the file, written in the file's charset; the former content is kept in
	 * the local history.
	 */
	public static void setFileContents(IFile file, String contents, IProgressMonitor monitor) throws CoreException {
		try {
			byte[] bytes = contents.getBytes(file.getCharset());
			file.setContents(new ByteArrayInputStream(bytes), true, true, monitor);
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, EXT_IDE_RESOURCES,
					NLS.bind("Cannot write {0}", file.getFullPath()), e)); //$NON-NLS-1$
		}
	}
}
