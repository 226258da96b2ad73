/*
 * Runtime-retained annotation that holds the help text for one macro command field, so help
 * providers can find it by reflection while building topics and pages.
 */
package com.ralvelor.swtools.docannotations.documentation;

import com.ralvelor.swtools.common.utils.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MacroCmdDocumentation {

	/**
	 * A short documentation text describing this macro command.
	 * @return A short text
	 */
	public @NonNull String description();

	public @NonNull String[] params();

	public boolean paramsInBrackets();
	
	public @NonNull String[] paramsDescription();

	public @NonNull String resultDescription();

	public @NonNull String example();

	public @NonNull String since();
	
	public @NonNull Visibility visibility();

	/**
	 * This is the only element with a default, so an annotation may omit it, while every other
	 * element must be given.
	 */
	public @NonNull String deprecated() default "";
}
