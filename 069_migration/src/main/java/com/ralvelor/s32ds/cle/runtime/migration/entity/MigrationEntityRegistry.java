package com.ralvelor.s32ds.cle.runtime.migration.entity;

import java.util.List;

/**
 * A {@link MigrationEntityRegistry} is the registry of {@link MigrationEntityDescriptor}s.
 *
 * @see MigrationEntityDescriptor
 */
public interface MigrationEntityRegistry {

    /**
     * Adds a migration entity descriptor to the registry.
     *
     * @param value the {@link MigrationEntityDescriptor} to add.
     */
    void addMigrationEntityDescriptor(final MigrationEntityDescriptor value);

    /**
     * Removes a migration entity based on the descriptor.
     *
     * @param value descriptor to remove.
     */
    void removeMigrationEntityDescriptor(final MigrationEntityDescriptor value);

    /**
     * Removes a migration entity based on the id.
     *
     * @param value id which needs to be removed from registry.
     */
    void removeMigrationEntityDescriptorById(final String value);

    /**
     * Returns all migration descriptors that are actually registered.
     *
     * @return the list of currently known {@link MigrationEntityDescriptor} from migration registry
     */
    List<MigrationEntityDescriptor> getMigrationEntityDescriptors();

    /**
     * Returns the migration descriptor with required id.
     *
     * @param id unique identifier which needs to correspond with one descriptor id from migration registry.
     * @return descriptor with required id.
     */
    MigrationEntityDescriptor getMigrationEntityDescriptorById(final String id);

}
