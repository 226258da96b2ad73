/*
 * Adapts a registry entity descriptor and a reference descriptor into one migration object. The
 * name and description come from the entity, and the source and target ids come from the
 * reference. The id is the entity id prefixed with "compatibility.", and equality and hashing use
 * only that id.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.compatibility;

import com.ralvelor.s32ds.cle.runtime.migration.MigrationObjectDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

import java.util.Objects;

/**
 * Default implementation of {@link MigrationObjectDescriptor}.
 */
public class MigrationCompatibilityEntityDescriptor implements MigrationObjectDescriptor, ReferenceDescriptor {
	/** The wrapped {@link EntityDescriptor}. */
	protected final EntityDescriptor entityDescriptor;
	private final ReferenceDescriptor referenceDescriptor;
	private final String id;
	
	/**
	 * Create an instance.
	 * @param entityDescriptor the entity descriptor.
	 * @param referenceDescriptor the reference descriptor.
	 */
	public MigrationCompatibilityEntityDescriptor(EntityDescriptor entityDescriptor,
			ReferenceDescriptor referenceDescriptor) {
		this.entityDescriptor = entityDescriptor;
		this.referenceDescriptor = referenceDescriptor;
		// This call works only because entityDescriptor is set on the line above; getId is final,
		// so no subclass code runs before its own fields are set.
		this.id = getId();
	}

	@Override
	public final String getId() {
		return new StringBuilder("compatibility.").append(entityDescriptor.getId()).toString();
	}

	public final String getName() {
		return entityDescriptor.getName();
	}

	public final String getDescription() {
		return entityDescriptor.getDescription();
	}

	@Override
	public String getSourceId() {
		return referenceDescriptor.getSourceId();
	}
	
	@Override
	public String getTargetId() {
		return referenceDescriptor.getTargetId();
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(this.id);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		
		// This checks the base type rather than the exact class. A sequence and a sequence
		// descriptor built from the same provider with id "p" both get the id "compatibility.p",
		// so they compare equal.
		if (!(obj instanceof MigrationCompatibilityEntityDescriptor)) {
			return false;
		}
		
		MigrationCompatibilityEntityDescriptor other = (MigrationCompatibilityEntityDescriptor) obj;
		return Objects.equals(this.id, other.id);
	}
}
