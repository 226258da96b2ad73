/*
 * NLS fills the static String fields below with texts from the BASE_NAME bundle when this class
 * loads.
 */
package com.ralvelor.s32ds.cle.runtime.symbol.internal.sdk.core;

import org.eclipse.osgi.util.NLS;

/**
 *	Utility class used to externalize Strings.
 */
public class Messages
{
	private static final String	BASE_NAME	= "com.ralvelor.s32ds.cle.runtime.symbol.internal.sdk.core.messages";	//$NON-NLS-1$
	
	/**
	 * Each field name must equal a bundle key, since NLS matches them by name.
	 */
	public static String SymbolSdkDescriptors_register_descriptor_message;
	public static String SymbolSdkDescriptors_unregister_descriptor_message;
	public static String SymbolSdkDescriptors_unregister_descriptors_message;
	
	static
	{
		NLS.initializeMessages(BASE_NAME, Messages.class);
	}
	
	private Messages()
	{
		// Prevent instantiation
	}
}
