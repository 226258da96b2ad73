package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyCreator;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;

import java.util.Collection;

/**
 * 
 * The IDependenciesConfiguration interface representing a set of dependencies
 * of a definite type for a configuration resource.
 */
public interface IDependenciesConfiguration {

    /**
     * Gets the name of the configuration to which the dependencies are related to.
     * 
     * @return the dependencies configuration name
     */
	public @NonNull
    String getConfigurationName();

	/**
	 * Gets the collection of dependencies for this configuration
	 * 
	 * @return collection of dependencies
	 */
	public @NonNull
    Collection<@NonNull IDependency> getConfigurationDependencies();

	/**
	 * Sets the collection of dependencies for the specified creator
	 * 
	 * @param creator
	 *            the dependency creator to set dependencies for
	 * @param deps
	 *            collection to set
	 */
	public void setCreatorDependencies(@NonNull DependencyCreator creator, @NonNull Collection<@NonNull IDependency> deps);

	/**
	 * Gets the flag indicating if the call was done from init.
	 * 
	 * @return true if the call was done from init, false otherwise
	 */
	boolean isCalledFromInit();

	/**
	 * Gets the other potential names for this configuration.
	 * 
	 * @return the alternative names of the configuration
	 */
	@NonNull
	Collection<@NonNull String> getAlternativeNames();
}
