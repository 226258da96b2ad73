/*
 * Placeholder repository with the fixed name "Unsupported" and id "unsupported". It has no
 * packages, no pin-connect or processor reference, and a disabled descriptor. Instances built with
 * different URLs differ by URL but share one id, and UNSUPPORTED_REPOSITORY is the shared instance
 * without a URL.
 */
package com.ralvelor.swtools.core.repositories.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor;
import com.ralvelor.swtools.configuration.repositories.LocalComponentRepositoryDescriptor;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.repositories.IComponentRepository;
import com.ralvelor.swtools.packages.IPackageAPI2;

/** Special fake unsupported placeholder for unknown repositories, used when a referenced repository is not found. */
public class UnsupportedComponentRepository implements IComponentRepository {

    /**
     * Built with a null URL, so getURL returns the fallback text.
     */
    public static final UnsupportedComponentRepository UNSUPPORTED_REPOSITORY = new UnsupportedComponentRepository(null);

    /** URL - to create fake different repositories with same id */
    @Nullable
    String repositoryUrl = null;

    public UnsupportedComponentRepository(@Nullable String repositoryUrl) {
        // An empty URL is stored as null, so it ends in the same fallback URL as null.
        this.repositoryUrl = UtilsText.isEmpty(repositoryUrl) ? null : repositoryUrl;
    }

    @Override
    public String getName() {
        return "Unsupported";
    }

    @Override
    public String getURL() {
        final String result = repositoryUrl;
        return result != null ? result : "file://<?#_unsupported_#?>";
    }

    @Override
    public String getId() {
        return "unsupported";
    }

    @Override
    public String getLocalPath() {
        // The local path is the URL itself, including the fallback text when no URL was given.
        return getURL();
    }

    @Override
    public IComponentRepositoryDescriptor getDescriptor() {
        // A new descriptor is built on every call, so changes made to a returned descriptor are
        // not kept; it is always returned disabled.
        final LocalComponentRepositoryDescriptor loc = new LocalComponentRepositoryDescriptor( getName(), getURL(), getId(), true, true, true );
        loc.setEnabled(false);
        return loc;
    }

    @Override
    public IComponentReference getPinConnectComponentRef() {
        return null;
    }

    @Override
    public IComponentReference getProcessorComponentRef() {
        return null;
    }

    @Override
    public IPackageAPI2 getPackages() {
        return null;
    }
}
