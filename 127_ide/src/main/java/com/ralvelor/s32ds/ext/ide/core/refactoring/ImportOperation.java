package com.ralvelor.s32ds.ext.ide.core.refactoring;

import com.ralvelor.s32ds.ext.ide.internal.refactoring.IdeRefactoringActivator;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Imports the projects of a set under a new name. Each member is brought into the workspace by
 * the importer under its target name: a single project in its default location, the members of a
 * set of several projects in a folder of the workspace named after the new name. Then every
 * refactoring participant contributed to the "refactoringParticipants" extension point replaces
 * the set name by the new name in the imported project.
 */
public class ImportOperation {

	public static final String NAMESPACE = "com.ralvelor.s32ds.ext.ide.core"; //$NON-NLS-1$
	public static final String PARTICIPANTS_EXTENSION_POINT = "refactoringParticipants"; //$NON-NLS-1$
	public static final String PARTICIPANT_ELEMENT = "participant"; //$NON-NLS-1$
	public static final String CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$

	private final ProjectImporter importer;
	private final RefactorContext context;

	public ImportOperation(ProjectImporter importer, RefactorContext context) {
		this.importer = importer;
		this.context = context;
	}

	/**
	 * A failing participant is logged and the import goes on.
	 *
	 * @return the imported projects, in the order of the set
	 * @throws InvocationTargetException wrapping the CoreException of a failed import
	 * @throws InterruptedException      when the monitor is cancelled between two projects
	 */
	public List<IProject> perform(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		List<IProjectDescription> sources = context.getProjectSet().getProjects().collect(Collectors.toList());
		List<RefactoringParticipant> participants = Extensions.createSimpleExecutableExtensions(NAMESPACE,
				PARTICIPANTS_EXTENSION_POINT, PARTICIPANT_ELEMENT, CLASS_ATTRIBUTE, RefactoringParticipant.class);
		SubMonitor progress = SubMonitor.convert(monitor, sources.size() * (1 + participants.size()));

		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IPath folder = context.isMultiProject() ? root.getLocation().append(context.getNewName()) : null;

		List<IProject> projects = new ArrayList<>();
		for (IProjectDescription source : sources) {
			if (progress.isCanceled()) {
				throw new InterruptedException();
			}
			String name = context.getTargetName(source);
			IProject project;
			try {
				project = importer.importProject(source, name, folder == null ? null : folder.append(name),
						progress.split(1));
			} catch (CoreException e) {
				throw new InvocationTargetException(e);
			}
			projects.add(project);

			IProject sourceProject = root.getProject(source.getName());
			for (RefactoringParticipant participant : participants) {
				IStatus status = participant.apply(project, sourceProject, context.getSearch(),
						context.getNewName(), progress.split(1));
				if (!status.isOK()) {
					IdeRefactoringActivator.getInstance().log(status);
				}
			}
		}
		return projects;
	}
}
