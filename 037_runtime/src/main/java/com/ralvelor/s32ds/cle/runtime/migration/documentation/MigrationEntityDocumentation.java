package com.ralvelor.s32ds.cle.runtime.migration.documentation;

import java.util.List;

/**
 * An interface describing the documentation of a migration entity.
 */
public interface MigrationEntityDocumentation
{
	/**
	 * The migration entity name.
	 * 
	 * @return The migration entity name.
	 */
	String getName();

	/**
	 * The migration entity description.
	 * 
	 * @return The migration entity description.
	 */
	String getDescription();
	
	/**
	 * Get the properties of the migration entity.
	 * @return The properties of the migration entity.
	 */
	List<MigrationPropertyDocumentation> getProperties();
	
	/**
	 * Get the class implementing the migration entity.
	 * @return The class implementing the migration entity.
	 */
	Class<?> getEntityClass();
}
