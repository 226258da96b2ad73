/*
 * Supplies localized UI strings through Eclipse NLS. The static block binds each public static
 * String field to the key of the same name in the messages bundle when the class is first loaded.
 * A field is filled only if its key exists in the bundle. Callers read the fields directly as
 * constants, and the private constructor prevents instances.
 */
package com.ralvelor.swtools.ddr;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * NLS resolves this base name to the messages properties files in this package.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.ddr.messages"; //$NON-NLS-1$
	public static String ConfigurationTreeView_ConfigurationReloaded_Job;
	public static String ConfigurationTreeView_ExpandCollapse_ButtonTooltip;
	public static String ConfigurationTreeView_GenerateUISettings_Job;
	public static String ConfigurationTreeView_ModeLabel_Text;
	public static String ConfigurationTreeView_UpdateDataModel_JobName;
	public static String DDRController_ControlMap_Init;
	public static String DDRController_ControlMap_InitJob;
	public static String DDRController_UpdateStorage;
	public static String DefaultViewName;
	public static String DeviceControllersView_AvailableComponents_SectionExpandedState;
	public static String DeviceControllersView_AvailableComponents_SectionTitle;
	public static String DeviceControllersView_ConfigurationReloaded_Job;
	public static String DeviceControllersView_ConfigurationReloaded_Listener;
	public static String DeviceControllersView_ConfiguredComponents_SectionTitle;
	public static String DeviceControllersView_RefreshGUI_Job;
	public static String DeviceControllersView_UpdateStorage_Job;
	public static String MenuItem_OpenView;
	public static String MenuItem_RemoveComponent;
	public static String RefreshJob;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Declared after the static block but with no initializer, so the value that NLS assigns
	 * during class initialization is not overwritten.
	 */
	public static String Error_MixedConfigurations;
	private Messages() {}
}
