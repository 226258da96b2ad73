package com.ralvelor.swtools.validation.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.validation.engine.GenericProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Abstract class for managing problems.
 *
 */
public abstract class AProblemsManager<@NonNull Problem extends GenericProblem> {
	
	/** Collection of {@link GenericProblem} */
	protected List<Problem> problems = new ArrayList<Problem>();	
	
	
	/** Constructor */
	public AProblemsManager() {
		// nothing specific
	}
	
	/**
	 * Add a problem to the list.
	 * 
	 * @param problem
	 *            the problem to add
	 */
	public void addProblem(Problem problem) {
		// All access locks on the list object itself, so the field must not be reassigned.
		synchronized(problems) {
			if(!problems.contains(problem)) {
				// First free all existing Problems
				ValidationEngineFactory.addAndRemoveProblems(null, problems, null);
				// The new problem joins the list between the removal of all existing problems and
				// the re-registration, so the engine receives the complete list, new problem
				// included.
				problems.add(problem);
				// Then register
				ValidationEngineFactory.addAndRemoveProblems(null, null, problems);
			}
		}
	}
	
	/**
	 * Clear all problems from the list of problems. Please do so if the
	 * problems contained are no longer valid.
	 */
	public void clearAllProblems() {
		synchronized(problems) {
			// Clearing an empty list makes no engine call.
			if(!problems.isEmpty()) {
				// First free all existing Problems
				ValidationEngineFactory.addAndRemoveProblems(null, problems, null);
				problems.clear();
			}
		}
	}
	
	/**
	 * @return an unmodifiable view of this collection of problems
	 */
	public List<Problem> getUnmodifiableProblemsList() {
		synchronized(problems) {
			// The view is backed by the live list and shows later additions and clears.
			return Collections.unmodifiableList(problems);
		}
	}
}
