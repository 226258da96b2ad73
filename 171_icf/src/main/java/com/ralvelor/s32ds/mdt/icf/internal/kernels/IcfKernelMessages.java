/*
 * Holds the localized texts used by the kernel registry, registry manager, scanner and file
 * visitor. NLS fills each public static String field when the class loads, taking the value from
 * the properties bundle named by BUNDLE_NAME and matching bundle keys to field names.
 */
package com.ralvelor.s32ds.mdt.icf.internal.kernels;

import org.eclipse.osgi.util.NLS;

public class IcfKernelMessages extends NLS {
	/**
	 * Base name of the properties bundle. NLS gives a field with no matching key a missing-message
	 * text rather than leaving it null.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.icf.internal.kernels.krenels_messages"; //$NON-NLS-1$

	public static String IcfKernelRegistryImpl_cannot_find_kernel;

	public static String IcfKernelRegistryManagerImpl_child_directory_already_defined;
	public static String IcfKernelRegistryManagerImpl_invalid_path_0;
	public static String IcfKernelRegistryManagerImpl_kernel_directory_0_already_defined;
	public static String IcfKernelRegistryManagerImpl_kernel_directory_0_already_defined_by_1;
	public static String IcfKernelRegistryManagerImpl_kernel_root_already_defined;
	public static String IcfKernelRegistryManagerImpl_kernel_root_does_not_exist;
	public static String IcfKernelRegistryManagerImpl_kernel_root_is_not_directory;
	public static String IcfKernelRegistryManagerImpl_kernel_root_value_is_empty;
	public static String IcfKernelRegistryManagerImpl_parent_directory_already_defined;
	public static String IcfKernelRegistryManagerImpl_parent_kernels_directory_0_for_1_already_defined;

	public static String IcfKernelScaner_duplicate_kernel;
	public static String IcfKernelScaner_error_traversing;

	public static String IcfKernelScanerFileVisitor_error_parsing_kernel;
	public static String IcfKernelScanerFileVisitor_kernel_definition_not_found;
	public static String IcfKernelScanerFileVisitor_number_exceeded;

	static {
		NLS.initializeMessages(BUNDLE_NAME, IcfKernelMessages.class);
	}

	/**
	 * The class only carries static fields, so no instance is ever needed.
	 */
	private IcfKernelMessages() {
	}
}
