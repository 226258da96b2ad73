package com.ralvelor.s32ds.cle.runtime.migration.entity;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * An {@link MigrationEntityDescriptor} is a descriptor of {@link MigrationEntity}s.
 * <p>
 * The descriptors are held by the {@link MigrationEntityRegistry}.
 *
 * @see MigrationEntity
 */
public interface MigrationEntityDescriptor extends EntityDescriptor, ReferenceDescriptor {

    /**
     * @return the provider id of this {@link MigrationEntity}.
     */
    String getProviderId();

    /**
     * @return the manifest of this {@link MigrationEntity}.
     */
    String getManifest();

    /**
     * @return an {@code int}, the rank of this {@link MigrationEntity}.
     */
    int getRank();

    /**
     * @return the actual functional service provided by this entity. This should not be {@code null}.
     */
    MigrationEntity getMigrationEntity();

}
