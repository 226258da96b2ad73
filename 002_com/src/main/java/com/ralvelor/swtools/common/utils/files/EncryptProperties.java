/*
 * Holds the key string used by UtilsDecryption; NLS.initializeMessages fills the public static
 * field from the named message bundle when the class loads.
 */
package com.ralvelor.swtools.common.utils.files;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.osgi.util.NLS;

public class EncryptProperties {

	private static final String BUNDLE_NAME = "com.ralvelor.swtools.common.utils.files.application"; //$NON-NLS-1$

	@NonNull
	public static String KEY = "";

	static {
		NLS.initializeMessages(BUNDLE_NAME, EncryptProperties.class);
	}

	private EncryptProperties() {
	}
}
