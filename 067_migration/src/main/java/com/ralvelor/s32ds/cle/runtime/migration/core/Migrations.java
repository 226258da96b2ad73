package com.ralvelor.s32ds.cle.runtime.migration.core;

import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;

import java.util.Collection;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;

/**
 * {@link Migrations} provides access to all migration sequence descriptors, metadata etc.
 */
public class Migrations {

    /**
     * Returns all migration sequence descriptors.
     * 
     * @return all migration sequence descriptors
     */
    public static Collection<MigrationSequenceDescriptor> getSequenceDescriptors() {
        // Returns the registry's own collection, with no filtering by space.
        return MigrationRegistries.getSequenceDescriptorRegistry().getDescriptors();
    }

    /**
     * Returns all user migration sequence descriptors.
     * 
     * @return all user migration sequence descriptors
     */
    public static Collection<MigrationSequenceDescriptor> getUserSequenceDescriptors() {
        // Only USER space descriptors are kept; the result is a new list, separate from the
        // registry collection.
        return getSequenceDescriptors().stream().filter(s -> s.getSpace() == MigrationSequenceDescriptor.Space.USER)
            .collect(Collectors.toList());
    }

    /**
     * Returns all user migration sequence descriptors applicable for given project and diagnostic.
     * 
     * @param project project to filter sequences
     * @param diagnostic diagnostic to filter sequences
     * 
     * @return all user migration sequence descriptors applicable for given project and diagnostic
     */
    public static Collection<MigrationSequenceDescriptor> getApplicableSequences(IProject project,
            MigrationDiagnostic diagnostic) {

        // The space filter comes first, so match is only evaluated for USER sequences and never
        // for sequences in other spaces.
        return getSequenceDescriptors().stream().filter(s -> s.getSpace() == MigrationSequenceDescriptor.Space.USER)
            .filter(s -> s.getSequence().match(project, diagnostic)).collect(Collectors.toList());
    }

}
