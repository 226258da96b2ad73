package com.ralvelor.s32ds.cle.runtime.migration.action;

import com.ralvelor.s32ds.cle.runtime.migration.MigrationObjectDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.documentation.MigrationEntityDocumentation;

/**
 * A migration action descriptor.
 * Extends {@link MigrationObjectDescriptor}.
 */
public interface MigrationActionDescriptor extends MigrationObjectDescriptor
{
	/**
	 * The class implementing the migration action behavior.
	 * 
	 * @return the class implementing the migration action behavior.
	 */
	Class<MigrationAction> getActionClass();

	/**
	 * The migration entity documentation, if any.
	 * 
	 * @return the migration entity documentation, or <code>null</code> if the entity has not defined any.
	 */
	MigrationEntityDocumentation getDocumentation();
}
