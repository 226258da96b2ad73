package com.ralvelor.swtools.asr.configurationClasses;

/**
 * Constants for the handled config classes.
 *
 */
public class ConfigClassesConstants {

	/**
	 * Post build
	 */
	public static final String POST_BUILD = "POST-BUILD";

	/**
	 * Link
	 */
	public static final String LINK = "LINK";

	/**
	 * Pre-compile
	 */
	public static final String PRE_COMPILE = "PRE-COMPILE";

	/**
	 * Not defined
	 */
	public static final String NOT_DEFINED = "NOT_DEFINED";
	/**
	 * Array
	 */
	public static final String ARRAY = "array";

	/**
	 * Struct
	 */
	public static final String STRUCT = "struct";
	
	/**
	 * Other
	 */
	public static final String OTHER = "other";
	
	/**
	 * Name
	 */
	public static final String NAME_SETTING = "Name";

	/**
	 * Option marking an array with infinite upper multiplicity
	 */
	public static final String UPPER_MULTIPLICITY_INFINITE = "upperMultiplicityInfinite";
}
