/*
 * A value object for one validation problem, with no setters. It holds the dependency, feature,
 * tool, configuration and observed value given to the constructor and returns them unchanged. The
 * severity is not stored; it is read from the dependency on each call. toString combines that
 * level text with the dependency and feature.
 */
package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.ErrorLevels;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyFeature;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.INamedTool;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

/**
 * Object to describe a problem detected during validation.
 *
 */
public class ValidationProblemImpl implements IValidationProblem {

  private IDependency dependency;
  private IDependencyFeature feature;
  private INamedTool tool;
  /**
   * Filled from the constructor's storageToolBaseConfiguration argument.
   */
  private IDependenciesConfiguration configuration;

  /**
   * The only field declared nullable. The constructor stores it without checks, and
   * getCurrentValue returns it as given.
   */
  @Nullable
  private Object currentValue;

  /**
   * constructor
   * 
   * @param dependency
   * @param feature
   * @param tool
   * @param storageToolBaseConfiguration
   * @param currentValue
   */
  public ValidationProblemImpl(IDependency dependency, IDependencyFeature feature, INamedTool tool,
      IDependenciesConfiguration storageToolBaseConfiguration, @Nullable Object currentValue) {
    // No argument is checked here, yet the getters for these four fields are declared @NonNull, so
    // callers must pass non-null values.
    this.dependency = dependency;
    this.feature = feature;
    this.tool = tool;
    this.configuration = storageToolBaseConfiguration;
    this.currentValue = currentValue;
  }

  @Override
  public @NonNull IDependency getDependency() {
    return dependency;
  }

  @Override
  public @NonNull IDependencyFeature getFeature() {
    return feature;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("ValidationProblemImpl [");
    sb.append("level=");
    // The level text comes from getProblemLevel, so the printed level follows the dependency's
    // current level.
    sb.append(ErrorLevels.levelToText(getProblemLevel()));
    sb.append(", dependency=");
    sb.append(dependency);
    sb.append(", feature=");
    sb.append(feature);
    sb.append("]");
    return sb.toString();
  }

  @Override
  public @NonNull INamedTool getTool() {
    return tool;
  }

  @Override
  public @NonNull IDependenciesConfiguration getConfiguration() {
    return configuration;
  }

  @Override
  public int getProblemLevel() {
    // Delegated rather than stored, so two problems that share a dependency report the same level.
    return dependency.getProblemlevel();
  }

  @Override
  public @Nullable Object getCurrentValue() {
    return currentValue;
  }

}
