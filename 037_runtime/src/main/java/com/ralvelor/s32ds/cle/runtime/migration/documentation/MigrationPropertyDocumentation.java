package com.ralvelor.s32ds.cle.runtime.migration.documentation;

import java.lang.reflect.Field;

/**
 * An interface describing the documentation of a migration entity property.
 */
public interface MigrationPropertyDocumentation
{
	/**
	 * The migration entity property name.
	 * 
	 * @return The migration entity property name.
	 */
	String getName();

	/**
	 * The migration entity property description.
	 * 
	 * @return The migration entity property description.
	 */
	String getDescription();
	
	/**
	 * The minimum number of times a property (simple or array based) can occur. 
	 * The default value is 1.
	 * 
	 * @return The minimum number of occurrences.
	 */
	int getMinOccurs();

	/**
	 * The maximum number of times a property (simple or array based) can occur.
	 * The default value is "unbounded". 
	 * 
	 * @return The maximum number of occurrences.
	 */
	int getMaxOccurs();

	/**
	 * Get the class implementing the migration entity property.
	 * @return The class implementing the migration entity property.
	 */
	Class<?> getType();

	/**
	 * Get the collection class implementing the migration entity property.
	 * @return The collection class implementing the migration entity property.
	 */
	Class<?> getCollectionType();

	/**
	 * Gets the field of the migration entity linked to this property.
	 * 
	 * @return the linked migration entity field of this property.
	 */
	Field getPropertyField();
}
