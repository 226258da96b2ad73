package com.ralvelor.s32ds.cle.runtime.migration.provider;

import com.ralvelor.s32ds.cle.runtime.migration.internal.entity.Messages;
import com.ralvelor.s32ds.cle.runtime.migration.internal.provider.MigrationProviderActivator;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;

public interface MigrationProvider {

    /**
     * Checks if current migration provider is able to run.
     *  @param sourceId
     * @param targetId
     * @param attributes
     */
    default boolean isApplicable(String sourceId, String targetId, Map<String, Object> attributes) {


        // The attributes map must hold an IProject under this key. A missing project throws, and a
        // value of another type fails the cast.
        IProject project = (IProject) attributes.get("s32ds.migration.payload.attributes.project");

        if (project == null)
            throw new IllegalStateException(Messages.MigrationEntity_project_is_null);

        /* Let us do the checks on the migration payload */
        IStatus status = checkMigrationConditions(sourceId, targetId, attributes);



        // The status must not be null. A non-OK status is logged before false is returned, so
        // rejected payloads leave a trace.
        if(!status.isOK()){
            MigrationProviderActivator.getInstance().log(status);
        }

        return status.isOK();
    }


    /**
     * The null check comes first so isEmpty is never called on null. Both cases throw
     * IllegalStateException.
     */
    default void assertSourceId(String sourceId){
        if (sourceId == null)
            throw new IllegalStateException(Messages.MigrationEntity_source_is_null);
        if (sourceId.isEmpty())
            throw new IllegalStateException(Messages.MigrationEntity_source_is_empty);
    }

    default void assertTargetId(String targetId){
        if (targetId == null)
            throw new IllegalStateException(Messages.MigrationEntity_target_is_null);
        if (targetId.isEmpty())
            throw new IllegalStateException(Messages.MigrationEntity_target_is_empty);
    }


    /**
     * External implementations can check their migration conditions in this method. The status
     * returned by this method will indicate if migration works with the evaluated payload
     *
     * @return {@link IStatus#OK} if migration works with the evaluated payload
     */
    IStatus checkMigrationConditions(String sourceId, String targetId, Map<String,Object> attributes);
}
