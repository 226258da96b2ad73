/*
 * Offers resolve actions for validation problems that a non-default configuration could fix by
 * being called from the default init function. It uses FunctionalGroupOpenProblemProvider's shared
 * getFunctionManager lookup and the same entry checks. It creates one InitFunctionResolverHandler
 * for each configuration that the function manager allows to be called from the default init
 * function.
 */
package com.ralvelor.swtools.validation.engine.common.problems;

import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;
import com.ralvelor.swtools.validation.engine.IProblemResolveProvider;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Provider for resolving problem which occurs because first tool is called from default init sequence function
 */
public class FunctionalGroupProblemResolveProvider implements IProblemResolveProvider {

	@Override
	public Collection<IProblemResolveHandler> getResolveHandlers(IBaseProblem baseProblem) {
		List<IProblemResolveHandler> resolvers = new ArrayList<>();
		if (baseProblem instanceof IValidationProblem) {
			IValidationProblem problem = (IValidationProblem) baseProblem;
			Collection<IDependenciesConfiguration> fixedInConfigurations = problem.getNonDefaultConfigurationsWithFix();	
			IFunctionManager functionManager = FunctionalGroupOpenProblemProvider.getFunctionManager(problem.getTool().getName());	
			
			// Returns no resolvers when there is no manager, no fixing configuration, or a manager
			// that disallows multiple calls from init; this condition matches the open provider's,
			// so both offer actions for the same problems.
			if (functionManager == null || fixedInConfigurations.isEmpty() || !functionManager.allowMultipleCallFromInit()) {
				return resolvers;
			}
			
			for (IDependenciesConfiguration configuration : fixedInConfigurations) {
				if (functionManager.canCallFromDefaultInitFunction(configuration.getConfigurationName())) {
					resolvers.add(new InitFunctionResolverHandler(functionManager, configuration));
				}
			}
		}
		return resolvers;
	}

}
