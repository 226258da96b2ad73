/*
 * Base repository that wraps a descriptor: name, URL and id are read from the current descriptor,
 * which may be swapped only for one with the same real URL. getPackages builds a package container
 * rooted at the local path once per instance, on first use. getProcessorComponentRef returns one
 * shared processor reference, created on first request, and only to a repository whose local path
 * equals the system directory. getLocalPath is left to subclasses.
 */
package com.ralvelor.swtools.core.repositories.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.repositories.IComponentRepository;
import com.ralvelor.swtools.packages.BundlePackage;
import com.ralvelor.swtools.packages.FolderPackage;
import com.ralvelor.swtools.packages.IPackageAPI2;
import com.ralvelor.swtools.packages.Packages;
import com.ralvelor.swtools.packages.PackagesForSharedRepositories;

import java.text.MessageFormat;

/** Implementation of {@link IComponentRepository}<br>
 * It encapsulates Packages API for its {@link IComponentRepositoryDescriptor}.
 */
public abstract class AComponentRepository implements IComponentRepository {

    /** Descriptor */
    @NonNull
    protected IComponentRepositoryDescriptor descriptor;

    /** Packages encapsulation, created lazily */
    private volatile @Nullable IPackageAPI2 packages = null;

    @Override
    public String getId() {
        return getDescriptor().getId();
    }

    /** Constructor
     *
     * @param descriptor - repository descriptor */
    public AComponentRepository(@NonNull IComponentRepositoryDescriptor descriptor) {
        assert descriptor != null;
        this.descriptor = descriptor;
    }

    /** @return the current descriptor */
    @Override
    public IComponentRepositoryDescriptor getDescriptor() {
        return this.descriptor;
    }

    /** Replaces <code>descriptor</code> with <code>newDescriptor</code>.
     * <p>
     * url of both <code>newDescriptor</code> and original <code>descriptor</code> must be identical!
     *
     * @param newDescriptor */
    public void setDescriptorWithSameURL(@NonNull IComponentRepositoryDescriptor newDescriptor) {
        // Compares getRealURLWithoutMacros of both descriptors; this is enforced only when
        // assertions are enabled.
        assert descriptor.getRealURLWithoutMacros().equals(newDescriptor.getRealURLWithoutMacros());
        this.descriptor = newDescriptor;
    }

    /**
     * A static field, so all repository instances share one processor reference, and it keeps
     * pointing at the repository that first asked for it. It is volatile so the unlocked first
     * check sees a fully built object.
     */
    private static volatile @Nullable IComponentReference PROCESSOR_COMP_REFERENCE_FOR_PINS_TOOL = null;

    @Override
    public IComponentReference getProcessorComponentRef() {
        // Any repository whose local path differs from the system directory gets null.
        if(PEConfiguration.getSystemDirectory().equals(getLocalPath())) {
            if(PROCESSOR_COMP_REFERENCE_FOR_PINS_TOOL != null) return PROCESSOR_COMP_REFERENCE_FOR_PINS_TOOL;

            // Double-checked locking on the class: the second null test inside the lock stops two
            // threads from each creating a reference.
            synchronized(AComponentRepository.class) {
                if(PROCESSOR_COMP_REFERENCE_FOR_PINS_TOOL == null) {
                    PROCESSOR_COMP_REFERENCE_FOR_PINS_TOOL = new ProcessorComponentReferenceForTools(this, "ProcessorForPinsTool");
                }

                return PROCESSOR_COMP_REFERENCE_FOR_PINS_TOOL;
            }
        }

        return null;
    }

    @Override
    public IPackageAPI2 getPackages() {
        final IComponentRepositoryDescriptor curDescriptor = getDescriptor();

        // A disabled descriptor yields null even when packages were built earlier; the cached
        // container is kept and returned again once the descriptor is enabled.
        if(!curDescriptor.isEnabled()) return null;

        if(packages==null)
            synchronized(this){
                if(packages==null) { // double-check pattern
                    // With a null local path the field stays null, so a later call tries the
                    // creation again.
                    final String localPath = getLocalPath();

                    if(localPath != null){
                        // The container gets its bundle package before it is published to the
                        // volatile field, so other threads never see it half set up.
                        final Packages newPackages = new PackagesForSharedRepositories(localPath, Packages.REPOSITORY_PACKAGES_SUBDIRECTORIES);

                        final FolderPackage fldrPackage = new BundlePackage(localPath);
                        newPackages.addPackage(fldrPackage);

                        packages = newPackages;
                    }
                }
            }

        return packages;
    }

    @Override
    public String getName() {
        return descriptor.getName();
    }

    @Override
    public String getURL() {
        return descriptor.getURL();
    }

    @Override
    public String toString() {
        // The whole descriptor is formatted into the localized message pattern.
        return MessageFormat.format(Messages.AComponentRepository_Repository, descriptor);
    }

} // eof: AComponentRepository
