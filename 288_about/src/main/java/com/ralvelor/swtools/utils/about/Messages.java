/*
 * Fills the static String field from the messages properties bundle, matched by field name, when
 * the class first loads.
 */
package com.ralvelor.swtools.utils.about;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ralvelor.swtools.utils.about.messages"; //$NON-NLS-1$

	private Messages() {
	}

	public static String SwToolsSystemSummarySectionUCT_ReleaseText;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
