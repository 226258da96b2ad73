package com.ralvelor.swtools.core.repositories;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor;
import com.ralvelor.swtools.packages.IPackageAPI2;

/** Represents single component repository described by {@link IComponentRepositoryDescriptor}. */
public interface IComponentRepository {

    /** Repository name - as shown in UI */
    public @NonNull String getName();

    /** Repository URL */
    public @NonNull String getURL();

    /** Returns unique repository ID */
    public @NonNull String getId();

    /** Returns local path of the repository.
     *
     * @return local path or null */
    public @Nullable String getLocalPath();

    /** Returns descriptor of the repository. */
    public @NonNull IComponentRepositoryDescriptor getDescriptor();

    /** Returns pin connect ComponentReference, if repository contains it */
    public @Nullable IComponentReference getPinConnectComponentRef();

    /** Returns processor ComponentReference, if repository contains it */
    public @Nullable IComponentReference getProcessorComponentRef();

    /** Returns packages API container for this repository */
    public @Nullable IPackageAPI2 getPackages();

} // eof: IComponentRepository
