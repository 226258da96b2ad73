/*
 * Holds the message templates for the header scanners and the evaluator. The static block fills
 * each public String field from the properties bundle named by BUNDLE_NAME, matching field names
 * to keys.
 */
package com.ralvelor.s32ds.ext.orbit.internal.c;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.orbit.internal.c.messages"; //$NON-NLS-1$

	public static String is_not_a_file_0;

	public static String file_not_found_0;

	/**
	 * Bound with two arguments, the enum name first and then the header path, in CEnums.scanNames.
	 */
	public static String enum_enum_0_not_found_in_file_1;

	public static String enums_error_reading_file_0;

	public static String includes_cannot_parse_0_caused_by_1;

	public static String includes_include_file_name_is_empty;

	public static String eval_constants_evaluation_failed_0;
	
	public static String eval_constants_evaluation_failed_invalid_result_0;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
