package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import java.util.Collection;

/**
 * Reports a component provider's API version and components. Both are non-null under the default
 * annotation.
 */
@NonNullByDefault
public interface IConfigComponentApi {

    /**
     * Returns the api version supported by this component
     * 
     * @return the api version
     */
    String getApiVersion();

    /**
     * Returns all available configuration components
     * 
     * @return the configuration components
     */
    Collection<IConfigComponentInfo> getComponents();
}
