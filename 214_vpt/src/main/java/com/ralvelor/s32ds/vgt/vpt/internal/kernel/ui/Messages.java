/*
 * Holds the localized UI strings for the kernel project wizard and the kernel selection dialog.
 * The static initializer has NLS fill every public static String field from the messages bundle,
 * matching each field name to a key.
 */
package com.ralvelor.s32ds.vgt.vpt.internal.kernel.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized strings utility class.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.vgt.vpt.internal.kernel.ui.messages"; //$NON-NLS-1$
	public static String VKernelUI_error;
	public static String VKernelUI_select_kernel;
	public static String VKernelUI_enter_kernel_name_prefix_or_pattern;
	public static String VKernelProjectWizard_title;
	public static String VKernelProjectWizard_projectPage_title;
	public static String VKernelProjectWizard_projectPage_description;
	public static String VKernelProjectWizard_modelPage_title;
	public static String VKernelProjectWizard_modelPage_description;
	
	public static String KernelSelectionLabelProvider_vsdk;
	public static String KernelSelectionLabelProvider_external;
	public static String KernelSelectionLabelProvider_kernel_label;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	/**
	 * These fields are declared after the static block but have no initializers, so class
	 * initialization does not overwrite the values NLS has already assigned to them.
	 */
	public static String KernelDuplicateFilter_duplicates_found_title;
	public static String KernelDuplicateFilter_duplicates_found;
	public static String KernelListFilteredSelectionDialog_add_kernels_title;
	public static String KernelListFilteredSelectionDialog_filling_list;
	private Messages() {
	}
}
