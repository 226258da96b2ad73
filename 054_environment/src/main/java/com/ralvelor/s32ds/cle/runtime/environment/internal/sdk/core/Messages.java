/*
 * Holds localized message templates. When the class loads, the static initializer fills each
 * public static String field from the key of the same name in the resource bundle at BASE_NAME.
 */
package com.ralvelor.s32ds.cle.runtime.environment.internal.sdk.core;

import org.eclipse.osgi.util.NLS;

/**
 * Messages for NLS (National Language Support)
 */
@SuppressWarnings("javadoc")
public class Messages {
	private static final String BASE_NAME = "com.ralvelor.s32ds.cle.runtime.environment.internal.sdk.core.messages"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BASE_NAME, Messages.class);
	}

	private Messages() {}
	
	/**
	 * These templates are formatted with NLS.bind using environment and SDK ids.
	 */
	public static String EnvironmentSdkDescriptors_register_descriptor_message;
	public static String EnvironmentSdkDescriptors_unregister_descriptor_message;
	public static String EnvironmentSdkDescriptors_unregister_descriptors_message;
}
