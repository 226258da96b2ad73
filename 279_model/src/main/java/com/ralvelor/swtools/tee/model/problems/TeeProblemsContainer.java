package com.ralvelor.swtools.tee.model.problems;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Container for various problems
 */
public class TeeProblemsContainer {

	/** problems grouped by the resource they belong to */
	private Map<Object, List<ITeeGenericProblem>> problemsMap = new HashMap<>();

	/**
	 * Clear problems
	 */
	public void clear() {
		problemsMap = new HashMap<>();
	}

	/**
	 * Set all problems from another container
	 * 
	 * @param container
	 */
	public void setProblems(final TeeProblemsContainer container) {
		// Each per-resource list is copied, so a later addProblem in either container stays
		// separate from the other.
		problemsMap = new HashMap<>();
		container.problemsMap.forEach((k, v) -> problemsMap.put(k, new ArrayList<>(v)));
	}

	/**
	 * Add a problem for a resource
	 * 
	 * @param resource - the resource the problem belongs to
	 * @param problem - the problem
	 */
	public void addProblem(final Object resource, @Nullable final ITeeGenericProblem problem) {
		// A null problem is dropped, and no entry is created for the resource.
		if (problem == null) {
			return;
		}
		// Resources are HashMap keys, so they are matched by equals and hashCode; the first
		// problem for a resource creates its list.
		final List<ITeeGenericProblem> problemList = Objects.requireNonNull(this.problemsMap.computeIfAbsent(resource, k -> new ArrayList<>()));

		// The list is re-sorted on every add with the reversed comparator; getProblemFor and
		// getHighestProblemLevelFor take the first element and rely on this order.
		problemList.add(problem);
		// keep the list sorted
		problemList.sort(ProblemUtils.COMPARE_PROBLEMS.reversed());
	}

	/**
	 * Add a problem
	 * 
	 * @param problem
	 */
	public void addProblem(final TeeProblemWithResource problem) {
		addProblem(problem.getResource(), problem.getProblem());
	}

	/**
	 * Add all problems
	 * 
	 * @param problems
	 */
	public void addProblems(final Iterable<TeeProblemWithResource> problems) {
		for (final TeeProblemWithResource problem : problems) {
			addProblem(problem);
		}
	}

	/**
	 * Add a memory region problem
	 * 
	 * @param region
	 * @param level - the problem level
	 * @param message - the human readable description
	 * @param resolution
	 */
	public void addMemRegionProblem(final IMemRegionConfig region, final int level,
			final TeeGenericProblem.TeeProblemType type, final String message, @Nullable final ITeeProblemResolution resolution) {
		final TeeMemoryProblem problem = new TeeMemoryProblem(region.getOriginMemRegionConfig(),
				level, type, message, resolution);
		// The problem refers to the origin region, but the map key is the region passed in, so
		// lookups must use a resource equal to that region.
		addProblem(region, problem);
	}

	/**
	 * Create a memory region problem
	 * 
	 * @param region
	 * @param level - the problem level
	 * @param message - the human readable description
	 * @param resolution
	 */
	public static TeeProblemWithResource createMemRegionProblem(final IMemRegionConfig region, final int level,
			final TeeGenericProblem.TeeProblemType type, final String message, @Nullable final ITeeProblemResolution resolution) {
		final IMemRegionConfig origin = region.getOriginMemRegionConfig();
		// Unlike addMemRegionProblem, the origin region is used both as the resource and inside
		// the problem.
		return new TeeProblemWithResource(origin, new TeeMemoryProblem(origin, level, type, message, resolution));
	}

	/**
	 * Get all occurred problems
	 * 
	 * @return
	 */
	public Collection<ITeeGenericProblem> getAllProblems() {
		// The set removes problems (by equals) that are listed under several resources. The order
		// across resources follows HashMap iteration and is unspecified.
		final Collection<ITeeGenericProblem> problems = new LinkedHashSet<>();
		this.problemsMap.values().forEach(problems::addAll);
		return problems;
	}

	/**
	 * Get all errors
	 * 
	 * @return
	 */
	public Collection<ITeeGenericProblem> getErrors() {
		// Only exact level 2; level 3 problems are not returned here.
		return getProblems(2);
	}

	/**
	 * Get all warnings
	 * 
	 * @return
	 */
	public Collection<ITeeGenericProblem> getWarnings() {
		return getProblems(1);
	}

	/**
	 * The level must match exactly, so getProblems(1) returns no level 2 problems.
	 */
	private Collection<ITeeGenericProblem> getProblems(final int errorLevel) {
		return getAllProblems().stream().filter(problem -> problem.getProblemLevel() == errorLevel)
				.collect(CollectorsUtils.toList());
	}

	/** find problems for a given resource */
	public List<ITeeGenericProblem> getProblemsFor(final Object resource) {
		// Never returns null: a resource without problems yields an empty unmodifiable list.
		final List<ITeeGenericProblem> problemList = this.problemsMap.get(resource);

		if (problemList == null) {
			return CollectionsUtils.emptyUnmodifiableList();
		}
		return CollectionsUtils.unmodifiableList(problemList);
	}

	/** find problems of a given type for a given resource */
	public Stream<ITeeGenericProblem> getProblemsFor(final Object resource, final TeeGenericProblem.TeeProblemType problemType) {
		return getProblemsFor(resource, CollectionsUtils.asList(problemType));
	}

	/** find problems of the given types for a given resource */
	public Stream<ITeeGenericProblem> getProblemsFor(final Object resource,
			final Collection<TeeGenericProblem.TeeProblemType> problemTypes) {
		return getProblemsFor(resource).stream().filter(p -> problemTypes.contains(p.getType()));
	}

	/** get problems for a given collection of configs */
	public Stream<ITeeGenericProblem> getProblemsForConfigs(final Collection<? extends IProblematicConfig> configs) {
		// Scans all problems and matches each problem's own config, not the resource it was stored
		// under.
		return getAllProblems().stream().filter(p -> configs.contains(p.getConfig()));
	}

	/** find problems for a given config */
	public Stream<ITeeGenericProblem> getProblemsForConfig(final IProblematicConfig config) {
		return getProblemsFor(config).stream();
	}

	/** find the first problem for a given resource */
	@Nullable
	public ITeeGenericProblem getProblemFor(final Object resource) {
		final List<ITeeGenericProblem> problemList = this.problemsMap.get(resource);
		if (problemList == null) {
			return null;
		}
		// Thanks to the sort in addProblem this is the first problem in reversed comparator order;
		// null when the resource never got a problem.
		return CollectionsUtils.first(problemList);
	}

	/** get the highest level of problems */
	public int getHighestProblemLevel() {
		return ProblemUtils.getHighestSeverityLevel(getAllProblems().stream());
	}

	/**
	 * Get the highest level of problems
	 * 
	 * @param resource
	 * @return - ITeeProblem level or -1 if no error was found
	 */
	public int getHighestProblemLevelFor(final Object resource, final TeeGenericProblem.TeeProblemType problemType) {
		return getHighestProblemLevelFor(resource, CollectionsUtils.asList(problemType));

	}

	/**
	 * Get the highest level of problems
	 * 
	 * @param resource
	 * @return - ITeeProblem level or -1 if no error was found
	 */
	public int getHighestProblemLevelFor(final Object resource,
			final Collection<TeeGenericProblem.TeeProblemType> problemTypes) {

		// The first match is taken as the highest level, which relies on the order kept by
		// addProblem; -1 when nothing matches.
		final Optional<ITeeGenericProblem> highestProblem = getProblemsFor(resource, problemTypes).findFirst();
		return highestProblem.isPresent() ? highestProblem.get().getProblemLevel() : -1;
	}

	/** get the list of problems of the highest level for the given resource */
	public List<ITeeGenericProblem> getHighestLevelProblemsFor(final Object resource) {
		final List<ITeeGenericProblem> problems = getProblemsFor(resource);
		// For a resource without problems the filter below has nothing to match, so the result is
		// empty whatever level comes back.
		final int problemLevel = ProblemUtils.getHighestSeverityLevel(problems.stream());

		return getProblemsFor(resource).stream().filter(p -> p.getProblemLevel() == problemLevel)
				.collect(CollectorsUtils.toList());
	}

	/** format the problems for being used in a HTML tool tip (info, warning, error ...) */
	public static String formatProblemsForTooltip(final List<ITeeGenericProblem> problems) {
		final StringBuilder sb = new StringBuilder();
		// -1 matches no level, so the first problem always starts a header.
		int prevProblemLevel = -1;
		// Empty input yields an empty string, without list tags.
		if (!problems.isEmpty()) {
			sb.append("<ul>"); //$NON-NLS-1$
		}
		for (final ITeeGenericProblem prob : problems) {
			final int probLevel = prob.getProblemLevel();
			// A header is written each time the level changes, so input ordered by level gets one
			// header per level. Example: levels 2, 2, 1 give an error header, two items, a warning
			// header and one item.
			if (prevProblemLevel != probLevel) {
				prevProblemLevel = probLevel;
				sb.append("<br/>"); //$NON-NLS-1$
				final String text;
				final String color;

				switch (probLevel) {
					case 0:
						text = Messages.get().ToolTipableFormater_Infos;
						color = "blue"; //$NON-NLS-1$
						break;
					case 1:
						text = Messages.get().ToolTipableFormater_Warnings;
						color = "orange"; //$NON-NLS-1$
						break;
					// An unknown level trips the assertion when assertions are enabled; otherwise
					// it falls through and is shown as an error.
					default:
						assert false;
						//$FALL-THROUGH$
					case 2:
					case 3:
						text = Messages.get().ToolTipableFormater_Errors;
						color = "red"; //$NON-NLS-1$
						break;
				}

				sb.append(UtilsText.htmlB(ToolTipableFormatter.colorize(text, color)));
			}
			sb.append("<br/>"); //$NON-NLS-1$
			sb.append("<li>"); //$NON-NLS-1$
			sb.append(prob.getMessage());
			sb.append("</li>"); //$NON-NLS-1$

		}
		if (!problems.isEmpty()) {
			sb.append("</ul>"); //$NON-NLS-1$
		}

		return sb.toString();
	}
}
