/*
 * Keeps migration entity descriptors in one map and answers lookups and listings from it, while
 * adding and removing go through the inherited BaseRegistry helpers, which receive that map and
 * the descriptor class. Lookups by id find whatever keys those helpers stored.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.entity;

import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntityDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntityRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

@Component
public class MigrationEntityRegistryImplementation extends BaseRegistry implements MigrationEntityRegistry {

    private final Map<String, MigrationEntityDescriptor> entityDescriptors;

    public MigrationEntityRegistryImplementation() {
        super();
        entityDescriptors = new HashMap<>();
    }

    @Override
    public void removeMigrationEntityDescriptor(final MigrationEntityDescriptor value) {
        removeEntityDescriptor(value, entityDescriptors, MigrationEntityDescriptor.class);
    }

    @Override
    public void removeMigrationEntityDescriptorById(final String id) {
        // Looking the descriptor up first makes an unknown id a no-op instead of a helper call
        // with null.
        MigrationEntityDescriptor value = getMigrationEntityDescriptorById(id);
        if (value != null) {
            removeEntityDescriptor(value, entityDescriptors, MigrationEntityDescriptor.class);
        }
    }

    @Override
    public List<MigrationEntityDescriptor> getMigrationEntityDescriptors() {
        // Returns a copy, so callers can change the list without touching the registry; its order
        // follows the HashMap and is unspecified.
        return new ArrayList<>(entityDescriptors.values());
    }

    @Override
    public MigrationEntityDescriptor getMigrationEntityDescriptorById(final String id) {
        // Gives null when nothing is stored under the id.
        return entityDescriptors.get(id);
    }

    @Override
    public void addMigrationEntityDescriptor(final MigrationEntityDescriptor value) {
        // A null descriptor is ignored rather than handed to the base helper.
        if (value == null) {
            return;
        }
        addEntityDescriptor(value, entityDescriptors, MigrationEntityDescriptor.class);
    }
}
