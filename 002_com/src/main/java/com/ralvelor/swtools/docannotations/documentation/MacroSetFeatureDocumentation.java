package com.ralvelor.swtools.docannotations.documentation;

import com.ralvelor.swtools.common.utils.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Documentation for the features runtime configuration
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MacroSetFeatureDocumentation {

	/**
	 * Value for ItemName.ProjectOption item.
	 */
	@NonNull
	final String GETSET_FEATURE_ITEM_PROJECT_OPTION = "ProjectOption";

	/**
	 * Command
	 * 
	 * @return command
	 */
	@NonNull
	public String command() default "";

	/**
	 * Item name
	 */
	@NonNull
	public String item();

	/**
	 * Set of values to be set by this macro
	 */
	@NonNull
	public String values();

	/**
	 * description
	 */
	@NonNull
	public String description();

	/**
	 * Example
	 */
	@NonNull
	public String example();

	/**
	 * Version
	 */
	@NonNull
	public String since();

	/**
	 * Visibility
	 */
	@NonNull
	public Visibility visibility();

	/**
	 * Is deprecated?
	 */
	@NonNull
	public String deprecated() default "";
}
