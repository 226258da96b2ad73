package com.ralvelor.swtools.docannotations.analytics;

import com.ralvelor.swtools.common.utils.NonNull;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to describe the analytics related to a field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AnalyticsDescription {
	/**
	 * Description of the field.
	 */
	@NonNull
	String description();

}
