package com.ralvelor.swtools.validation.engine;

/**
* Base problem
 */

public interface IBaseProblem {

	/***
	 * Returns the problem level
	 */
	public int getProblemLevel();
}
