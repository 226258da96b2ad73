/*
 * Builds the open actions offered for a validation problem that some non-default configuration
 * could fix. getOpenHandlers finds the function manager of the problem's tool through
 * getFunctionManager, which goes from tool name to registered product to the toolbar content
 * provider of that product's perspective. It then creates one FunctionalGroupProblemOpenHandler
 * for each fixing configuration that the manager allows to be called from the default init
 * function. getFunctionManager is static and package-visible, so
 * FunctionalGroupProblemResolveProvider reuses the same lookup.
 */
package com.ralvelor.swtools.validation.engine.common.problems;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.utils.toolbar.FunctionsToolBarManager;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;
import com.ralvelor.swtools.validation.engine.IProblemOpenProvider;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FunctionalGroupOpenProblemProvider implements IProblemOpenProvider {
	@Override
	public Collection<IProblemOpenHandler> getOpenHandlers(IBaseProblem baseProblem) {
		List<IProblemOpenHandler> openers = new ArrayList<>();
		// Problems of any other type get no open handlers, and the empty list is returned.
		if (baseProblem instanceof IValidationProblem) {
			IValidationProblem problem = (IValidationProblem) baseProblem;
			Collection<IDependenciesConfiguration> fixedInConfigurations = problem.getNonDefaultConfigurationsWithFix();	
			IFunctionManager functionManager = getFunctionManager(problem.getTool().getName());	
			
			// Any one of these returns the empty list: no manager for the tool, no configuration
			// listed with a fix, or a manager whose allowMultipleCallFromInit is false.
			if (functionManager == null || fixedInConfigurations.isEmpty() || !functionManager.allowMultipleCallFromInit()) {
				return openers;
			}
			
			for (IDependenciesConfiguration configuration : fixedInConfigurations) {
				// A configuration that the manager will not let be called from the default init
				// function is skipped, so the result can be shorter than fixedInConfigurations.
				if (functionManager.canCallFromDefaultInitFunction(configuration.getConfigurationName())) {
					openers.add(new FunctionalGroupProblemOpenHandler(functionManager, configuration, problem.getTool().getName()));
				}
			}
		}
		return openers;
	}

	static @Nullable IFunctionManager getFunctionManager(String toolName) {
		//Get function manager for tool (if the tool is in the toolbar)
		SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct(toolName);
		// Null when the tool name has no registered product; callers treat a null manager as
		// having nothing to offer.
		if (product == null) {
			return null;
		}
		IToolbarContentProvider contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider(product.getPerspectiveID());
		// A perspective with no toolbar content provider also yields null.
		return contentProviderLoc != null ? contentProviderLoc.getFunctionManager() : null;
	}

}
