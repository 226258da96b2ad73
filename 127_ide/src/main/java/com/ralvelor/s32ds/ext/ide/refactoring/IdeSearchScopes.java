package com.ralvelor.s32ds.ext.ide.refactoring;

import com.ralvelor.s32ds.ext.ide.internal.refactoring.IdeRefactoringActivator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Manager for {@link IdeSearchScope}.
 */
public class IdeSearchScopes {

	/**
	 * Returns list of projects for a given scope and a given project.
	 * 
	 * @param project
	 * @param scope
	 * @return the list of projects
	 */
	public static Collection<IProject> getProjectsByScope(IProject project, IdeSearchScope scope) {
		// Only this flag value yields a single project. Every other value falls through to the
		// transitive walk.
		if (scope.flag == IdeSearchScope.SINGLE_PROJECT_SCOPE) {
			return Collections.singleton(project);
		}

		// Take transitively all related projects
		Set<IProject> projects = new HashSet<>();
		Deque<IProject> projectsToProcess = new LinkedList<>();

		projectsToProcess.add(project);

		while (!projectsToProcess.isEmpty()) {
			// Taking from the end makes the walk depth-first. The order does not matter because
			// the result is an unordered set.
			IProject projectToProcess = projectsToProcess.removeLast();

			// Only a project seen for the first time is expanded. This keeps cycles in the
			// reference graph from looping forever.
			if (projects.add(projectToProcess)) {
				try {
					projectsToProcess.addAll(Arrays.asList(projectToProcess.getReferencedProjects()));
					projectsToProcess.addAll(Arrays.asList(projectToProcess.getReferencingProjects()));
				} catch (CoreException e) {
					// The project stays in the result, but its neighbours are not explored.
					IdeRefactoringActivator.getInstance().log(e.getStatus());
				}
			}
		}

		return projects;
	}

}
