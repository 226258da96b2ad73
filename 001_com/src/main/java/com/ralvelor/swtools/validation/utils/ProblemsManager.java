/*
 * Abstract store of problems of type T in one ArrayList shared with subclasses, which supply
 * adding and the various ways of clearing; callers read it through getProblemsList.
 */
package com.ralvelor.swtools.validation.utils;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * internal data structure used to store problems
 */
public abstract class ProblemsManager<@NonNull T> {

	protected ArrayList<T> problems = new ArrayList<T>();

	protected abstract void clearAllProblems();
	protected abstract void clearProblemsForObject(Object o);
	protected abstract void clearProblems(List<T> array);
	protected abstract void clearProblemsOfType(Object foo);
	protected abstract void addProblem(T p);

	/**
	 * Returns the field itself, so callers see and can change the live list.
	 */
	public ArrayList<T> getProblemsList() {
		return problems;
	}

}
