/*
 * When the class initialises, NLS fills each public static String field from the properties bundle
 * entry with the same key.
 */
package com.ralvelor.s32ds.gte.apukernel.design;

import org.eclipse.osgi.util.NLS;

/**
 * Utility class for messages usage based on NLS.
 */
public class DesignMessages extends NLS {
	/**
	 * Bundle base name; every field name below must match a key in it.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.gte.apukernel.design.design_messages"; //$NON-NLS-1$

	public static String ApuKernelRepresenter_label;
	
	/**
	 * Texts for the usages warning dialog opened by FindKernelUsagesUtil.
	 */
	public static String DeleteKernelAction_usages_found;
	public static String DeleteKernelAction_warning;
	public static String DeleteKernelAction_Cancel_recommended;
	public static String DeleteKernelAction_Ignore_and_continue;
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, DesignMessages.class);
	}

	private DesignMessages() {
		/* Prevent instantiation. */
	}
}
