/*
 * Supplies the DDR integration's user-facing strings. When the class loads, the static block calls
 * NLS.initializeMessages, which fills each public static String field from the properties bundle
 * named by BUNDLE_NAME. Bundle keys are matched to field names, so renaming a field means renaming
 * its key as well.
 */
package com.ralvelor.swtools.mem.validation.integration.ddr;

import org.eclipse.osgi.util.NLS;

/**
 * NLS messages class
 * 
 */
public class Messages extends NLS {
	/**
	 * Dotted base name of the bundle; NLS resolves it to a messages properties file in this
	 * package's folder.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.mem.validation.integration.ddr.messages"; //$NON-NLS-1$
	public static String CodeGenerationFailed = ""; //$NON-NLS-1$
	public static String CodeGenerationSuccess = ""; //$NON-NLS-1$
	public static String CodeGenerationWarnings = ""; //$NON-NLS-1$

	public static String ImportDDRConfigDialog_0 = "";
	public static String ImportDDRConfigDialog_BrowseLabel = "";
	public static String ImportDDRConfigDialog_DefaultFileExtension = "";
	public static String ImportDDRConfigDialog_FileInputLabel = "";
	public static String ImportDDRConfigDialog_FileInputTooltip = "";
	public static String ImportDDRConfigDialog_1 = "";
	public static String ImportDDRConfigDialog_2 = "";
	
	public static String ImportDDRTargetFailed = "";
	public static String ImportDDRTargetFailedTimeout = "";
	public static String ImportDDRTargetFailedTitle = "";

	public static String ReportLabel = "";
	public static String ReportFileDialogTitle = "";
	public static String DefaultFileReportName = "";

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is used only through its static fields.
	 */
	private Messages() {
	}
}
