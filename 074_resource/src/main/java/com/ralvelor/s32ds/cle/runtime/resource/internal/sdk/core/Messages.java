/*
 * Holds localized message strings that NLS fills from the messages bundle when the class loads.
 * The private constructor keeps the class a static holder.
 */
package com.ralvelor.s32ds.cle.runtime.resource.internal.sdk.core;

import org.eclipse.osgi.util.NLS;

public class Messages {

	private static final String BASE_NAME = "com.ralvelor.s32ds.cle.runtime.resource.internal.sdk.core.messages"; //$NON-NLS-1$

	/**
	 * Bound through NLS.bind with a resource ID and an SDK ID.
	 */
	public static String ResourceSdkDescriptors_register_descriptor_message;
	public static String ResourceSdkDescriptors_unregister_descriptor_message;
	/**
	 * Bound with the SDK ID as its only argument.
	 */
	public static String ResourceSdkDescriptors_unregister_descriptors_message;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BASE_NAME, Messages.class);
	}

	private Messages() {
	}
}
