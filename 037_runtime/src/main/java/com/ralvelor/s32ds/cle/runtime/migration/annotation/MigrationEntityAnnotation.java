package com.ralvelor.s32ds.cle.runtime.migration.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation of migration entities.
 * The annotated sequence, condition or action can be documented by means of this annotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MigrationEntityAnnotation
{
	/**
	 * The name of the migration entity.
	 * 
	 * @return The name of the migration entity.
	 */
	String name();

	/**
	 * The description of the migration entity.
	 * 
	 * @return The description of the migration entity.
	 */
	String description();
}
