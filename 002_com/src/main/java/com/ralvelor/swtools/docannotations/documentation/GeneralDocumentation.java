package com.ralvelor.swtools.docannotations.documentation;

import com.ralvelor.swtools.common.utils.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Documentation for folders, files
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface GeneralDocumentation {

	/**
	 * Description
	 */
	@NonNull
	String description();

	/**
	 * Visibility
	 */
	@NonNull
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
