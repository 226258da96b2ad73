package com.ralvelor.swtools.docannotations.documentation;

import com.ralvelor.swtools.common.utils.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Documentation for a Class
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ClassDocumentation {

	/** Description for the class */
	@NonNull
	String description();

	/** Example of usage */
	@NonNull
	String example();

	/** Version */
	@NonNull
	String since();

	/** Visibility */
	Visibility visibility();

	/** Empty String or a description and alternative methods */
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
	String[] keywords();

}
