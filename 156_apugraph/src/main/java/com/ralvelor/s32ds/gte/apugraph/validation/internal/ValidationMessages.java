/*
 * Holds validation message texts as static fields, filled from a properties bundle by the Eclipse
 * NLS mechanism when the class is first loaded.
 */
package com.ralvelor.s32ds.gte.apugraph.validation.internal;

import org.eclipse.osgi.util.NLS;

public class ValidationMessages extends NLS {

	/**
	 * Base name of the properties bundle; NLS assigns each public static String field the value
	 * whose key matches the field's name.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.gte.apugraph.validation.internal.validation_messages"; //$NON-NLS-1$

	public static String Apex2GraphLoopValidator_loop_occurred;
	public static String Apex2GraphLoopValidator_loop_occurred_between;
	public static String Apex2GraphLoopValidator_recursion_occurred;
    public static String LimitOfSourcesIsExceeded;
    public static String LimitOfSinksIsExceeded;
    public static String LimitOfKernelsIsExceeded;
    public static String ReconcileKernelAction_kernel_info_not_found;
    public static String ReconcileKernelAction_warning_kernels_have_been_removed_reason;
    public static String LimitOfConnectionsIsExceeded;
    public static String MemoryPartsOfPortsAreNotEqual;
    public static String PortInfoForInputIsNotFound;
    public static String PortInfoForOutputIsNotFound;
    public static String KernelPortForPortInfoIsNotFound;

	/**
	 * Private constructor keeps the class from being instantiated; callers only read the static
	 * fields.
	 */
	private ValidationMessages() {
	}

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ValidationMessages.class);
	}
}
