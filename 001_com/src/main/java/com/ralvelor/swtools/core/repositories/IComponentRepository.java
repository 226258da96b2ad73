package com.ralvelor.swtools.core.repositories;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor;
import com.ralvelor.swtools.core.internal.ComponentHeaderCacheProvider;
import com.ralvelor.swtools.packages.IPackageAPI2;

/**
 * Public API for component repository.
 * All component repositories have to implement this interface.
 */
public interface IComponentRepository
{
    /**
     * Gets name of the repository
     * @return String instance, contains name of the repository
     */
    @NonNull
    String getName();
    
    /**
     * Gets URL under which the repository is valid.
     * @return String instance, contains URL of the repository where components are located
     */
    @NonNull
    String getURL();
    
    /**
     * Gets repository ID from the descriptor.
     * @return String instance, contains ID of the repository
     */
    @NonNull
    String getId();
    
    /**
     * Returns local path to the repository.
     * @return String instance with absolute local path to the repository, otherwise null if path can't be determined.
     */
    @Nullable
    String getLocalPath();
    
    /**
     * Returns persistent descriptor of the repository.
     * @return IComponentRepositoryDescriptor instance which contain data for this repository
     */
    @NonNull
    IComponentRepositoryDescriptor getDescriptor();
    
    /**
     * Returns component header cache provider for this repository.
     * Note that cache provider rebuilds cache if cache directory is missing or a new cache is detected.
     * @return ComponentHeaderCacheProvider instance for the repository,
     * or null reference if repository is disabled or its local path can't be determined.
     */
    @Nullable
    ComponentHeaderCacheProvider getComponentHeaderCacheProvider();
    
    /**
     * Returns reference to PinConnect component for this repository.
     * @return IComponentReference instance for PinConnect component in repository, otherwise null reference if component does not exist inside repository.
     */
    @Nullable
    IComponentReference getPinConnectComponentRef();
    
    /**
     * Returns reference to Processor component for this repository.
     * Only system repository will have this component.
     * @return IComponentReference instance for Processor component in repository, otherwise null reference if component does not exist inside repository.
     */
    @Nullable
    IComponentReference getProcessorComponentRef();
    
    /**
     * Returns Packages instance for the repository, which provides access to files and bundles inside repository.
     * @return IPackageAPI2 instance for the repository, otherwise null if repository is disabled or its local path can't be determined.
     */
    @Nullable
    IPackageAPI2 getPackages();
}
