package com.ralvelor.swtools.docannotations.documentation;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Visibility of an element. Not all features are exported to all users.
 */
public enum Visibility {

	/** Public item */
	VISIBILITY_PUBLIC("Public"),

	/** Isolated HW group */
	VISIBILITY_HW_DEVELOPMENT("HW Development only"),

	/** Internal */
	VISIBILITY_INTERNAL("Internal only"),

	/**
	 * The trailing comma and separate semicolon let new constants be appended without touching the
	 * line above.
	 */
	;

	/**
	 * Description
	 */
	@NonNull
	private String description;

	/**
	 * Constructor
	 * 
	 * @param descriptionArg
	 *            description
	 */
	Visibility(@NonNull String descriptionArg) {
		description = descriptionArg;
	}

	@Override
	@NonNull
	public String toString() {
		// Returns the display text, e.g. "HW Development only", not the constant name, so
		// valueOf(toString()) fails.
		return description;
	}

}
