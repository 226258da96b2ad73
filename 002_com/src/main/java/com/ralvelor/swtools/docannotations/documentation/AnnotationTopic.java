package com.ralvelor.swtools.docannotations.documentation;

import com.ralvelor.swtools.common.utils.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation to define a new Topic.
 * 
 * Use {@link SubtopicOf} to indicate a parent for this new topic.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AnnotationTopic {

	/**
	 * @return the label for the intended {@link Topic}
	 */
	@NonNull
	String label();

	/**
	 * @return the description for the intended {@link Topic}
	 */
	@NonNull
	String description();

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
