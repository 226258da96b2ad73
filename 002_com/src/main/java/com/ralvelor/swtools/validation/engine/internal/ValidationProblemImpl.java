/*
 * Holds one validation problem: the failing dependency and its feature, the tool and base
 * configuration where it was found, the observed value, and the non-default configurations that
 * would fix it. Level and message are not stored; each call reads them from the dependency, so
 * they follow any change to it. The shorter constructor supplies a new, empty ArrayList as the
 * fixing configurations.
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

import java.util.ArrayList;
import java.util.Collection;

/**
 * {@link IValidationProblem} implementation
 * 
 *
 */
public class ValidationProblemImpl implements IValidationProblem {

	private IDependency dependency;
	private IDependencyFeature feature;
	private INamedTool tool;
	private IDependenciesConfiguration configuration;
	private @Nullable Object currentValue;
	/**
	 * Stored as passed and returned as is by its getter; the functional-group open and resolve
	 * providers read it to decide which configurations get actions.
	 */
	private Collection<IDependenciesConfiguration> nonDefaultConfigurationsWithFix;
	
	public ValidationProblemImpl(IDependency dependency, IDependencyFeature feature, INamedTool tool, IDependenciesConfiguration storageToolBaseConfiguration,
			@Nullable Object currentValue) {
		this(dependency, feature, tool, storageToolBaseConfiguration, currentValue, new ArrayList<>());
	}
	
	public ValidationProblemImpl(IDependency dependency, IDependencyFeature feature, INamedTool tool, IDependenciesConfiguration storageToolBaseConfiguration,
			@Nullable Object currentValue, Collection<IDependenciesConfiguration> nonDefaultConfigurationsWithFix) {
		this.dependency = dependency;
		this.feature = feature;
		this.tool = tool;
		// The storage base configuration argument is what getConfiguration returns.
		this.configuration = storageToolBaseConfiguration;
		this.currentValue = currentValue;
		this.nonDefaultConfigurationsWithFix = nonDefaultConfigurationsWithFix;
	}
	
	@Override
	public @NonNull IDependency getDependency() {
		return this.dependency;
	}

	@Override
	public @NonNull IDependencyFeature getFeature() {
		return this.feature;
	}

	@Override
	public String toString() {
		// The level is shown as text; the tool, configuration and current value are not part of
		// the string.
		return "ValidationProblemImpl ["
				+ "level=" + ErrorLevels.levelToText(getProblemLevel())
				+ ", dependency=" + dependency
				+ ", feature=" + feature	
				+ "]";
	}

	@Override
	public @NonNull INamedTool getTool() {
		return this.tool;
	}

	@Override
	public @NonNull IDependenciesConfiguration getConfiguration() {
		return this.configuration;
	}

	@Override
	public int getProblemLevel() {
		// Read from the dependency on each call rather than captured in the constructor.
		return dependency.getProblemlevel();
	}

	@Override
	public @Nullable Object getCurrentValue() {
		return this.currentValue;
	}

	@Override
	public Collection<IDependenciesConfiguration> getNonDefaultConfigurationsWithFix() {
		return nonDefaultConfigurationsWithFix;
	}

	@Override
	public String getMessage() {
		return this.dependency.getDescription();
	}
}
