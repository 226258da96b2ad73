package com.ralvelor.swtools.provider.configuration.dependencies;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.INamedTool;

/**
 * Single query result item returned from Tool
 */
public interface IDependencyQueryResult {

    /**
     * Value of query
     * @return value returned by tool
     */
    @Nullable Object getValue();

    /**
     * Error message when value is <code>null</code>
     * @return error message
     * @see #getValue()
     */
    @Nullable String getNullError();

    /**
     * Source tool
     * @return tool
     */
    INamedTool getSourceTool();

    /**
     * Current configuration
     * @return configuration
     */
    IDependenciesConfiguration getConfiguration();

    /**
     * Set error message when query result is <code>null</code>
     * @param message
     */
    void setNullError(@Nullable String message);

    /**
     * Indicates that this query was made after this resource get reset. 
     */
	boolean isAfterResetState();
}
