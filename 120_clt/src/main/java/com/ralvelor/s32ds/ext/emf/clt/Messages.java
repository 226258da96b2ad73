/*
 * Holds localized strings that NLS fills at class initialization from the bundle named by
 * BUNDLE_NAME, matching keys to the public static field names.
 */
package com.ralvelor.s32ds.ext.emf.clt;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("javadoc")
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.emf.clt.messages"; //$NON-NLS-1$
	public static String CltEmf_license_failed;
    public static String CltEmf_license_couldnot_int_checker;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
