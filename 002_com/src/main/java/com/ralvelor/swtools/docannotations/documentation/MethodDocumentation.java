package com.ralvelor.swtools.docannotations.documentation;

import com.ralvelor.swtools.common.utils.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Documentation for a method
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodDocumentation {

	/**
	 * Description for the method
	 */
	@NonNull
	String description();

	/**
	 * Description of the parameters.
	 * 
	 * @return a String for every parameter of the method
	 */
	@NonNull
	String[] paramDescriptions() default {};

	/**
	 * Name of the parameters. To any paramNames[i] corresponds a paramDescription[i]
	 * 
	 * @return a String for every parameter of the method
	 */
	@NonNull
	String[] paramNames() default {};

	/**
	 * Descriptions of expected exceptions being thrown
	 * 
	 * @return {@link String}[] with the exception descriptions. Zero length array
	 *         for no exceptions.
	 */
	@NonNull
	String[] exceptionDescription() default {};

	/**
	 * Example
	 */
	@NonNull
	String example() default "";

	/**
	 * Return description
	 */
	@NonNull
	String returnDescription() default "";

	/**
	 * Description any limitation that the user should be aware of
	 */
	@NonNull
	public String usageRestriction() default "";

	/**
	 * Version
	 */
	@NonNull
	String since() default "";

	/**
	 * Visibility
	 */
	Visibility visibility();

	/**
	 * Empty String or a description and alternative methods
	 */
	@NonNull
	String deprecated() default "";

	/**
	 * Create {@link IIndexEntry}s for the {@link Topic} generated from this
	 * information.
	 * 
	 * @return {@link String}[] with all the keywords used to create the entry in
	 *         the right panel with index definitions
	 */
	@NonNull
	String[] keywords() default {};
}
