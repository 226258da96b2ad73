/*
 * Localized message holder: when the class loads, the static block has NLS assign each public
 * static String field the value stored under the same key in the messages bundle.
 */
package com.ralvelor.s32ds.cle.ide.example.internal.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.ide.example.internal.core.messages"; //$NON-NLS-1$
	
	public static String ExampleProjectFacade_categoryHasUndefinedParent;
	public static String ExampleProjectFacade_undefinedDevice;
	public static String ExampleProjectFacade_undefinedFamily;
	public static String ExampleProjectFacade_undefinedCore;
	/**
	 * Bound by ExampleProjectLoader with an example id and its unknown category id.
	 */
	public static String ExampleProjectLoader_exampleHasUndefinedCategory;
	
	static {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

	private Messages() {}
}
