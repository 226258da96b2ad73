/*
 * Keeps migration provider descriptors in a string-keyed map as an OSGi component. Add and remove
 * pass non-null descriptors to the inherited registry helpers, while both lookups read the map
 * directly.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.provider;

import com.ralvelor.s32ds.cle.runtime.migration.provider.MigrationProviderDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.provider.MigrationProviderRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

@Component
public class MigrationProviderRegistryImpl extends BaseRegistry implements MigrationProviderRegistry {

    /**
     * Shared by all four methods. It is a plain HashMap, so values() has no set order.
     */
    Map<String, MigrationProviderDescriptor> descriptors = new HashMap<>();

    @Override
    public Collection<MigrationProviderDescriptor> getMigrationProviderDescriptors() {
        // Returns the map's live values view, not a copy, so later adds and removes show through
        // it.
        return descriptors.values();
    }

    @Override
    public MigrationProviderDescriptor getMigrationDesriptorById(String id) {
        return descriptors.get(id);
    }

    @Override
    public void addMigrationProviderDescriptor(MigrationProviderDescriptor descriptor) {
        if (descriptor != null) {
            addEntityDescriptor(descriptor, descriptors, MigrationProviderDescriptor.class);
        }
    }

    @Override
    public void removeMigrationProviderDescriptor(MigrationProviderDescriptor descriptor) {
        if (descriptor != null) {
            removeEntityDescriptor(descriptor, descriptors, MigrationProviderDescriptor.class);
        }
    }


}
