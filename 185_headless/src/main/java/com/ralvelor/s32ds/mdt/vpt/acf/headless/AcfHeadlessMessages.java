/*
 * Holds the localized texts for the headless scanner's error messages and for its job name and
 * progress sub-tasks. The static initializer fills each public String field from the properties
 * bundle whose entry key matches the field name.
 */
package com.ralvelor.s32ds.mdt.vpt.acf.headless;

import org.eclipse.osgi.util.NLS;

public class AcfHeadlessMessages extends NLS {

	/**
	 * Resolved by NLS as the headless_messages properties file in this package.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.vpt.acf.headless.headless_messages"; //$NON-NLS-1$

	public static String AcfHeadless_e_kernel_root_folder_undefined;

	public static String AcfHeadless_e_kernel_root_folder_not_a_dir;

	public static String AcfHeadless_e_kernel_root_folder_not_readable;

	public static String AcfHeadless_e_kernel_info_file_not_readable;

	public static String AcfHeadless_e_kernel_output_folder_undefined;

	public static String AcfHeadless_e_kernel_output_folder_not_a_dir;

	public static String AcfHeadless_e_kernel_output_folder_not_writable;

	/**
	 * Job name shown for AcfKernelScannerJob; the three fields after it label its collecting,
	 * scanning and storing sub-tasks.
	 */
	public static String AcfKernelScannerJob_name;

	public static String AcfKernelScannerJob_sub_collecting;

	public static String AcfKernelScannerJob_sub_scanning;

	public static String AcfKernelScannerJob_sub_storing;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, AcfHeadlessMessages.class);
	}

	/**
	 * Private so the class serves only as a holder of static fields.
	 */
	private AcfHeadlessMessages() {
	}
}
