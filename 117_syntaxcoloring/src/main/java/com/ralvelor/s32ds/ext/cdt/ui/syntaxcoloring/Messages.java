package com.ralvelor.s32ds.ext.cdt.ui.syntaxcoloring;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	public static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.cdt.ui.syntaxcoloring.messages"; //$NON-NLS-1$

	/**
	 * Field names must match keys in the bundle; NLS fills them when the class loads.
	 */
	public static String OpenReferenceAction_0;
	public static String OpenReferenceAction_label;

	/**
	 * The `message bundle group` of strings related to the {@link OpenReferenceAction}.
	 */
	public static final String OpenReferenceAction = "OpenReferenceAction_"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
