package com.ralvelor.swtools.core.service.inspector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at run time so both names can be read through reflection.
 */
@Retention(value=RetentionPolicy.RUNTIME)
public @interface GroupFlags {
	
	/**
	 * Path to group, ex.: "PropertyFlags.Peripherals_Pins"
	 */
	String baseClass();
	
	/**
	 * Field name in class, ex: "GPIOA"
	 */
	String value();

}
