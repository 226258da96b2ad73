/*
 * Loads localized strings from the messages resource bundle into the public static fields, matched
 * by field name, when the class is initialized.
 */
package com.ralvelor.s32ds.ext.emf.common.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.emf.common.internal.messages"; //$NON-NLS-1$
	
	public static String CopyPasteReferenceRestorer_callPointClass_null;
	public static String CopyPasteReferenceRestorer_owner_null;
	public static String CopyPasteReferenceRestorer_root_null;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
