/*
 * Base for references to a named component inside a repository, keeping the repository and a
 * non-empty component name and building equality, hashing and text forms from just those two.
 * Subclasses supply the header by overriding loadComponentHeader and can mark themselves
 * unsupported. getComponentHeader checks the unsupported flag before any load is tried, and
 * toString adds a marker for unsupported references.
 */
package com.ralvelor.swtools.core.repositories.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.core.IComponentHeader;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.repositories.IComponentRepository;

public abstract class AComponentReference implements IComponentReference {

    @NonNull
    private final IComponentRepository repository;
    @NonNull
    private final String componentName;

    /** Cached */
    protected @Nullable IComponentHeader componentHeader;

    /**
     * Both preconditions are checked only by assertions, so they are enforced only when assertions
     * are enabled.
     */
    public AComponentReference(IComponentRepository repository, String componentName) {
        assert repository != null && componentName != null;
        assert componentName.length() > 0;

        this.repository = repository;
        this.componentName = StringPool.intern(componentName);
    }

    /**
     * Returns its own {@link IComponentRepository} reference.
     */
    @Override
    public IComponentRepository getRepository() {
        return repository;
    }

    @Override
    public String getName() {
        return componentName;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof AComponentReference)) {
            return false;
        }

        final AComponentReference compRef = (AComponentReference) obj;

        // repositories are expected to be unique instances, so reference equality is used
        if (compRef.repository != repository) {
            return false;
        }

        // Names are compared by content, so two references built separately for "Foo" in the same
        // repository instance are equal.
        return compRef.componentName.equals(componentName);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashing by repository identity agrees with equals, since equal references share the
        // same repository instance.
        result = prime * result + System.identityHashCode(repository);
        result = prime * result + componentName.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // For a repository named "main" and component "Core", an unsupported reference prints
        // "main/Core-UNSUPPORTED".
        return new StringBuilder(repository.getName()).append("/").append(getName()).append(
                isUnsupported() ? "-UNSUPPORTED" : "").toString();
    }

    @Override
    public IComponentHeader getComponentHeader() {
        // An unsupported reference returns null here without calling loadComponentHeader.
        if (isUnsupported()) {
            return null;
        }

        return loadComponentHeader();
    }

    /**
     * By default there is no header; subclasses override this to produce one.
     */
    protected @Nullable IComponentHeader loadComponentHeader() {
        return null;
    }

    @Override
    public boolean isUnsupported() {
        return false;
    }

    @Override
    public String getRepositoryAndNameTextUI() {
        // This is the same text as toString but never carries the unsupported suffix, e.g.
        // "main/Core".
        return new StringBuilder(getRepository().getName()).append("/").append(getName()).toString();
    }

} // eof: AComponentReference
