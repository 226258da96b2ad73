/*
 * Supplies localized user-facing strings for the APEX2 command-line tool: when the class loads,
 * NLS fills each public static String field from a properties bundle, matching each field name to
 * a key.
 */
package com.ralvelor.s32ds.clt.apex2.internal.clt;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/**
	 * Resolved as a properties file named messages in this package, so moving or renaming the file
	 * breaks the lookup.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.clt.apex2.internal.clt.messages"; //$NON-NLS-1$

	/**
	 * Private, because callers only read the static fields.
	 */
	private Messages() {
	}

	/**
	 * A field's name must equal its key in the bundle for NLS to set its value.
	 */
	public static String Apex2Clt_license_verified;
	public static String Apex2Clt_license_check;
	public static String CltApex2ControlFlowListener_log_validating;
	public static String CltApex2ControlFlowListener_log_reading;
	public static String CltApex2ControlFlowListener_log_done;
	public static String CltApex2ControlFlowListener_log_emitting;
	public static String CltApex2ControlFlowListener_nothing_to_emit;
	public static String CltApex2ControlFlowListener_localKernelsPathRequired;
	public static String CltApex2ControlFlowListener_VSDK_kernels_path_required;
	public static String CltApex2Runner_emitKernelsDesc;
	public static String CltApex2Runner_emitGraphDesc;
	public static String CltApex2Runner_emitTestDesc;
	public static String CltApex2Runner_emitHostDesc;
	public static String CltApex2Runner_apuCallDesc;
	public static String CltApex2Runner_exec_err;
	public static String CltApex2Runner_VSDK_kernels_dir;
	public static String CltApex2Runner_external_kernels_dir;
	public static String CltApex2ControlFlowListener_problem_while_deleting_files;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
