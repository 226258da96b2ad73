package com.ralvelor.swtools.tee.model.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IId;
import com.ralvelor.swtools.tee.model.config.IName;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.problems.ProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

/**
 * Collection of validator functions that can be used through model
 */
public class TeeValidators {

	/**
	 * Static helpers only; not instantiable.
	 */
	private TeeValidators() {
		// do nothing
	}

	/**
	 * Check whether IDs are unique and return problem objects
	 * @param configs configurations to check
	 * @param resourceType type of the resource used in the problem description
	 * @param viewKind view in which the problem is shown
	 * @return list of problems
	 */
	public static Collection<TeeProblemWithResource> validateUniqueIds(Collection<IProblematicConfig> configs, String resourceType, TeeGenericProblem.ViewKind viewKind) {
		// Every config must implement IId; otherwise the cast throws ClassCastException.
		return validateUniqueness(configs, (config) -> ((IId)config).getId(), TeeGenericProblem.TeeProblemType.ID, Messages.get().ProblemProperty_Id, resourceType, viewKind);
	}

	/**
	 * Check whether names are unique and return problem objects
	 * @param configs configurations to check
	 * @param resourceType type of the resource used in the problem description
	 * @param viewKind view in which the problem is shown
	 * @return list of problems
	 */
	public static Collection<TeeProblemWithResource> validateUniqueNames(Collection<IProblematicConfig> configs, String resourceType, TeeGenericProblem.ViewKind viewKind) {
		// Every config must implement IName; otherwise the cast throws ClassCastException.
		return validateUniqueness(configs, (config) -> ((IName)config).getName(), TeeGenericProblem.TeeProblemType.NAME,  Messages.get().ProblemProperty_Name, resourceType, viewKind);
	}

	/**
	 * @param configs configurations to check
	 * @param getFunction function returning the checked property of a configuration
	 * @param problemType type of the reported problem
	 * @param propertyName name of the checked property
	 * @param resourceType type of the resource used in the problem description
	 * @param viewKind view in which the problem is shown
	 * @return problems with resources
	 */
	public static Collection<TeeProblemWithResource> validateUniqueness(Collection<IProblematicConfig> configs, Function<Object, String> getFunction, TeeGenericProblem.TeeProblemType problemType, String propertyName, String resourceType, TeeGenericProblem.ViewKind viewKind) {

		// Two passes are needed so that every holder of a duplicated value is reported, including
		// the first one. For example, IDs a, a, b produce two problems, one for each config with
		// "a".
		Collection<TeeProblemWithResource> problems = new ArrayList<>();
		Set<String> allStrings = new HashSet<>();
		Set<String> duplicateStrings = new HashSet<>();
		for (IProblematicConfig config : configs) {
			String stringToCheck = getFunction.apply(config);
			// HashSet accepts null, so null values are also compared, and two nulls count as a
			// duplicate.
			boolean ok = allStrings.add(stringToCheck);
			if (!ok) { // already there
				duplicateStrings.add(stringToCheck);
			}
		}
		for (IProblematicConfig config : configs) {
			String configString = getFunction.apply(config);
			if (duplicateStrings.contains(configString)) {
				// The proposal is checked against the full set of current values, including
				// non-duplicated ones. The set is not updated after each proposal.
				String proposedString = UtilsText.createUniqueName(configString, allStrings, true);
				String resolutionMessage = MessageFormat.format(Messages.get().ProblemResolutionMessage_SetPropertyTo, propertyName, proposedString);
				ProblemResolution resolution = new ProblemResolution(resolutionMessage, proposedString, problemType);
				// When resourceType is empty, the resource is the value alone. Otherwise it is,
				// for example, "Region r1".
				String resource = UtilsText.isEmpty(resourceType) ? configString : resourceType + " " + configString;
				String problemDescription = MessageFormat.format(Messages.get().Problem_Descr_DuplicatedProperty, propertyName);
				TeeGenericProblem problem = new TeeGenericProblem(2, problemType,
						resource, problemDescription,
						config, resolution, viewKind);

				problems.add(new TeeProblemWithResource(config, problem));
			}
		}
		return problems;
	}

	/**
	 * Check whether we can use a specific ID in C-Code
	 * @param validatedId ID to check
	 * @param config configuration owning the ID
	 * @param resourceType type of the resource used in the problem description
	 * @param viewKind view in which the problem is shown
	 * @return problem with resource
	 */
	public static @Nullable TeeProblemWithResource validateCIdentifier(String validatedId, IId config, String resourceType, TeeGenericProblem.ViewKind viewKind) {
		// A C identifier may not start with a digit, so the digit-start option is off.
		return validateIdentifier(validatedId, config, resourceType, viewKind, false);
	}

	/**
	 * Check whether a specific ID is a valid identifier
	 * @param validatedId ID to check
	 * @param config configuration owning the ID
	 * @param resourceType type of the resource used in the problem description
	 * @param viewKind view in which the problem is shown
	 * @param startWithDigitAllowed whether the identifier may start with a digit
	 * @return problem with resource
	 */
	public static @Nullable TeeProblemWithResource validateIdentifier(String validatedId, IId config, String resourceType, TeeGenericProblem.ViewKind viewKind, boolean startWithDigitAllowed) {
		boolean idValid = startWithDigitAllowed ? UtilsText.isIdentifierAllowStartNumber(validatedId) : UtilsText.isIdentifier(validatedId);
		if (!idValid) {
			// The proposed ID is built under the same digit-start rule that failed the check.
			String proposedId = UtilsText.toIdentifier(validatedId, startWithDigitAllowed);
			String resolutionMessage = MessageFormat.format(Messages.get().ProblemResolutionMessage_SetIdTo, proposedId);
			ProblemResolution resolution = new ProblemResolution(resolutionMessage, proposedId, TeeGenericProblem.TeeProblemType.ID);
			// The resource text uses config.getId(), not validatedId.
			TeeGenericProblem problem = new TeeGenericProblem(2, TeeGenericProblem.TeeProblemType.ID,
					resourceType + " " + config.getId(), Messages.get().Problem_Descr_InvalidIdentifier,
					(IProblematicConfig) config, resolution, viewKind);

			return new TeeProblemWithResource(config, problem);
		}

		return null;
	}
}
