/*
 * Holds localized message strings as static fields. When the class loads, the NLS base class fills
 * each field from a properties bundle whose keys match the field names.
 */
package com.ralvelor.s32ds.ext.sirius.internal.widgets;

import org.eclipse.osgi.util.NLS;

/**
 * Messages class
 * 
 */

public class Messages extends NLS {
	
	//Bundle name
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.sirius.internal.widgets.messages";
	public static String TextButtonGroupController_ellipsis;
	public static String TextButtonGroupController_feature_is_unsettable;
	public static String TextButtonGroupController_feature_not_found;

	
	static {
		// load message values from bundle file
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
