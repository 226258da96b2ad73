/*
 * Keeps the registered component repositories in a volatile, unmodifiable list that is replaced as
 * a whole while holding the object lock, so readers can use the current list without locking.
 * initConfigurations builds a repository for each enabled and valid configured descriptor and
 * registers it. If none gets registered, it registers the default local system repository. Lookups
 * return a repository by URL, or the first registered repository that offers a processor or
 * pin-connect reference.
 */
package com.ralvelor.swtools.core.repositories.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.repositories.ComponentRepositoriesConfiguration;
import com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.repositories.IComponentRepository;
import com.ralvelor.swtools.core.repositories.IComponentRepositoryCenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implementation of public API for IComponentRepositoryCenter.
 */
public class ComponentRepositoryCenter implements IComponentRepositoryCenter
{
    /**
     * Registered component-repositories, in order of registration.
     * The list is unmodifiable and replaced as a whole on each registration.
     */
    @NonNull
    volatile List<@NonNull IComponentRepository> repositories = CollectionsUtils.emptyList();
    
    @Override
    public Collection<IComponentRepository> getRepositories()
    {
        // Returns the current list as it stands; a later registration replaces the field, so a
        // collection already returned does not include repositories registered afterwards.
        return repositories;
    }
    
    /**
     * Registers the repository, unless a repository with the same URL is already registered.
     * @param repository to be registered
     * @return true if the repository was registered, otherwise false
     */
    @Override
    public boolean registerRepository(@NonNull IComponentRepository repository)
    {
        // The lock makes the duplicate check and the list replacement one step, so two concurrent
        // registrations with the same URL cannot both succeed.
        synchronized (this)
        {
            // A descriptor with a null or empty URL never matches here, because
            // findRepositoryByUrl returns null for it, so such repositories are always added.
            if (findRepositoryByUrl(repository.getDescriptor().getURL()) != null)
                return false;
            // Builds a copy of the list, appends to it and publishes it through the volatile
            // write, so readers see either the old list or the complete new one.
            List<@NonNull IComponentRepository> newrepos = new ArrayList<>(this.repositories);
            newrepos.add(repository);
            this.repositories = CollectionsUtils.unmodifiableList(newrepos);
        }
        return true;
    }
    
    @Override
    public IComponentRepository findRepositoryByUrl(@Nullable String url)
    {
        // Null or empty input returns null without scanning the list.
        if (UtilsText.isEmpty(url))
        {
            return null;
        }
        // read the field once, the list may be replaced concurrently
        List<IComponentRepository> sRepositories = this.repositories;
        for (IComponentRepository repo : sRepositories)
        {
            if (url.equals(repo.getURL()))
                return repo;
        }
        return null;
    }
    
    @Override
    public final ProcessorComponentReferenceForTools getProcessorComponentReferenceForPinsTool()
    {
        // Scans in registration order and skips references of other types, so the first
        // ProcessorComponentReferenceForTools found wins.
        for (IComponentRepository repo : this.repositories)
        {
            IComponentReference result = repo.getProcessorComponentRef();
            if ((result != null) && (result instanceof ProcessorComponentReferenceForTools))
            {
                return (ProcessorComponentReferenceForTools)result;
            }
        }
        return null;
    }
    
    @Override
    public @Nullable IComponentReference getPinConnectComponentReferenceForPinsTool()
    {
        for (IComponentRepository repo : this.repositories)
        {
            // The first non-null reference in registration order is returned.
            IComponentReference result = repo.getPinConnectComponentRef();
            if (null != result)
            {
                return result;
            }
        }
        assert false;
        return null;
    }
    
    static @Nullable IComponentRepository createRepositoryFromDescriptor(@NonNull IComponentRepositoryDescriptor descriptor)
    {
        assert descriptor.isEnabled();
        return new LocalComponentRepository(descriptor);
    }
    
    /**
     * Registers repositories for all enabled and valid descriptors from the configuration.
     * If none is registered, the default local system repository is registered.
     */
    public void initConfigurations()
    {
        Collection<IComponentRepositoryDescriptor> descriptors = ComponentRepositoriesConfiguration.getRepositoryDescriptors();
        for (IComponentRepositoryDescriptor descriptor : descriptors)
        {
            assert descriptor != null;
            // Disabled or invalid descriptors are skipped without notice; registerRepository's
            // result is ignored, so a repeated URL is dropped.
            if (descriptor.isEnabled() && ComponentRepositoriesConfiguration.validateDescriptor(descriptor))
            {
                IComponentRepository repository = createRepositoryFromDescriptor(descriptor);
                if (repository != null)
                {
                    registerRepository(repository);
                }
            }
        }
        // For example, if every configured descriptor is disabled, the list is still empty here
        // and the default system repository becomes its only entry.
        if (this.getRepositories().isEmpty())
        {
            // at least one repository must be in list
            IComponentRepository systemRepository = createRepositoryFromDescriptor(ComponentRepositoriesConfiguration.createDefaultLocalSystemRepositoryDescriptor());
            if (systemRepository == null)
            {
                assert false;
                throw new IllegalArgumentException(Messages.ComponentRepositoryCenter_DefaultLocalRepositoryCanNotBeCreated);
            }
            registerRepository(systemRepository);
        }
    }
}
