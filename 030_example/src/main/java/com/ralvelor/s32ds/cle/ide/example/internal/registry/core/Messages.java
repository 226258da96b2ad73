/*
 * Binds localized message text from the messages resource bundle to static String fields once,
 * when the class initializes.
 */
package com.ralvelor.s32ds.cle.ide.example.internal.registry.core;

import org.eclipse.osgi.util.NLS;

/**
 * Messages class
 *
 */
public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.ide.example.internal.registry.core.messages"; //$NON-NLS-1$


	
	/**
	 * Assigned by NLS.initializeMessages from the bundle entry whose key equals this field's name.
	 */
	public static String ExampleProjectLoader_CannotReadXML;


	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
