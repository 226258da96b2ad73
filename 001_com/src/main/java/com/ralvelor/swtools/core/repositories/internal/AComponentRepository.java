/*
 * Implements the repository behaviour shared by all repository kinds, driven by a replaceable
 * descriptor that supplies name, URL, id and the enabled flag. Subclasses supply the local path
 * and the PinConnect reference. The local path gates the lazily built resources: the header cache
 * provider and the package set are created on first request only when the descriptor is enabled
 * and a local path exists, then kept. The processor reference for the Pins tool is a single static
 * instance, handed out only by a repository whose local path equals the system directory.
 */
package com.ralvelor.swtools.core.repositories.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor;
import com.ralvelor.swtools.core.BeanManager;
import com.ralvelor.swtools.core.internal.ComponentHeaderCacheProvider;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.repositories.IComponentRepository;
import com.ralvelor.swtools.packages.BundlePackage;
import com.ralvelor.swtools.packages.FolderPackage;
import com.ralvelor.swtools.packages.IPackageAPI2;
import com.ralvelor.swtools.packages.Packages;
import com.ralvelor.swtools.packages.PackagesForSharedRepositories;
import com.ralvelor.swtools.packages.PackagesImpl;

import java.io.File;
import java.text.MessageFormat;

/**
 * Abstract implementation of interface IComponentRepository.
 */
public abstract class AComponentRepository implements IComponentRepository
{
    @NonNull
    protected IComponentRepositoryDescriptor descriptor;
    
    /**
     * Built lazily by getPackages with double-checked locking; volatile so that other threads see
     * the fully built object once it is published.
     */
    @Nullable
    private volatile IPackageAPI2 packages = null;
    
    @Override
    public String getId()
    {
        return getDescriptor().getId();
    }
    
    /**
     * Constructor for AComponentRepository.
     *
     * @param descriptor Can't be null; Repository descriptor.
     */
    public AComponentRepository(@NonNull IComponentRepositoryDescriptor descriptor)
    {
        assert descriptor != null;
        this.descriptor = descriptor;
    }
    
    /**
     * Guarded by the synchronized getter. Once set, it is kept even if the descriptor is later
     * replaced by a disabled one through setDescriptorWithSameURL.
     */
    @Nullable
    private ComponentHeaderCacheProvider componentHeaderCacheProvider;
    
    @Override
    public synchronized ComponentHeaderCacheProvider getComponentHeaderCacheProvider()
    {
        if (null == componentHeaderCacheProvider)
        {
            final String localPath = getLocalPath();
            if (getDescriptor().isEnabled() && null != localPath)
            {
                ComponentHeaderCacheProvider cacheProvider = new ComponentHeaderCacheProvider(BeanManager.getBeanLoader(), localPath);
                // The cache is filled on the first request when its directory is missing or the
                // provider reports a new cache; otherwise the existing cache is reused as it is.
                final File cacheDir = new File(cacheProvider.getHeaderCacheDir());
                if (!cacheDir.exists() || cacheProvider.isNewCacheDetected())
                {
                    // build the header cache
                    cacheProvider.fillHeaderCacheFirstRun();
                }
                // Assigned only here, so a disabled repository or a null local path leaves the
                // field null and the check repeats on the next call.
                componentHeaderCacheProvider = cacheProvider;
            }
        }
        return componentHeaderCacheProvider;
    }
    
    @Override
    public IComponentRepositoryDescriptor getDescriptor()
    {
        return this.descriptor;
    }
    
    /**
     * This method will only update reference to current/other descriptor instance without editing cache.
     * The new descriptor can have a different status(enabled/disabled).
     * Note: It can be used only for 2 different descriptors with same URLs.
     *
     * @param newDescriptor
     */
    public void setDescriptorWithSameURL(@NonNull IComponentRepositoryDescriptor newDescriptor)
    {
        // Only the macro-resolved URLs must match. Packages and the header cache provider that are
        // already built are kept, not rebuilt.
        assert this.descriptor.getRealURLWithoutMacros().equals(newDescriptor.getRealURLWithoutMacros());
        this.descriptor = newDescriptor;
    }
    
    /** Processor reference for the Pins tool, shared by all repositories. */
    @Nullable
    private volatile static IComponentReference PROCESSOR_COMP_REFERENCE_FOR_PINS_TOOL = null;
    
    @Override
    public IComponentReference getProcessorComponentRef()
    {
        // Exact string equality with getLocalPath. A disabled repository or one without a local
        // path never matches, since equals(null) is false.
        String systemConfigDir = PEConfiguration.getSystemDirectory();
        // only the repository located in the system directory provides the processor reference
        if (systemConfigDir.equals(this.getLocalPath()))
        {
            // Double-checked locking on the class: the volatile read skips the lock after the
            // first creation. The second check inside the lock stops two threads from creating
            // separate instances.
            if (PROCESSOR_COMP_REFERENCE_FOR_PINS_TOOL != null)
            {
                return PROCESSOR_COMP_REFERENCE_FOR_PINS_TOOL;
            }
            synchronized (AComponentRepository.class)
            {
                if (PROCESSOR_COMP_REFERENCE_FOR_PINS_TOOL == null)
                {
                    // The first matching repository to ask becomes the owner of the shared
                    // reference. Later calls from any repository in the system directory get this
                    // same instance.
                    PROCESSOR_COMP_REFERENCE_FOR_PINS_TOOL = new ProcessorComponentReferenceForTools(this, "ProcessorForPinsTool"); //$NON-NLS-1$
                }
                return PROCESSOR_COMP_REFERENCE_FOR_PINS_TOOL;
            }
        }
        return null;
    }
    
    @Override
    public IPackageAPI2 getPackages()
    {
        IComponentRepositoryDescriptor curDescriptor = this.getDescriptor();
        // Checked before the cached field, so disabling the descriptor hides packages that were
        // already built without discarding them.
        if (!curDescriptor.isEnabled())
        {
            return null;
        }
        if (this.packages == null)
        {
            synchronized (this)
            {
                if (this.packages == null)
                {
                    String localPath = this.getLocalPath();
                    // With no local path nothing is stored, so the next call tries again.
                    if (null != localPath)
                    {
                        Packages newPackages;
                        
                        // the repository in the system directory uses packages for shared repositories
                        if (PEConfiguration.getSystemDirectory().equals(localPath))
                        {
                            // The system-directory repository gets the shared-repositories
                            // variant; any other path gets PackagesImpl. Both use the same
                            // subdirectory list.
                            newPackages = new PackagesForSharedRepositories(localPath, Packages.REPOSITORY_PACKAGES_SUBDIRECTORIES);
                        }
                        else
                        {
                            newPackages = new PackagesImpl(localPath, Packages.REPOSITORY_PACKAGES_SUBDIRECTORIES);
                        }
                        
                        final FolderPackage fldrPackage = new BundlePackage(localPath);
                        // The repository root is added before the set is assigned to the volatile
                        // field, so readers never see the set without this entry.
                        newPackages.addPackage(fldrPackage); // add current folder level package
                        packages = newPackages;
                    }
                }
            }
        }
        return this.packages;
    }
    
    @Override
    public String getName()
    {
        return descriptor.getName();
    }
    
    @Override
    public String getURL()
    {
        return descriptor.getURL();
    }
    
    @Override
    public String toString()
    {
        // The whole descriptor is the single argument formatted into the message pattern.
        return MessageFormat.format(Messages.AComponentRepository_Repository, this.descriptor);
    }
}
