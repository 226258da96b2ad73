/*
 * Holds the localized strings for the connection panels as public static fields, which the Eclipse
 * NLS loader fills from a properties bundle when the class is first used. Each field name is the
 * key looked up in that bundle, so renaming a field needs the same key change in the bundle.
 */
package com.ralvelor.swtools.mem.validation.connections.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle, resolved through the class loader with locale suffixes.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.mem.validation.connections.ui.messages"; //$NON-NLS-1$
	/**
	 * Each initial value stays only when the bundle has no entry for that field's key, which makes
	 * the gap visible in the UI.
	 */
	public static String ClockFrequency = "!!!MISSING MSG!!!";
	public static String MHzLabel = "!!!MISSING MSG!!!";
	public static String EthernetConnLabel = "!!!MISSING MSG!!!";
	public static String HostIPLabel = "!!!MISSING MSG!!!";
	public static String RefreshBtnTooltipMsg = "!!!MISSING MSG!!!";
	public static String SelectComPortLabel = "!!!MISSING MSG!!!";
	public static String SecureSerialBootLabel = "!!!MISSING MSG!!!";
	public static String BrowseSecuredApplicationLabel = "!!!MISSING MSG!!!";
	public static String SerialNrPlaceholder = "!!!MISSING MSG!!!";
	public static String UsbConnLabel = "!!!MISSING MSG!!!";
	public static String UsbSerialLabel = "!!!MISSING MSG!!!";
	public static String ERR_USB_PORT_NOT_SPECIFIED = "!!!MISSING MSG!!!";
	public static String SECURED_PATH_NOT_SPECIFIED = "!!!MISSING MSG!!!";
	public static String UNDEFINED_PORT_NAME = "!!!MISSING MSG!!!";
	public static String PythonNotFound = "!!!MISSING MSG!!!";
	public static String COM_PORTS_SCAN_MESSAGE = "!!!MISSING MSG!!!";
	public static String PORT_NAME_NOT_FOUND = "!!!MISSING MSG!!!";
	public static String COM_PORT_NOT_FOUND = "!!!MISSING MSG!!!";
	public static String SCANNING_COMPLETE = "!!!MISSING MSG!!!";
	public static String INVALID_FILE_PATH_OR_EXTENSION = "!!!MISSING MSG!!!";
	
	
	public static String ExportButtonLabel = "!!!MISSING MSG!!!";
	public static String DirectoryDialogText = "!!!MISSING MSG!!!";
	public static String INVALID_DIRECTORY_MSG = "!!!MISSING MSG!!!";
	public static String ExportInfoTooltip = "!!!MISSING MSG!!!";
	public static String BrowseBtnTooltip = "!!!MISSING MSG!!!";
	
	public static String ProbeConnected = "!!!MISSING MSG!!!";
	public static String ProbeDisconnected = "!!!MISSING MSG!!!";
	public static String ConnectionTest = "!!!MISSING MSG!!!";
	public static String InvalidMACAddress = "!!!MISSING MSG!!!";
	public static String ScanAvailableUSB = "!!!MISSING MSG!!!";
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private constructor: the class is used only through its static fields.
	 */
	private Messages() {}
}
