/*
 * Loads localized UI texts into its public static fields from the messages bundle once, when the
 * class is first initialized.
 */
package com.ralvelor.swtools.gtm.controller;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.gtm.controller.messages"; //$NON-NLS-1$

	/**
	 * Each field's name is the key looked up in the bundle.
	 */
	public static String ApplyUseCase = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String OpenDocumentationInBrowser = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
