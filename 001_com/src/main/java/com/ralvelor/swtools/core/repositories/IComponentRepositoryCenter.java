package com.ralvelor.swtools.core.repositories;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.repositories.internal.ProcessorComponentReferenceForTools;

import java.util.Collection;

/**
 * Includes method for handling component repositories.
 * It is responsible for the collection of repositories in use.
 */
public interface IComponentRepositoryCenter
{
    /**
     * Returns collection of component repositories.
     * @return Collection instance in which repositories are stored in order of registration.
     */
    @NonNull
    Collection<IComponentRepository> getRepositories();
    
    /**
     * Registers repository in repository center.
     * after running this method, the repository will be part of repositories-collection.
     * @param archDir The repository to be registered.
     * @return true in case the repository was registered(it is not duplicit), otherwise the repository was not registered and false is returned.
     */
    boolean registerRepository(@NonNull IComponentRepository archDir);
    
    /**
     * Returns instance of repository from the center, if repository with given URL exists in the center.
     * @param url URL of the repository.
     * @return instance of repository from the center, otherwise null
     */
    @Nullable
    IComponentRepository findRepositoryByUrl(@Nullable String url);
    
    /**
     * Returns reference to processor-component-representative for tools.
     * @return valid ProcessorComponentReferenceForTools instance if there is system repository in repository center,
     *         otherwise null reference.
     */
    @Nullable
    ProcessorComponentReferenceForTools getProcessorComponentReferenceForPinsTool();
    
    /**
     * Returns the first PinConnect component reference found in the registered repositories.
     * @return reference to PinConnect component
     */
    @Nullable
    IComponentReference getPinConnectComponentReferenceForPinsTool();
}
