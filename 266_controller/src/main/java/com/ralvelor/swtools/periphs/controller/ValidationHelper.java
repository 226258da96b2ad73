package com.ralvelor.swtools.periphs.controller;

import com.ralvelor.swtools.provider.configuration.storage.StorageDependency;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.ProblemUtils;
import com.ralvelor.swtools.validation.engine.ValidationProblemsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Class containing utilities to get configuration issues on Peripherals tool.
 */
@SuppressWarnings({"nls", "null"})
public class ValidationHelper {

	/**
	 * Get the validation problems from the validation engine for Peripherals tool.
	 * 
	 * @return a map that has as key the ids of resources and values the list of validation problems for each id.
	 */
	public static Map<String, List<IValidationProblem>> collectValidationProblemsOnPeripheralsTool() {
		
		// Only problems whose resource type is "Peripheral" are kept, keyed by resource id.
		List<String> respondsTo = Arrays.asList("Peripheral");

		Predicate<IValidationProblem> predicate = (problem) -> {
			return respondsTo.contains(problem.getDependency().getResourceType());
		};

		Function<IValidationProblem, String> keyTransformer = (problem) -> {
			return problem.getDependency().getResourceId();
		};

		return ValidationProblemsUtils.getValidationProblemsMap(predicate,
				keyTransformer);
	}

	/**
	 * Get the validation problems from the validation engine for Peripherals tool according to
	 * the component ids. 
	 * 
	 * @return a map that has as key the ids of components and values the list of validation problems for each id.
	 */
	public static Map<String, List<IValidationProblem>> collectComponentValidationProblemsOnPeripheralsTool() {
		
		Predicate<IValidationProblem> predicate = (problem) -> {
			// Only problems with a StorageDependency are kept. Problems with an empty originator id are left out.
			return problem.getDependency() instanceof StorageDependency
					&& !((StorageDependency)problem.getDependency()).getOriginatorId().isEmpty();
		};

		Function<IValidationProblem, String> keyTransformer = (problem) -> {
			// Problems sharing an originator id end up in the same list of the map.
			return ((StorageDependency)problem.getDependency()).getOriginatorId();
		};

		return ValidationProblemsUtils.getValidationProblemsMap(predicate,
				keyTransformer);
	}
	
	/**
	 * Get the validation problems for a component.
	 * 
	 * @param component - the component
	 * @param problemLevel - the problems level
	 * 
	 * @return the list of validations problems for the given component
	 */
	public static List<IValidationProblem> getComponentValidationProblems(IChild component, int problemLevel) {
		return getValidationProblems(component, problemLevel, getComponentEqualityPredicate());
	}
	
	/**
	 * Get the highest severity level of the problem among all the validation problems of a component.
	 * 
	 * @param component - the component
	 * @return the level of the problem with highest severity level generated for the given component
	 */
	public static int getHighestSeverityComponentValidationProblemLevel(IChild component) {
		return getHighestSeverityValidationProblemLevel(component, getComponentEqualityPredicate());
	}

	/**
	 * Get the predicate on which we perform the equality check.
	 * Based on this check we find all the validation problems for the given component.
	 * 
	 * @return the predicate
	 */
	private static BiPredicate<IChild, IValidationProblem> getComponentEqualityPredicate() {
		// Compares only the component part of the originator ids, so problems raised by any
		// setting of the component match too. The group name is the source text after the first
		// ':'; without ':' indexOf gives -1 and the whole source is used. Example: "a:b" gives
		// "b".
		BiPredicate<IChild, IValidationProblem> bipredicate = (node, problem) -> {
			if (problem.getDependency() instanceof StorageDependency) {
				StorageDependency storageDependency = (StorageDependency) problem.getDependency();

				boolean idEquals = Objects.equals(
						StorageDependency.extractComponentId(storageDependency.getOriginatorId()),
						StorageDependency.extractComponentId(node.getOriginatorId()));
				String dependencySource = storageDependency.getSource();
				String dependencyFunctionalGroupName = dependencySource
						.substring(dependencySource.indexOf(":") + 1);
				IFunctionalGroup nodeFunctionalGroup = node.getChildContext().getFunctionalGroup();
				// A node without a functional group matches only a source whose group part is
				// empty.
				String nodeFunctionalGroupName = nodeFunctionalGroup != null ? nodeFunctionalGroup.getName() : "";
				boolean groupEquals = Objects.equals(nodeFunctionalGroupName, dependencyFunctionalGroupName);
				if (idEquals && groupEquals) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		};
		return bipredicate;
	}
	
	/**
	 * Get the predicate on which we perform the equality check.
	 * Based on this check we find all the validation problems for the given setting.
	 * 
	 * @return the predicate
	 */
	private static BiPredicate<IChild, IValidationProblem> getSettingEqualityPredicate() {
		BiPredicate<IChild, IValidationProblem> bipredicate = (node, problem) -> {
			if (problem.getDependency() instanceof StorageDependency) {
				StorageDependency storageDependency = (StorageDependency) problem.getDependency();
				// Unlike the component predicate, the full originator id must match, so the
				// problem belongs to this exact setting.
				boolean idEquals = Objects.equals(storageDependency.getOriginatorId(), node.getOriginatorId());
				String dependencySource = storageDependency.getSource();
				String dependencyFunctionalGroupName = dependencySource
						.substring(dependencySource.indexOf(":") + 1);
				IFunctionalGroup nodeFunctionalGroup = node.getChildContext().getFunctionalGroup();
				String nodeFunctionalGroupName = nodeFunctionalGroup != null ? nodeFunctionalGroup.getName() : "";
				boolean groupEquals = Objects.equals(nodeFunctionalGroupName, dependencyFunctionalGroupName);
				if (idEquals && groupEquals) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		};
		return bipredicate;
	}
	
	/**
	 * Get the validation problems for a setting.
	 * 
	 * @param setting - the setting
	 * @param problemLevel - the problems level
	 * 
	 * @return the list of validations problems for the given setting
	 */
	public static List<IValidationProblem> getSettingValidationProblems(IChild setting, int problemLevel) {
		return getValidationProblems(setting, problemLevel, getSettingEqualityPredicate());
	}

	/**
	 * Get the highest severity level of the problem among all the validation problems of a setting.
	 * 
	 * @param setting - the setting
	 * @return the level of the problem with highest severity level generated for the given setting
	 */
	public static int getHighestSeveritySettingValidationProblemLevel(IChild setting) {
		return getHighestSeverityValidationProblemLevel(setting, getSettingEqualityPredicate());
	}

	/**
	 * Get the validation problems for a node.
	 * 
	 * @param node - the node
	 * @param problemLevel - the problems level
	 * @param biPredicate - the predicate matching the node with a problem
	 * 
	 * @return the list of validations problems for the given node
	 */
	private static List<IValidationProblem> getValidationProblems(IChild node, int problemLevel, BiPredicate<IChild, IValidationProblem> biPredicate) {
		List<IValidationProblem> result = new ArrayList<IValidationProblem>();
		// A negative level returns an empty list without querying the validation engine.
		if (problemLevel < 0)
			return result;
		// The whole problem map is rebuilt on every call and filtered afterwards.
		Map<String, List<IValidationProblem>> problems = collectComponentValidationProblemsOnPeripheralsTool();
		for (Entry<String, List<IValidationProblem>> entry : problems.entrySet()) {
			List<IValidationProblem> entryValue = entry.getValue();
			for (IValidationProblem problem : entryValue) {
				// The level must match exactly; higher or lower severities are not included.
				if (biPredicate.test(node, problem) && problem.getProblemLevel() == problemLevel) {
					result.add(problem);
				}
			}
		}
		return result;
	}

	/**
	 * Get the highest severity level of the problem among all the validation problems of a node
	 * according to the given predicate.
	 * 
	 * @param node - the node
	 * @param biPredicate - the predicate matching the node with a problem
	 * @return the level of the problem with highest severity level generated for the given node
	 */
	private static int getHighestSeverityValidationProblemLevel(IChild node, BiPredicate<IChild, IValidationProblem> biPredicate) {
		Map<String, List<IValidationProblem>> problems = collectComponentValidationProblemsOnPeripheralsTool();
		// Stays -1 when no entry matches the node.
		int highestLevel = -1;
		for (Entry<String, List<IValidationProblem>> entry : problems.entrySet()) {
			// check each problem from children with predicate
			boolean allProblemsPassedTest = true;
			
			List<IValidationProblem> entryValue = entry.getValue();
			for (IValidationProblem currentProblem : entryValue) {
				// One non-matching problem excludes the whole entry, so an entry counts only when
				// all of its problems belong to the node.
				if (!biPredicate.test(node, currentProblem)) {
					allProblemsPassedTest = false;
					break;
				}
			}
			// get highest severity problem from list of problems
			if(allProblemsPassedTest) {
				List<IValidationProblem> problemsOfComponent = entryValue;
				// The result may be null; such an entry leaves highestLevel unchanged.
				IValidationProblem problem = ProblemUtils.getHighestSeverityNonNullProblem(problemsOfComponent.stream());
				if (problem != null) {
					int problemLevel = problem.getProblemLevel();
					// no higher level can be found, stop searching
					if (problemLevel >= 3) {
						return problemLevel;
					}
					if (problemLevel > highestLevel) {
						highestLevel = problemLevel;
					}
				}
			}
		}
		return highestLevel;
	}

}
