/*
 * Imports a project in three steps. It first copies the source project's folder on disk into the
 * target folder. It then describes a new project that takes the source's comment, natures, build
 * spec and references. Finally it creates and opens that project in the workspace. The copy runs
 * before the project is created, so the new project starts out over files that are already in
 * place. Copy failures come back as a CoreException built through the refactoring activator.
 */
package com.ralvelor.s32ds.ext.ide.ui.refactoring;

import com.ralvelor.s32ds.ext.ide.core.refactoring.ProjectImporter;
import com.ralvelor.s32ds.ext.ide.internal.refactoring.IdeRefactoringActivator;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.osgi.util.NLS;

/**
 * Imports a project by copying the folder of its source, the whole tree, to the target folder and
 * creating the project there under the new name. The new project keeps the comment, natures,
 * builders and project references of the source.
 */
public class SourceImporter implements ProjectImporter {

	@Override
	public IProject importProject(IProjectDescription source, String name, IPath location, IProgressMonitor monitor)
			throws CoreException {
		// Three units of work: the copy, the create and the open, one each.
		SubMonitor progress = SubMonitor.convert(monitor, 3);
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// A null location means the default place, the workspace root plus the name. For example,
		// root /ws and name demo give /ws/demo.
		IPath target = location == null ? workspace.getRoot().getLocation().append(name) : location;

		// The source location URI is turned into a java.nio path so the whole tree can be walked
		// with Files.
		copyTree(URIUtil.toPath(source.getLocationURI()).toFile().toPath(), target.toFile().toPath());
		progress.worked(1);

		IProjectDescription description = workspace.newProjectDescription(name);
		description.setComment(source.getComment());
		description.setNatureIds(source.getNatureIds());
		description.setBuildSpec(source.getBuildSpec());
		description.setReferencedProjects(source.getReferencedProjects());
		// The location may be null here. The project then lives at the default workspace location,
		// the same folder target pointed to for the copy.
		description.setLocation(location);

		IProject project = workspace.getRoot().getProject(name);
		project.create(description, IResource.FORCE, progress.split(1));
		project.open(progress.split(1));
		return project;
	}

	/**
	 * Copies every folder and file below from into to, replacing files that exist.
	 */
	private static void copyTree(Path from, Path to) throws CoreException {
		try {
			Files.walkFileTree(from, new SimpleFileVisitor<Path>() {
				@Override
				public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
					// For the top folder, relativize gives an empty path, so the target folder
					// itself is created. Resolving the relative path's string, not the Path,
					// avoids mixing paths of two file system providers.
					Files.createDirectories(to.resolve(from.relativize(dir).toString()));
					return FileVisitResult.CONTINUE;
				}

				@Override
				public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
					// Existing target files are overwritten. Files that exist only in the target
					// are left as they are.
					Files.copy(file, to.resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
					return FileVisitResult.CONTINUE;
				}
			});
		} catch (IOException e) {
			// The I/O failure becomes an error status naming both paths and keeping the cause.
			throw new CoreException(IdeRefactoringActivator.getInstance()
					.createError(NLS.bind("Cannot copy {0} to {1}", from, to), e)); //$NON-NLS-1$
		}
	}
}
