package com.ralvelor.swtools.provider.configuration.dependencies;

import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;

import java.util.Collection;

/**
 * To resolve query for resources
 */
@FunctionalInterface
public interface IDependencyQuery {

    /**
     * @param configuration configuration
     * @param resourceType type of resource
     * @param resourceId Id of resource
     * @param featureName name of feature to resolve on given resource
     * @return query result as collection of values with source tool
     */
    Collection<IDependencyQueryResult> query(ISharedConfiguration configuration, String resourceType, String resourceId, String featureName);

    /**
     * Can be overridden if query on given configuration should or should not be run
     * @param configuration
     * @return true by default
     */
    default boolean isToolEnabled(ISharedConfiguration configuration) {
        // Returning false stops this provider from being asked. It still counts as supporting the
        // query, so the factory logs neither the "No tool supports" nor the empty-result error.
        return true;
    }

}
