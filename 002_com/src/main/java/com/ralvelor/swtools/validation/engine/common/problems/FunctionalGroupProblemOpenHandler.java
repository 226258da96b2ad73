/*
 * Open action that selects, in the target tool's function manager, the function whose name equals
 * one configuration's name. The provider creates one instance per configuration and stores the
 * manager, the configuration and the tool name. openProblem checks that the configuration is still
 * listed as fixing the problem, finds the matching function, opens the tool, and then sets that
 * function as the working one. The label shows the configuration name.
 */
package com.ralvelor.swtools.validation.engine.common.problems;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.tools.IToolFunction;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.Messages;

import java.text.MessageFormat;
import java.util.Optional;

public class FunctionalGroupProblemOpenHandler implements IProblemOpenHandler {
	private IFunctionManager functionManager;
	private IDependenciesConfiguration configuration;
	private String targetTool;
	
	public FunctionalGroupProblemOpenHandler(IFunctionManager functionManager, IDependenciesConfiguration configuration, String targetTool) {
		this.functionManager = functionManager;
		this.configuration = configuration;
		this.targetTool = targetTool;
	}

	@Override
	public void openProblem(IBaseProblem problem) {
		// Only validation problems are expected; with assertions disabled, any other type fails at
		// the cast with ClassCastException.
		assert problem instanceof IValidationProblem;
		IValidationProblem baseProblem = (IValidationProblem) problem;
		// The check runs against the problem passed in here; if that problem does not list this
		// configuration, the call does nothing.
		if (baseProblem.getNonDefaultConfigurationsWithFix().contains(configuration)) {
			String configurationName = configuration.getConfigurationName();
			Optional<? extends IToolFunction> optionalFunction = functionManager.getFunctions()
					.stream()
					.filter((f) -> configurationName.equals(f.getName()))
					.findAny();
			// When no function carries the configuration's name, the tool is not opened either.
			if (optionalFunction.isPresent()) {
				openTool(baseProblem.getTool().getName());
				functionManager.setWorkingFunction(optionalFunction.get());
			}
		}
	}

	@Override
	public @Nullable String getTargetToolId() {
		return targetTool;
	}


	@Override
	public String getOpenProblemLabel(IBaseProblem baseProblem) {
		return MessageFormat.format(Messages.get().CommonProblems_ShowFunctionalGroup, configuration.getConfigurationName());
	}

}
