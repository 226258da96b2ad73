/*
 * Localized texts of the USB probe connections, loaded from the connection messages bundle;
 * Debugger_connection_ui_pattern takes the serial and the connection name through NLS.bind.
 */
package com.ralvelor.s32ds.debug.ide.core.connection;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.core.connection.messages"; //$NON-NLS-1$

	public static String DebuggerEthernetDevices_no_method;
	public static String Debugger_connection_ui_pattern;
	public static String Debugger_no_device_accessor;
	public static String Debugger_no_device_descriptors;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {}
}
