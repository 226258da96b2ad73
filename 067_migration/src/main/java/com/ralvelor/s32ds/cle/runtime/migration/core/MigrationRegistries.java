package com.ralvelor.s32ds.cle.runtime.migration.core;

import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationActionDescriptorRegistry;
import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationConditionDescriptorRegistry;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationCoreActivator;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptorRegistry;

/**
 * {@link MigrationRegistries} provides access to particular registries of migration elements.
 */
public class MigrationRegistries {

    /**
     * Returns registry of action descriptors.
     * 
     * @return registry of action descriptors
     */
    public static MigrationActionDescriptorRegistry getActionDescriptorRegistry() {
        // Nothing is cached here; every call asks the activator instance, so callers always get
        // the action registry that instance currently holds.
        return MigrationCoreActivator.getInstance().getActionDescriptorRegistry();
    }

    /**
     * Returns registry of condition descriptors.
     * 
     * @return registry of condition descriptors
     */
    public static MigrationConditionDescriptorRegistry getConditionDescriptorRegistry() {
        // Goes through the activator instance each time, like the other accessors.
        return MigrationCoreActivator.getInstance().getConditionDescriptorRegistry();
    }

    /**
     * Returns registry of sequence descriptors.
     * 
     * @return registry of sequence descriptors
     */
    public static MigrationSequenceDescriptorRegistry getSequenceDescriptorRegistry() {
        // Goes through the activator instance each time; the sequence registry is not kept in this
        // class.
        return MigrationCoreActivator.getInstance().getSequenceDescriptorRegistry();
    }
}
