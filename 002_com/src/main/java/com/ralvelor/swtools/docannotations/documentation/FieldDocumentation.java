package com.ralvelor.swtools.docannotations.documentation;

import com.ralvelor.swtools.common.utils.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Documentation for a field.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldDocumentation {

	/**
	 * Description for the field
	 */
	@NonNull
	String description();

	/**
	 * Version
	 */
	@NonNull
	String since();

	/**
	 * Visibility
	 */
	Visibility visibility();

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
