/*
 * Command handler that gathers the ids of software components named by the shared validation
 * problems and adds them to the current toolchain project in one call. It does nothing without a
 * toolchain project, and it adds nothing when no problem names a component.
 */
package com.ralvelor.s32ds.cle.uct.ui.problems;

import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Handler for automatic resolution of problems
 */
public class AutoResolveProblems extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IToolchainProjectWithSdk project = SharedConfigurationFactory.getSharedConfigurationSingleton()
				.getToolchainProject();
		// With no toolchain project, nothing can be added, so the handler returns without touching
		// the problems.
		if (project == null)
			return null;

		Collection<IValidationProblem> problems = ValidationEngineFactory.getValidationProblemsCollection();

		// Automatically resolve missing components
		List<String> ids = new ArrayList<>();

		// Problems with no dependency are skipped, and only ids of the type SWComponent are kept.
		// Ids go into the list as they are, so duplicates are not removed.
		for (IValidationProblem problem : problems) {
			IDependency dep = problem.getDependency();
			if (dep == null)
				continue;
			String type = dep.getResourceType();
			String id = dep.getResourceId();
			// Calling equals on the constant keeps a null resource type from throwing; the problem
			// is simply not collected.
			if ("SWComponent".equals(type)) {
				ids.add(id);
			}
		}

		// If there are components to be added, add them to the project
		if (!ids.isEmpty())
			project.addComponents(ids);

		return null;
	}
}
