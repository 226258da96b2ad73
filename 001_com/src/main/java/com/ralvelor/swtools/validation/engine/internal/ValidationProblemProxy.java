/*
 * Merges several validation problems into one. The tool, level, dependency and feature all come
 * from the first array element. getProblems returns the whole array as passed in; the constructor
 * keeps the reference without copying it.
 */
package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyFeature;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.INamedTool;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

/**
 * Merged problems in one object
 * 
 */
public class ValidationProblemProxy implements IMultiValidationProblem {

  private IValidationProblem[] problems;

  /**
   * @param problems the merged problems, must not be empty
   */
  public ValidationProblemProxy(IValidationProblem[] problems) {
    // An empty array is refused because every getter reads problems[0]. A null array throws
    // NullPointerException on the length check.
    if (problems.length == 0) {
      throw new IllegalArgumentException("Empty array of problems"); //$NON-NLS-1$
    }
    this.problems = problems;
  }

  @Override
  public INamedTool getTool() {
    return problems[0].getTool();
  }

  @Override
  public IDependenciesConfiguration getConfiguration() {
    // With assertions enabled this throws AssertionError; without them the first problem's
    // configuration is returned.
    assert false : "should not be called for this kind of object"; //$NON-NLS-1$
    return problems[0].getConfiguration();
  }

  @Override
  public int getProblemLevel() {

    return problems[0].getProblemLevel();
  }

  @Override
  public IDependency getDependency() {
    return problems[0].getDependency();
  }

  @Override
  public IDependencyFeature getFeature() {
    return problems[0].getFeature();
  }

  @Override
  public IValidationProblem[] getProblems() {
    return problems;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public @Nullable Object getCurrentValue() {
    // Same pattern as getConfiguration: it fails under assertions and otherwise yields the first
    // problem's value.
    assert false : "should not be called for this kind of object"; //$NON-NLS-1$
    return problems[0].getCurrentValue();
  }

}
