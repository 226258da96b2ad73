/*
 * Holds localized message strings for the data collection code. The static block asks Eclipse NLS
 * to fill each public static String field from the properties bundle named by BUNDLE_NAME,
 * matching each key to a field name.
 */
package com.ralvelor.s32ds.ext.rcp.internal.datacollection;

import org.eclipse.osgi.util.NLS;

/**
 * NLS messages.
 * 
 */
public class Messages extends NLS {

	/**
	 * A base name for properties files in this package, so renaming a field also needs its key
	 * renamed there.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.rcp.internal.datacollection.Messages"; //$NON-NLS-1$
	public static String MachineIdUtil_generating_random_machine_id;
	public static String MachineIdUtil_cannot_create_machine_id;
	public static String StorageServiceImpl_cannot_create_log_file_by_path;

	public static String JsonBuilder_cannot_build_json;
	
	public static String TransferService_error_dir_cannot_be_created;
	public static String TransferService_error_file_cannot_be_created;
	public static String TransferService_error_file_does_not_exist;
	public static String TransferService_error_file_tree;
	public static String TransferService_error_file_cannot_be_moved;
	public static String TransferService_error_zip_cannot_be_send;
	public static String TransferService_internal_error;
	public static String TransferService_error_resource_locked;
	public static String TransferService_error_resource_canot_be_unlocked;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
