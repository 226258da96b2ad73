package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;

import java.util.Collection;

/**
 * IDependenciesProvider
 *
 * 
 */
public interface IDependenciesProvider {

	/**
	 * Gets the provided dependencies.
	 * 
	 * @return collection of dependencies
	 */
	@NonNull
	Collection<@NonNull IDependency> getDependencies();
	
}
