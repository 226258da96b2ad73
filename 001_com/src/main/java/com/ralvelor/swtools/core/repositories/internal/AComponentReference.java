package com.ralvelor.swtools.core.repositories.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.core.BeanManager;
import com.ralvelor.swtools.core.IComponentHeader;
import com.ralvelor.swtools.core.internal.ComponentHeaderCacheProvider;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.repositories.IComponentRepository;

/**
 * Abstract implementation of interface IComponentReference.
 */
public abstract class AComponentReference implements IComponentReference
{
    @NonNull
    private final IComponentRepository repository;
    @NonNull
    private final String componentName;
    
    @Nullable
    protected IComponentHeader componentHeader;
    
    /**
     * AComponentReference constructor.
     *
     * @param repository can not be null
     * @param componentName can not be null or empty
     */
    public AComponentReference(IComponentRepository repository, String componentName)
    {
        assert repository != null && componentName != null;
        assert componentName.length() > 0;
        this.repository = repository;
        // The name is interned through StringPool, but equals still compares names by content.
        this.componentName = StringPool.intern(componentName);
    }
    
    @Override
    public IComponentRepository getRepository()
    {
        return repository;
    }
    
    @Override
    public String getName()
    {
        return componentName;
    }
    
    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (!(obj instanceof AComponentReference))
        {
            return false;
        }
        AComponentReference compRef = (AComponentReference)obj;
        // Repositories are compared by identity
        if (compRef.repository != this.repository)
        {
            return false;
        }
        return compRef.componentName.equals(this.componentName);
    }
    
    @Override
    public int hashCode()
    {
        final int PRIME_NUMBER = 31;
        
        int result = 1;
        // Hashing by repository identity agrees with equals, since equal references share the
        // same repository instance.
        result = PRIME_NUMBER * result + System.identityHashCode(repository);
        result = PRIME_NUMBER * result + componentName.hashCode();
        return result;
    }
    
    @Override
    public String toString()
    {
        return repository.getName() + "/" + getName() + (isUnsupported() ? "-UNSUPPORTED" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    
    @Override
    public IComponentHeader getComponentHeader()
    {
        // Unsupported references never load a header.
        if (isUnsupported())
        {
            return null;
        }
        return loadComponentHeader();
    }
    
    /**
     * Loads header for component for which the implementation of this class was created.
     * The loaded header is cached in componentHeader.
     * @return header of the component, or null if it can't be loaded
     */
    protected @Nullable IComponentHeader loadComponentHeader()
    {
        // The document type is 2 for a processor and 1 for a supported component. -1 is left for
        // unsupported references, which getComponentHeader already filters out before calling.
        int docType = -1;
        // Only a non-null header is cached, so a failed load is tried again on the next call.
        // There is no locking here.
        if (componentHeader != null)
        {
            return componentHeader;
        }
        if (this.isProcessor())
        {
            docType = 2;
        }
        else if (!this.isUnsupported())
        {
            docType = 1;
        }
        if (docType != -1)
        {
            ComponentHeaderCacheProvider cacheProvider = this.getRepository().getComponentHeaderCacheProvider();
            // There is no provider while the repository is disabled or its local path is unknown.
            // In that case the header stays null.
            if (null != cacheProvider)
            {
                componentHeader = BeanManager.getDefault().readComponentHeaderCached(this, docType, cacheProvider);
            }
            return componentHeader;
        }
        assert false;
        return null;
    }
    
    @Override
    public boolean isUnsupported()
    {
        return false;
    }
    
    @Override
    public String getRepositoryAndNameTextUI()
    {
        return this.getRepository().getName() + IComponentReference.REPOSITORY_NAME_UI_TEXT_SEPARATOR + this.getName();
    }
}
