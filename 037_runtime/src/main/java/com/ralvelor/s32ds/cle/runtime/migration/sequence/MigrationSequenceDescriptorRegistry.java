/*
 * Registry of sequence descriptors, typed on the generic migration registry base.
 */
package com.ralvelor.s32ds.cle.runtime.migration.sequence;

import com.ralvelor.s32ds.cle.runtime.migration.MigrationRegistryBase;

public interface MigrationSequenceDescriptorRegistry extends MigrationRegistryBase<MigrationSequenceDescriptor> {}
