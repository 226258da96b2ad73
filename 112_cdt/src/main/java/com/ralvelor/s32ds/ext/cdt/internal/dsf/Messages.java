/*
 * Holds localized strings as static fields that NLS fills from the messages properties bundle when
 * the class is first loaded. Each field name is matched to a property key of the same name.
 */
package com.ralvelor.s32ds.ext.cdt.internal.dsf;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.cdt.internal.dsf.messages"; //$NON-NLS-1$
	
	/**
	 * Renaming any of these fields requires renaming the matching key in the properties file,
	 * since NLS binds by exact name.
	 */
	public static String DsfCmdErrorCose_bus_error;
	public static String DsfCmdRequestor_0_1_failed_with_critical_error;
	public static String DsfCmdRequestor_0_1_failed;
	
	public static String DsfCmdRequestor_reading_of;
	public static String DsfCmdRequestor_writing_to;
	
	public static String DsfAnswerProceedingDelegate_type_0_code_1_see_2;
	public static String DsfAnswerProceedingDelegate_type_0_code_1_details_2_see_3;
	public static String DsfAnswerProceedingDelegate_see_gdb_traces;
	
	public static String DsfCmdError_code_undefined;
	public static String DsfCmdError_type_unknown;
	
	public static String DsfCmdErrorCode_memory_read;
	public static String DsfCmdErrorCode_memory_write;
	public static String DsfCmdErrorCode_memory_compare;
	public static String DsfCmdErrorCode_memory_ecc_init;
	
	

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
