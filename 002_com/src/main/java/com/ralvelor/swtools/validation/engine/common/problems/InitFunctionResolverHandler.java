/*
 * Resolve action that marks the function named like its configuration as called from the default
 * init function, then writes the whole function list back to the function manager. Labels come
 * from message templates filled with the configuration name. When the problem lists two or more
 * fixing configurations, the tool name is filled in as well. getResolutionLabel returns the same
 * text as getResolveGroupedProblemLabel.
 */
package com.ralvelor.swtools.validation.engine.common.problems;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.utils.dialog.ToolFunctionModification;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.Messages;

import java.text.MessageFormat;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class InitFunctionResolverHandler implements IProblemResolveHandler {

	private IFunctionManager functionManager;
	private IDependenciesConfiguration configuration;
	
	public InitFunctionResolverHandler(IFunctionManager functionManager, IDependenciesConfiguration configuration) {
		this.functionManager = functionManager;
		this.configuration = configuration;
	}

	@Override
	public boolean resolveProblem(IBaseProblem problem) {
		// Only validation problems are expected; with assertions disabled, other types fail at the
		// cast.
		assert problem instanceof IValidationProblem;
		IValidationProblem baseProblem = (IValidationProblem) problem;
		if (baseProblem.getNonDefaultConfigurationsWithFix().contains(configuration)) {
			// Every function is wrapped, not only the matching one, because update is given the
			// complete list with just the matching entry changed.
			List<ToolFunctionModification> functionModifications = functionManager.getFunctions().stream()
				.map((f) -> new ToolFunctionModification(f)).collect(Collectors.toList());
			String problematicFunctionName = configuration.getConfigurationName();
			Optional<ToolFunctionModification> optionalModification = functionModifications
					.stream()
					.filter((f) -> problematicFunctionName.equals(f.getName()))
					.findAny();
			// Returns false when the configuration is not listed for this problem or when no
			// function has its name; in both cases update is not called.
			if (optionalModification.isPresent()) {
				ToolFunctionModification functionModification = optionalModification.get();
				functionModification.setCalledFromDefaultInit(true);
				functionManager.update(functionModifications);
				return true;
			}
		}
		return false;
	}

	@Override
	public String getResolveProblemLabel(IBaseProblem baseProblem) {
		// The configuration name fills the template's first argument.
		return MessageFormat.format(UtilsText.safeString(Messages.get().ValidationProblemsTree_PopupCascadeMenuForDefaultFunctionProblem), configuration.getConfigurationName());

	}

	@Override
	public String getResolutionProblemsGroupLabel(IBaseProblem problem) {
		return Messages.get().ValidationProblemsTree_PopupCascadeMenuForDefaultFunctionProblemInGroup;
	}

	@Override
	public String getResolveGroupedProblemLabel(IBaseProblem baseProblem) {
		String label = null;
		if (baseProblem instanceof IValidationProblem) {
			IValidationProblem validationProblem = (IValidationProblem) baseProblem;
			//when there is only one configuration with problem the "fix default function in tool configuration" is shown as a submnu item,
			//therefore label for it has to be different
			if (validationProblem.getNonDefaultConfigurationsWithFix().size() <= 1) {
				return MessageFormat.format(UtilsText.safeString(Messages.get().ValidationProblemsTree_PopupCascadeMenuForDefaultFunctionProblem),
						configuration.getConfigurationName());
			}
			// With two or more fixing configurations, such as CfgA and CfgB, each handler's label
			// carries the tool name and then its own configuration name, so the entries stay
			// distinct.
			label = MessageFormat
					.format(UtilsText.safeString(Messages.get().ValidationProblemsTree_PopupCascadeMenuForValidationProblem),
					(validationProblem.getTool()).getName(),
					configuration.getConfigurationName());
		}
		// label is still null only when the problem is not a validation problem; such problems
		// fall back to the single-problem label.
		if (label == null) {
			label = getResolveProblemLabel(baseProblem);
		}
		return label;
	}

	@Override
	public String getResolutionLabel(IBaseProblem problem, boolean isMultiValidationProblem) {
		// isMultiValidationProblem is not consulted; the text depends only on how many
		// configurations the problem lists.
		return getResolveGroupedProblemLabel(problem);
	}
}
