/*
 * Holds localized strings that NLS.initializeMessages fills at class load from the properties
 * bundle named by BUNDLE_NAME, one entry per public static field.
 */
package com.ralvelor.s32ds.rcp.collateral.core.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.rcp.collateral.core.internal.messages"; //$NON-NLS-1$

	public static String CollatorRegistryCompilerWarning_CollateralResourceMustHaveResourceType;
	
	public static String CollateralRegistryImplementation_IdForCollateralObjectCannotBeNull;
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
