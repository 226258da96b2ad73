package com.ralvelor.swtools.docannotations.documentation;

import com.ralvelor.swtools.common.utils.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation to define some isolated class as being a sub-topic of an existing
 * {@link Topic} (identifiable by identifier (String)).
 * 
 * @see AnnotationTopic
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SubtopicOf {

	/**
	 * The UUID of the parent topic
	 * 
	 * @return {@link String}
	 */
	@NonNull
	String topicUUID();

}
