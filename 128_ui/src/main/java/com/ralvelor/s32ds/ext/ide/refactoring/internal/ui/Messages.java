/*
 * Holds localized strings: when the class loads, the static block fills each public static String
 * field from the named properties bundle.
 */
package com.ralvelor.s32ds.ext.ide.refactoring.internal.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.ide.refactoring.internal.ui.messages"; //$NON-NLS-1$

	public static String IdeTextReplaceRefactoringHandler_replace_matches;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
