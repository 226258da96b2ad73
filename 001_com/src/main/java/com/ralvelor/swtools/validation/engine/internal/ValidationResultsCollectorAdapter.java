package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.validation.engine.IValidationResultsCollector;

/**
 * Empty start and stop hooks let a collector override only the ones it uses; ValidationService's
 * collector overrides stop to publish its problems.
 */
public abstract class ValidationResultsCollectorAdapter implements IValidationResultsCollector {

  @Override
  public void collectingValidationProblemsStarted() {
  }

  @Override
  public void collectingValidationProblemsStopped() {
  }
}
