/*
 * Holds validation message texts as public static strings, which NLS fills from a properties
 * bundle when the class loads; validators read them and pass them to NLS.bind to insert field
 * names.
 */
package com.ralvelor.s32ds.debug.ide.validation;

import org.eclipse.osgi.util.NLS;

/**
 * Class that gathers all validation error messages for access from the code.
 *
 */
public class ErrorMessages extends NLS
{
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.validation.error_messages"; //$NON-NLS-1$

	/**
	 * Each field name must match a key in the bundle for its text to be loaded.
	 */
	public static String FileExistenceValidator_file_does_not_exist;
	public static String FileExistenceValidator_is_not_a_file;
	public static String FieldValidator_empty_field;
	public static String LaunchSequence_wrong_attributes;
	public static String NumberValidator_value_invalid;
	public static String NumberValidator_value_has_leading_zeroes;
	public static String NumberValidator_value_less_than_recommended;
	public static String NumberValidator_value_less_than_zero;
	public static String NumberValidator_value_more_than_required;
	public static String IPValidator_value_invalid;

	static
	{
		NLS.initializeMessages(BUNDLE_NAME, ErrorMessages.class);
	}

	private ErrorMessages()
	{
	}

}
