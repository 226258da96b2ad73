/*
 * Holds localized messages that Eclipse NLS loads from the bundle into the public static String
 * fields, matched by field name. Adding a message therefore needs both a field and a key of the
 * same name in the bundle.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.icf.staticsequencer.core.messages"; //$NON-NLS-1$
	public static String SequencerData_cannot_convert_0_to_integer;
	public static String Helpers_buffer_producer_is_not_in_path_of_analyze_for_buffer_0;
	public static String Helpers_buffers_child_0_cannot_be_producer_of_buffer_1;
	public static String BeatDivHelper_value_should_not_be_zero;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor prevents instantiation, since the class only carries static fields.
	 */
	private Messages() {
	}
}
