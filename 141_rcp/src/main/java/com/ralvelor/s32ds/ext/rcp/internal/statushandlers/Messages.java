/*
 * Holds the plug-in's localized texts. When the class is first loaded, NLS.initializeMessages
 * fills each public static String field from the properties bundle named by BUNDLE_NAME.
 */
package com.ralvelor.s32ds.ext.rcp.internal.statushandlers;

import org.eclipse.osgi.util.NLS;

/**
 * Class for NLS usage in the plugin.
 */
public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.rcp.internal.statushandlers.messages"; //$NON-NLS-1$

	/**
	 * Each field name must match a key in the bundle, or the field gets no text from it.
	 */
	public static String StatushandlersActivator_0_1_defined_more_than_once_in_2;
	public static String StatushandlersActivator_handler_0_declared_in_1_refers_to_unknown_id_2;
	public static String StatushandlersActivator_NEW_LINE;
	public static String StatushandlersActivator_status_handler_for_id;
	public static String StatushandlersActivator_status_handler_id;
	public static String StatushandlersActivator_unknown;
	public static String StatusHandlerService_status_handler_for_id_0_already_registered;
	public static String RcpStatusHandlers_status_handler_for_id_0_not_found;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
