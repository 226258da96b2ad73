/*
 * Describes one provider's compatibility sequence in the user space. The sequence and its action
 * list are built in the constructor, and every getSequence call returns that same instance.
 * MigrationCompatibilities creates one such descriptor per registered provider.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.compatibility;

import com.ralvelor.s32ds.cle.runtime.migration.provider.MigrationProviderDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequence;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;

/**
 * Default implementation of {@link MigrationSequenceDescriptor}.
 */
public class MigrationCompatibilitySequenceDescriptor extends MigrationCompatibilityEntityDescriptor implements MigrationSequenceDescriptor {
	private final MigrationCompatibilitySequence sequence;

	/**
	 * Create an instance from provider descriptor.
	 * @param descriptor the provider descriptor.
	 */
	public MigrationCompatibilitySequenceDescriptor(MigrationProviderDescriptor descriptor) {
		super(descriptor, descriptor);
		this.sequence = new MigrationCompatibilitySequence(descriptor);
	}

	@Override
	public MigrationSequence getSequence() {
		return this.sequence;
	}

	@Override
	public Space getSpace() {
		// Always USER, whatever the provider.
		return Space.USER;
	}
}
