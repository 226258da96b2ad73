/*
 * Holds localized message strings; NLS fills the public static fields from a properties bundle.
 */
package com.ralvelor.s32ds.cle.runtime.toolchain.internal.sdk.core;

import org.eclipse.osgi.util.NLS;

public class Messages {
	
	private static final String BASE_NAME = "com.ralvelor.s32ds.cle.runtime.toolchain.internal.sdk.core.messages"; //$NON-NLS-1$

	public static String ToolChainSdkDescriptors_register_descriptor_message;
	public static String ToolChainSdkDescriptors_unregister_descriptor_message;
	public static String ToolChainSdkDescriptors_unregister_descriptors_message;
	
	static {
	    // Runs once when the class loads, filling each public static field from the key of the
	    // same name under BASE_NAME.
	    NLS.initializeMessages(BASE_NAME, Messages.class);
	}

	private Messages () {
		
	}
}
