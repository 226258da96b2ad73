/*
 * Holds the validator's localized message strings: the static block has NLS fill each public
 * static field from the resource bundle named by BUNDLE_NAME, matching property keys to field
 * names.
 */
package com.ralvelor.s32ds.gte.isp.util;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.gte.isp.util.messages"; //$NON-NLS-1$

	public static String IspValidator_0_1;

	public static String IspValidator_ipuv_input_port_type_0;

	public static String IspValidator_type_0;
	public static String IspValidator_should_have_only_one_input_connection;
	public static String IspValidator_should_have_only_one_output_connection;
	public static String IspValidator_variables_suffix_should_be_valid_C_identifier;
	public static String IspValidator_SRAM_buffres_size_0_exceeds_1MB_multibanked_region;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is used only through its static fields.
	 */
	private Messages() {
	}
}
