/*
 * Describes a migration sequence by name and description, supplies the sequence, and assigns it a
 * USER or SERVICE space.
 */
package com.ralvelor.s32ds.cle.runtime.migration.sequence;

import com.ralvelor.s32ds.cle.runtime.migration.MigrationObjectDescriptor;

public interface MigrationSequenceDescriptor extends MigrationObjectDescriptor {

    String getName();

    String getDescription();

    MigrationSequence getSequence();

    Space getSpace();

    enum Space {
        USER,
        SERVICE;
    }
}
