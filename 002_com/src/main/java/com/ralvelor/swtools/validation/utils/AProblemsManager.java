package com.ralvelor.swtools.validation.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.validation.engine.GenericProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class that centralizes the changes applied to a list of {@link GenericProblem}s list.
 *
 * @param <Problem> concrete problem type. Must be a sub class of {@link GenericProblem}
 */
public abstract class AProblemsManager<@NonNull Problem extends GenericProblem>
{

	protected List<Problem> problems;

	public AProblemsManager()
	{
		this.problems = new ArrayList<Problem>();
	}

	/**
	 * Adds the problem if it is not already managed.
	 * 
	 * @param problem <code>null</code> values are not allowed.
	 */
	public void addProblem(Problem problem)
	{
		// Reads and writes all lock on the list itself, so the field must keep pointing at the
		// same list.
		synchronized(problems)
		{
			// A problem already contained (by equals) is ignored and the engine is not notified.
			// Otherwise the current list is withdrawn first, then passed again with the new
			// problem included.
			if (!problems.contains(problem))
			{
				// remove previous problems
				ValidationEngineFactory.addAndRemoveProblems(null, problems, null);
				// now add current
				problems.add(problem);
				// now add to UI
				ValidationEngineFactory.addAndRemoveProblems(null, null, problems);
			}
		}
	}

	/**
	 * Removes all managed problems.
	 */
	public void clearAllProblems()
	{
		
		synchronized(problems)
		{
			if (!problems.isEmpty())
			{
				// Passed for removal before clear(), since afterwards the list handed over would
				// be empty.
				ValidationEngineFactory.addAndRemoveProblems(null, problems, null);
				problems.clear();
			}
		}
	}

	/**
	 * @return unmodifiable view on the internal managed problems
	 */
	public List<Problem> getUnmodifiableProblemsList()
	{
		synchronized(problems)
		{
			return Collections.unmodifiableList(problems);
		}
	}
	
	/**
	 * Check if there is a problem with error level.
	 * 
	 * @return boolean
	 */
	public boolean hasErrors()
	{

		synchronized(problems)
		{
			for (Problem problem : problems)
			{
				// level 2 is error
				if (problem.getProblemLevel() == 2)
				{
					return true;
				}
			}

		}
		
		return false;
	}

}
