package com.ralvelor.s32ds.cle.runtime.migration.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for the properties of migration entities.
 * Sequence action properties can be documented by means of this annotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MigrationPropertyAnnotation
{
	/**
	 * The property name.
	 * If it is not set, then it is named after the field name.
	 * 
	 * @return The property name.
	 */
	String name() default "##default";

	/**
	 * The property description.
	 * 
	 * @return The property description.
	 */
	String description();
	
	/**
	 * The minimum number of times a property (simple or array based) can occur. 
	 * The default value is 1.
	 * 
	 * @return The minimum number of occurrences.
	 */
	int minOccurs() default 1;

	/**
	 * The maximum number of times a property (simple or array based) can occur.
	 * The default value is "unbounded". 
	 * 
	 * @return The maximum number of occurrences.
	 */
	int maxOccurs() default Integer.MIN_VALUE;
}
