/*
 * A validation problem that stands for several merged problems, which getProblems exposes as an
 * array.
 */
package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.validation.engine.IValidationProblem;

/**
 * Interface for the merged problem
 */
public interface IMultiValidationProblem extends IValidationProblem {

  IValidationProblem[] getProblems();
}
