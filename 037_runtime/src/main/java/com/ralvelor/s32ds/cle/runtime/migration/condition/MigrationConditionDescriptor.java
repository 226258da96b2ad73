package com.ralvelor.s32ds.cle.runtime.migration.condition;

import com.ralvelor.s32ds.cle.runtime.migration.MigrationObjectDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.documentation.MigrationEntityDocumentation;

/**
 * A migration condition descriptor.
 * Extends {@link MigrationObjectDescriptor}. 
 */
public interface MigrationConditionDescriptor extends MigrationObjectDescriptor
{
	/**
	 * The class implementing the migration condition behavior.
	 * 
	 * @return the class implementing the migration condition behavior.
	 */
	public Class<MigrationCondition> getConditionClass();

	/**
	 * The migration entity documentation, if any.
	 * 
	 * @return the migration entity documentation, or <code>null</code> if the entity has not defined any.
	 */
	MigrationEntityDocumentation getDocumentation();
}
