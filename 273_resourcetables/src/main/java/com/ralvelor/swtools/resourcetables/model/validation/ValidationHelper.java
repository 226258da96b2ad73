package com.ralvelor.swtools.resourcetables.model.validation;

import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependency;
import com.ralvelor.swtools.resourcetables.model.Messages;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.ProblemUtils;
import com.ralvelor.swtools.validation.engine.ValidationProblemsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Provides methods to obtain and deal with validation problems for peripherals
 * tool.
 */
public final class ValidationHelper {

	/**
	 * Static helpers only; never instantiated.
	 */
	private ValidationHelper() {
	}

	/**
	 * Collects all validation problems on peripherals tool and groups them by id.
	 *
	 * Returned map contains:
	 * <ul>
	 * <li>key: id corresponding to group of util, pin, component configurations or
	 * their subvalues
	 * <li>value: list of validation problems relating to those settings
	 * </ul>
	 *
	 * @return validation problems map
	 */
	public static Map<String, List<IValidationProblem>> collectValidationProblemsOnPeripheralsTool() {
		/*
		 * The list contains resource types the peripherals tool responds to.
		 */
		var respondsTo = Arrays.asList("Peripheral", "SWComponent");

		/*- 	Select only problems that respond for structure, util, pin, component configurations or their subvalues (based on resource type). */
		Predicate<IValidationProblem> predicate = p -> respondsTo.contains(p.getDependency().getResourceType());

		/* Make key value of structure, util, pin, component configurations or their subvalues (based on resource id). */
		Function<IValidationProblem, String> keyTransformer = p -> p.getDependency().getResourceId();

		// Problems are keyed by resource id and limited to the Peripheral and SWComponent resource
		// types.
		return ValidationProblemsUtils.getValidationProblemsMap(predicate, keyTransformer);
	}

	/**
	 * Collects all component validation problems on peripherals tool and groups
	 * them by origin id.
	 *
	 * Only validation problems with non-empty origin ids are collected. Also only
	 * problems that have issued storage dependency are collected.
	 *
	 * Returned map contains:
	 * <ul>
	 * <li>key: origin id corresponding to group of util or pin configurations
	 * <li>value: list of validation problems relating to those settings
	 * </ul>
	 *
	 * @return validation problems map
	 */
	public static Map<String, List<IValidationProblem>> collectComponentValidationProblemsOnPeripheralsTool() {
		/*- Select only problems that have not empty originId */
		Predicate<IValidationProblem> predicate = p -> p.getDependency() instanceof StorageDependency
				&& !((StorageDependency) p.getDependency()).getOriginatorId().isEmpty();

		/*- 	Make key value of pin or util id. */
		Function<IValidationProblem, String> keyTransformer = p -> ((StorageDependency) p.getDependency())
				.getOriginatorId();

		// Keyed by originator id; problems with an empty originator id are dropped.
		return ValidationProblemsUtils.getValidationProblemsMap(predicate, keyTransformer);
	}

	/**
	 * Gets component validation problems of requested problem level on peripherals
	 * tool for specified component.
	 *
	 * If problem level is less than zero, empty list is returned.
	 *
	 * @param component      component to get problems for
	 * @param problemLevelId level from ProblemLevel class
	 * @return list of requested problems present on component
	 */
	public static List<IValidationProblem> getComponentValidationProblems(IChild component, int problemLevelId) {
		// Matches on the component part of originator ids within the same functional group.
		return getValidationProblems(component, problemLevelId, getComponentEqualityPredicate());
	}

	/**
	 * Gets driver validation problems of requested problem level on peripherals
	 * tool for specified driver.
	 *
	 * If problem level is less than zero, empty list is returned.
	 *
	 * @param driver         driver to get problems for
	 * @param problemLevelId level from ProblemLevel class
	 * @return list of requested problems present on driver
	 */
	public static List<IValidationProblem> getDriverValidationProblems(IChild driver, int problemLevelId) {
		// Matches only problems whose originator id is "<configId>.<configId>".
		return getValidationProblems(driver, problemLevelId, getComponentIdEqualityPredicate());
	}

	/**
	 * Gets the severity level of worst component validation problem from one
	 * component on peripherals tool.
	 *
	 * If the component has no validation problems, -1 is returned.
	 *
	 * @param component
	 *            component to get worst validation problem for
	 * @return problem level id
	 */
	public static int getHighestSeverityComponentValidationProblemLevel(IChild component) {
		return getHighestSeverityValidationProblemLevel(component, getComponentEqualityPredicate());
	}

	/**
	 * EqualityPredicate for component, identifies problems leading from component
	 * node
	 *
	 * @return component BiPredicate
	 */
	private static BiPredicate<IChild, IValidationProblem> getComponentEqualityPredicate() {
		// The functional group is the text after the first ':' of the dependency source. Without a
		// ':', indexOf gives -1, so the whole source is used. A node without a functional group
		// compares as "".
		return (node, problem) -> {
			if (problem.getDependency() instanceof StorageDependency) {
				var storageDependency = (StorageDependency) problem.getDependency();

				boolean idEquals = Objects.equals(
						StorageDependency.extractComponentId(storageDependency.getOriginatorId()),
						StorageDependency.extractComponentId(node.getOriginatorId()));
				/* Retrieve functional group name from dependency source. */
				String dependencySource = storageDependency.getSource();
				String dependencyFunctionalGroupName = dependencySource.substring(dependencySource.indexOf(":") + 1);
				/* Compare components only in same functional group. */
				IChildProvidable nodeFunctionalGroup = node.getChildContext().getFunctionalGroup();
				String nodeFunctionalGroupName = nodeFunctionalGroup != null ? nodeFunctionalGroup.getName() : "";
				boolean groupEquals = Objects.equals(nodeFunctionalGroupName, dependencyFunctionalGroupName);

				if (idEquals && groupEquals) {
					return true;
				}

			}

			return false;
		};

	}

	/**
	 * EqualityPredicate for driver, identifies problems leading from driver node
	 *
	 * @return driver BiPredicate
	 */
	private static BiPredicate<IChild, IValidationProblem> getComponentIdEqualityPredicate() {
		// Requires node to implement IChildProvidable, since the cast is unconditional. A null
		// component config never matches. For example, id "gpio" matches originator "gpio.gpio".
		return (node, problem) -> {
			if (problem.getDependency() instanceof StorageDependency) {
				var componentConfig = ((IChildProvidable) node).getChildContext().getComponentConfig();
				if (componentConfig == null) {
					return false;
				}
				var storageDependency = (StorageDependency) problem.getDependency();

				return Objects.equals(storageDependency.getOriginatorId(),
						componentConfig.getId() + "." + componentConfig.getId());

			}

			return false;
		};
	}

	/**
	 * EqualityPredicate for pin or util, identifies problems leading from setting
	 * node
	 *
	 * @return setting BiPredicate
	 */
	private static BiPredicate<IChild, IValidationProblem> getSettingEqualityPredicate() {
		return (node, problem) -> {
			if (problem.getDependency() instanceof StorageDependency) {
				var storageDependency = (StorageDependency) problem.getDependency();

				// Exact originator id match, unlike the tree predicate's prefix match.
				boolean idEquals = Objects.equals(storageDependency.getOriginatorId(), node.getOriginatorId());
				/* Retrieve functional group name from dependency source. */
				String dependencySource = storageDependency.getSource();
				String dependencyFunctionalGroupName = dependencySource.substring(dependencySource.indexOf(":") + 1);
				/* Compare settings only in same functional group. */
				IChildProvidable nodeFunctionalGroup = node.getChildContext().getFunctionalGroup();
				String nodeFunctionalGroupName = nodeFunctionalGroup != null ? nodeFunctionalGroup.getName() : "";
				boolean groupEquals = Objects.equals(nodeFunctionalGroupName, dependencyFunctionalGroupName);

				if (idEquals && groupEquals) {
					return true;
				}

			}

			return false;
		};
	}

	/**
	 * EqualityPredicate for pin or util, identifies problems trailing from node in
	 * tree
	 *
	 * @return BiPredicate which identifies problems leading from node in tree
	 */
	private static BiPredicate<IChild, IValidationProblem> getSettingInTreePredicate() {
		return (node, problem) -> {
			if (problem.getDependency() instanceof StorageDependency) {
				var storageDependency = (StorageDependency) problem.getDependency();

				// Plain prefix test without a separator check, so node "a.b" matches "a.b",
				// "a.b.c" and also "a.bc".
				boolean containsBeginingOfId = storageDependency.getOriginatorId()
						.startsWith(node.getOriginatorId());
				/* Retrieve functional group name from dependency source. */
				String dependencySource = storageDependency.getSource();
				String dependencyFunctionalGroupName = dependencySource.substring(dependencySource.indexOf(":") + 1);
				/* Compare settings only in same functional group. */
				IChildProvidable nodeFunctionalGroup = node.getChildContext().getFunctionalGroup();
				String nodeFunctionalGroupName = nodeFunctionalGroup != null ? nodeFunctionalGroup.getName() : "";
				boolean groupEquals = Objects.equals(nodeFunctionalGroupName, dependencyFunctionalGroupName);

				if (containsBeginingOfId && groupEquals) {
					return true;
				}
			}

			return false;
		};
	}

	/**
	 * Gets validation problems of requested problem level on peripherals tool for
	 * specified setting (pin or util)
	 *
	 * If problem level is less than zero, empty list is returned.
	 *
	 * @param setting        setting to get problems for
	 * @param problemLevelId level from ProblemLevel class
	 * @return list of requested problems present on setting
	 */
	public static List<IValidationProblem> getSettingValidationProblems(IChild setting, int problemLevelId) {
		return getValidationProblems(setting, problemLevelId, getSettingEqualityPredicate());
	}

	/**
	 * Gets validation problems of requested problem level on peripherals tool and
	 * next settings in tree hierarchy for specified setting (pin or util)
	 *
	 * If problem level is less than zero, empty list is returned.
	 *
	 * @param setting        setting to get problems for
	 * @param problemLevelId level from ProblemLevel class
	 * @return list of requested problems present on setting
	 */
	public static List<IValidationProblem> getSettingValidationProblemsInTree(IChild setting, int problemLevelId) {
		return getValidationProblems(setting, problemLevelId, getSettingInTreePredicate());
	}

	/**
	 * Gets the severity level of worst setting (pin or util) validation problem
	 * from one setting on peripherals tool.
	 *
	 * If the setting has no validation problems, -1 is returned.
	 *
	 * @param setting setting to get worst validation problem for
	 * @return problem level id
	 */
	public static int getHighestSeveritySettingValidationProblemLevel(IChild setting) {
		return getHighestSeverityValidationProblemLevel(setting, getSettingEqualityPredicate());
	}

	/**
	 * Gets the severity level of worst setting (pin or util) validation problem
	 * from one setting including problems next settings in tree hierarchy on
	 * peripherals tool.
	 *
	 * If the setting has no validation problems, -1 is returned.
	 *
	 * @param setting setting to get worst validation problem for
	 * @return problem level id
	 */
	public static int getHighestSeveritySettingValidationProblemLevelInTree(IChild setting) {
		return getHighestSeverityValidationProblemLevel(setting, getSettingInTreePredicate());
	}

	/**
	 * Gets validation problems of requested problem level on peripherals tool for
	 * specified node using biPredicate
	 *
	 * If problem level is less than zero, empty list is returned.
	 *
	 * @param node      node to get problems for
	 * @param level     level from ProblemLevel class
	 * @param predicate identifies set of validation problems for which the method
	 *                  will search
	 * @return list of requested problems present on node according to predicate
	 */
	private static List<IValidationProblem> getValidationProblems(IChild node, int level,
			BiPredicate<IChild, IValidationProblem> predicate) {
		List<IValidationProblem> result = new ArrayList<>();

		// A negative level returns an empty list without collecting problems. Otherwise every call
		// re-collects all problems from the tool.
		if (level >= 0) {
			Map<String, List<IValidationProblem>> problems = collectComponentValidationProblemsOnPeripheralsTool();

			for (Map.Entry<String, List<IValidationProblem>> entry : problems.entrySet()) {
				List<IValidationProblem> entryValue = entry.getValue();

				for (IValidationProblem problem : entryValue) {
					// The level must equal the requested one; higher or lower levels are not
					// included.
					if (predicate.test(node, problem) && problem.getProblemLevel() == level) {
						result.add(problem);
					}
				}
			}

			return result;
		}

		return result;
	}

	/**
	 * Returns -1 when no originator-id group qualifies.
	 */
	private static int getHighestSeverityValidationProblemLevel(IChild node,
			BiPredicate<IChild, IValidationProblem> predicate) {
		Map<String, List<IValidationProblem>> problems = collectComponentValidationProblemsOnPeripheralsTool();
		/*- If the component has no validation problems on tool, return -1. */
		int highestLevel = -1;
		// A group counts only if every one of its problems matches the node; one non-matching
		// problem skips the whole group through the labelled continue.
		loop: for (Map.Entry<String, List<IValidationProblem>> entry : problems.entrySet()) {
			boolean allProblemsPassedTest = true;
			List<IValidationProblem> entryValue = entry.getValue();

			for (IValidationProblem value : entryValue) {
				if (!predicate.test(node, value)) {
					allProblemsPassedTest = false;
					continue loop;
				}
			}

			if (allProblemsPassedTest) {
				List<IValidationProblem> problemsOfComponent = entryValue;
				/*
				 * Get the highest level of worst problem from all component problems on tool.
				 */
				int problemLevel = ProblemUtils.getHighestSeverityLevel(problemsOfComponent.stream());
				/*- If error level (3) is reached, no need to continue search of level. */
				if (problemLevel >= 3) {
					// Returns early, since no later group can raise the result past the error
					// level.
					return problemLevel;
				} else if (problemLevel > highestLevel) {
					highestLevel = problemLevel;
				}
			}
		}

		return highestLevel;
	}

	/**
	 * Gets formatted message listing all dependencies of passed node. Only
	 * dependencies of provided problem level will be included in the collection.
	 *
	 * Problems with exactly the same message are not included in the result.
	 *
	 * Sample output is:
	 *
	 * <pre>
	 * "Peripherals / GPIO / PDR.pdr0.pdr[0:0]: Name of port on physical PIN must be available in GPIO Port driver configuration.\r\n" +
	 * "Peripherals / BOARD / BoardConfig.dummy: All pins including inout pins must have value configured.\r\n" +
	 * " …"
	 * </pre>
	 *
	 * @param level requested problem level
	 * @param node  source node
	 * @return formatted message string
	 */
	public static String getDependenciesMessageInTree(IChild node, int level) {
		// Lines are joined with CRLF, with no trailing separator; no problems gives "".
		StringJoiner joiner = new StringJoiner("\r\n"); //$NON-NLS-1$
		// get only to-be-reported problems
		List<IValidationProblem> problemsInTree = getSettingValidationProblemsInTree(node, level);

		// used to filter out identical problems
		final var alreadyReportedDescriptions = new ArrayList<String>();

		// report problems
		for (IValidationProblem problem : problemsInTree) {
			IDependency dependency = problem.getDependency();
			// skip already reported problem descriptions
			final var problemDescription = dependency.getDescription();
			// Deduplication is by exact description text; the first occurrence keeps its position.
			// The list lookup makes this quadratic in the number of problems.
			if (alreadyReportedDescriptions.contains(problemDescription)) {
				continue;
			}
			alreadyReportedDescriptions.add(problemDescription);

			/*
			 * Format problem with the prefix
			 */
			var prefix = Messages.get().ValidationHelper_PrefixUnknown;
			if (dependency instanceof StorageDependency) {
				// storage dependency produces origin-based source representation
				var storageDependency = (StorageDependency) dependency;

				// transform view of the origin id relative to current node
				var originatorId = storageDependency.getOriginatorId();
				// Built with makeOriginatorId from the node's context, not from getOriginatorId.
				var nodeId = node.makeOriginatorId(node.getChildContext());
				// Removes every "<nodeId>." occurrence, not only a leading one; quote keeps dots
				// in nodeId literal. For example, nodeId "PDR" turns "PDR.pdr0.pdr[0:0]" into
				// "pdr0.pdr[0:0]".
				var relativeId = originatorId.replaceAll(Pattern.quote(nodeId) + "\\.", ""); //$NON-NLS-1$ //$NON-NLS-2$
				var pathSeparator = " / "; //$NON-NLS-1$
				// Remaining dots become " / ", giving "pdr0 / pdr[0:0]".
				var path = relativeId.replaceAll("\\.", pathSeparator); //$NON-NLS-1$

				prefix = path;
			}

			// add problem to the message
			joiner.add(prefix + ": " + problemDescription); //$NON-NLS-1$
		}

		return joiner.toString();
	}
}
