package com.ralvelor.swtools.common.uct.validation;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;
import com.ralvelor.swtools.validation.utils.AProblemsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Manager class to handle UCT problems. Provides helper methods to check for problems coming from a specific source
 * or container or of a certain type, as well as removal methods.
 * 
 * @param <T> Custom {@link AUctProblem} extension.
 */
public abstract class AUctProblemsManager<@NonNull T extends AUctProblem> extends AProblemsManager<T> {

	/**
	 * Removes problems whose source is the given source.
	 * 
	 * @param source UI element where problems appear as checked.
	 */
	public void clearProblems(IProblemSource source) {
		// A null type means problems of every type from this source are removed.
		clearProblems(source, null);
	}

	/**
	 * Removes problems whose source is the given source.
	 * 
	 * @param source UI element where problems appear as checked.
	 * @param type _optional_ problem type
	 */
	public void clearProblems(IProblemSource source, AUctProblem.@Nullable Type type) {
		// Matches are collected first and removed after the loop, so problems is not modified
		// while it is being walked.
		List<T> listToRemove = new ArrayList<>();
		for (T problem : problems) {
			if (type != null) {
				// Types are compared by name. For a single enum this gives the same result as
				// comparing the constants.
				if( problem.getType().name().equals(type.name()) && shouldRemove(problem, source) ) {
					listToRemove.add(problem);
				}
			}
			else {
				if( shouldRemove(problem, source) ) {
					listToRemove.add(problem);
				}
			}
		}
		removeProblems(listToRemove);
	}

	/**
	 * Clears problems for a given container. This will clear custom settings problems
	 * as well as validation ones for the specific container.
	 * 
	 * @param container UI container
	 */
	public void clearProblemsForContainer(IProblemUIContainer container) {
		clearProblemsForContainer(container, null);
	}
	/**
	 * Clears problems for a given container. This will clear custom settings problems
	 * as well as validation ones for the specific container.
	 * 
	 * @param container UI container
	 * @param type _optional_ problem type
	 */
	public void clearProblemsForContainer(IProblemUIContainer container, AUctProblem.@Nullable Type type) {
		List<T> listToRemove = new ArrayList<>();
		for (T problem : problems) {
			if (type != null) {
				// Problems with no container never match; see shouldRemove.
				if( problem.getType().name().equals(type.name()) && shouldRemove(problem, container) ) {
					listToRemove.add(problem);
				}
			}
			else {
				if( shouldRemove(problem, container) ) {
					listToRemove.add(problem);
				}
			}
		}
		removeProblems(listToRemove);
	}

	/**
	 * Clears all problems matching the given {@link AUctProblem.Type}.
	 * 
	 * @param type for problem clearing
	 */
	public void clearProblems(AUctProblem.Type type) {
		List<T> problemsToRemove = new ArrayList<>();
		for (T problem : problems) {
			if (problem.getType().name().equals(type.name())) {
				problemsToRemove.add(problem);
			}
		}
		removeProblems(problemsToRemove);
	}

	/**
	 * Provides a list of all problems related to a specific source.
	 * 
	 * @param source UI element
	 * @return list of all problems
	 */
	public List<@NonNull T> getProblemListForSource(IProblemSource source) {
		List<@NonNull T> problemsForSource = new ArrayList<>();
		for (T problem : problems) {
			IProblemSource  src = problem.getProblemSource();
			// The comparison is called on the argument, so a problem whose source is null is
			// simply skipped.
			if ( source.equals(src) ) {
				problemsForSource.add(problem);
			}
		}
		return problemsForSource;
	}

	/**
	 * Provides a list of all problems related to a container.
	 * 
	 * @param container UI container
	 * @return list of all problems
	 */
	public List<@NonNull T> getProblemListForContainer(IProblemUIContainer container) {
		List<@NonNull T> problemsForSource = new ArrayList<>();
		for (T problem : problems) {
			IProblemUIContainer  cont = problem.getSourceContainer();
			// Problems with no container give a null cont, which equals() treats as a non-match.
			if ( container.equals(cont) ) {
				problemsForSource.add(problem);
			}
		}
		return problemsForSource;
	}

	/**
	 * @return a list of problems of level error
	 */
	public List<@NonNull T> getProblemsListOfLevelError(){
		// Works on a copy, so problems itself is untouched and the caller may change the returned
		// list.
		List<@NonNull T> problemsOfErrorLevel = new ArrayList<>(problems);
		problemsOfErrorLevel.removeIf(p -> p.getProblemLevel() != 2);
		return problemsOfErrorLevel;
	}

	/**
	 * @param source UI element
	 * @param type problem type
	 * @return <code>true</code> if given source has a problem with given type
	 */
	public boolean hasSourceProblemOfType(IProblemSource source, AUctProblem.Type type) {
		for (T problem : problems) {
			// Unlike the clear methods, this compares types with equals() rather than by name.
			if (problem.getType().equals(type) && shouldRemove(problem, source)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes all problems given in parameter from the errors list and updates
	 * problems.
	 * 
	 * @param listToRemove List containing all the problems that should be removed.
	 */
	protected void removeProblems(List<@NonNull T> listToRemove) {
		// The validation engine is notified and the local list is updated under the same lock on
		// problems. An empty list skips both.
		synchronized (problems) {
			if (!listToRemove.isEmpty()) {
				ValidationEngineFactory.addAndRemoveProblems(null, listToRemove, null);
				problems.removeAll(listToRemove);
			}
		}
	}

	/**
	 * Check whether given UI element source is at the origin of the problem.
	 * 
	 * @param prob problem
	 * @param source UI element
	 * @return <code>true</code> is problem originated from source
	 */
	private boolean shouldRemove(T prob, IProblemSource source) {
		return prob.getProblemSource() != null && prob.getProblemSource().equals(source);
	}

	/**
	 * Check whether given UI container is at the origin of the problem.
	 * 
	 * @param prob problem
	 * @param container UI container
	 * @return <code>true</code> is problem originated from given source
	 */
	private boolean shouldRemove(T prob, IProblemUIContainer container) {
		// A problem without a container never matches, whatever container is passed.
		IProblemUIContainer sourceContainer = prob.getSourceContainer();
		// check, source not null and compare source Container
		if (sourceContainer != null) {
			if (sourceContainer.equals(container)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clear all problems objects that matches the given resource id.
	 * 
	 * @param resourceId id searched as a whole word in the problem resource, ignoring case
	 **/
	public void clearAllProblemsForResource(String resourceId) {
		List<T> listToRemove = new ArrayList<>();
		for (T problem : this.problems) {
			// The id is quoted, so regex characters in it are literal, and it must stand as a
			// whole word in any case. For example, "can" matches "usb/CAN.xml" but not
			// "scanner.xml".
			if( problem.getResource().matches(String.format("(?i).*\\b%s\\b.*", Pattern.quote(resourceId)))) {
				listToRemove.add(problem);
			}
		}
		removeProblems(listToRemove);
	}

	/**
	 * Check whether the specified control has no problem associated or not.
	 * 
	 * @param source UI element
	 * @param container UI container
	 * @return <code>true</code> if neither the given source nor the given container has a problem
	 */
	public boolean hasNoProblemForSourceAndContainer(IProblemSource source, IProblemUIContainer container) {
		// True only if both lists are empty. A problem tied to this container but from another
		// source still makes the result false.
		List<T> problemsForSource = getProblemListForSource(source);
		List<T> problemsForContainer = getProblemListForContainer(container);
		if (problemsForSource.isEmpty() && problemsForContainer.isEmpty()) {
			return true;
		}
		return false;
	}


}
