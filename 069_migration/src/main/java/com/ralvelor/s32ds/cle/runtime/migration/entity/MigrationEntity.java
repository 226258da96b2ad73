package com.ralvelor.s32ds.cle.runtime.migration.entity;

import com.ralvelor.s32ds.cle.runtime.migration.internal.entity.Messages;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A {@link MigrationEntity} is a functional provider of {@link #migrate(String, String, Map, IProgressMonitor)} migration
 *
 */
public interface MigrationEntity {

    /**
     * The payload attribute key that stores the modelled Migration {@link IProject}.
     */
    String MIGRATION_PAYLOAD_ATTRIBUTES_PROJECT = "s32ds.migration.payload.attributes.project";

    /**
     * The payload attribute key that stores the provider id.
     */
    String MIGRATION_PAYLOAD_ATTRIBUTES_PROVIDER_ID = "s32ds.migration.payload.attributes.provider";

    /**
     * A {@link MigrationEntity} is a functional provider of {@link #migrate(String, String, Map, IProgressMonitor)} migration.
     *
     * @param sourceId     non null and non empty source id.
     * @param targetId     non null and non empty target id.
     * @param payload      non null payload, that can be used to pass additional context information.
     * @param monitor      non null that can be used for progress reporting and cancellation.
     * @return A {@link IStatus} that contains information about the job.
     */
    IStatus migrate(final String sourceId, final String targetId, final Map<String, Object> payload, final IProgressMonitor monitor);

    /**
     * Tells whether this migration entity applies to the given payload.
     *
     * @param sourceId     non null and non empty source id.
     * @param targetId     non null and non empty target id.
     * @param payload      non null payload, that can be used to pass additional context information.
     * @return The details of the status of the applicability
     */
    default IStatus applicable(final String sourceId, final String targetId, final Map<String, Object> payload) {
        // By default every entity applies. Implementations narrow this by returning a non-OK
        // status that carries the reason.
        return Status.OK_STATUS;
    }

    /**
     * Tells whether this migration entity applies to the given payload.
     *
     * @param sourceId     non null and non empty source id.
     * @param targetId     non null and non empty target id.
     * @param payload      non null payload, that must hold the project under {@link #MIGRATION_PAYLOAD_ATTRIBUTES_PROJECT}.
     * @return <code>true</code> if current entity can migrate the project; <code>false</code> otherwise.
     * @throws IllegalStateException if the payload holds no project.
     */
    default boolean isApplicable(final String sourceId, final String targetId, final Map<String, Object> payload) {
        // A missing key yields null here. A value of another type fails the cast with
        // ClassCastException.
        IProject project = (IProject) payload.get(MigrationEntity.MIGRATION_PAYLOAD_ATTRIBUTES_PROJECT);
        // A missing project is treated as a caller error, not as "not applicable", so this throws
        // instead of returning false.
        if (project == null) {
            throw new IllegalStateException(Messages.MigrationEntity_project_is_null);
        }
        // Only OK severity counts as applicable. INFO, WARNING, ERROR and CANCEL statuses all make
        // this return false.
        return applicable(sourceId,targetId, payload).isOK();
    }

    /**
     * Assert method that should be called as partial implementation of {@link MigrationEntity}'s method.
     *
     * @param sourceId     non null and non empty source id.
     */
    default void assertSourceId(final String sourceId) {
        // Null is checked before isEmpty so the empty check cannot throw NullPointerException, and
        // each case gets its own message. A whitespace-only id passes both checks.
        if (sourceId == null) {
            throw new IllegalStateException(Messages.MigrationEntity_source_is_null);
        }
        if (sourceId.isEmpty()) {
            throw new IllegalStateException(Messages.MigrationEntity_source_is_empty);
        }
    }

    /**
     * Assert method that should be called as partial implementation of {@link MigrationEntity}'s method.
     *
     * @param targetId     non null and non empty target id.
     */
    default void assertTargetId(final String targetId) {
        // Same order as assertSourceId: null first, then empty. A whitespace-only id is accepted.
        if (targetId == null) {
            throw new IllegalStateException(Messages.MigrationEntity_target_is_null);
        }
        if (targetId.isEmpty()) {
            throw new IllegalStateException(Messages.MigrationEntity_target_is_empty);
        }
    }

}
