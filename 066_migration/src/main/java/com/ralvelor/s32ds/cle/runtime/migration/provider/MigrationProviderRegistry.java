package com.ralvelor.s32ds.cle.runtime.migration.provider;

import java.util.Collection;

/**
 * Registry of migration provider descriptors. The shown implementation ignores null arguments and
 * returns null for unknown ids.
 */
public interface MigrationProviderRegistry {

    /**
     * Returns a collection with all available migration providers
     * @return Collection of migration providers
     */
    public Collection<MigrationProviderDescriptor> getMigrationProviderDescriptors();

    /**
     * Returns a migration provider descriptor
     * @param id
     */
    public MigrationProviderDescriptor getMigrationDesriptorById(String id);

    /**
     * Adds a migration provider descriptor.
     * @param descriptor
     */
    public void addMigrationProviderDescriptor(MigrationProviderDescriptor descriptor);

    /**
     * Removes a migration provider descriptor
     * @param descriptor
     */
    public void removeMigrationProviderDescriptor(MigrationProviderDescriptor descriptor);


}
