/*
 * Holds localized text as public static String fields, each filled by NLS when the class loads
 * from the messages properties bundle, whose keys must match the field names; HtmlTemplateUtil
 * reads the three HtmlTemplateUtil_ fields as its error text.
 */
package com.ralvelor.s32ds.rcp.collateral.generator.html;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/**
	 * Base name of the properties file that NLS loads, found in this package.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.rcp.collateral.generator.html.messages"; //$NON-NLS-1$

	public static String LabelSupport;
	public static String LabelCollateral;
	public static String LabelFeatures;
	public static String LabelGettingStarted;
	public static String LabelPackages;
	public static String LabelResources;
	
	public static String CollateralResourceNotDefined_Error;
	public static String CollateralResourcesServerContentPath_isNull;
	public static String CollateralResourcesServerContentPath_wrongActionUrl;
	public static String HtmlGeneratorActivator_ModularInstallerServiceIsNull;
	public static String HtmlTemplateUtil_FileIdNotFile;
	public static String HtmlTemplateUtil_FileNotExist;
	public static String HtmlTemplateUtil_NoReadRights;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
