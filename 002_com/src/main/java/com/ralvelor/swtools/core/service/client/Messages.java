/*
 * Declares localized message strings for the service client. NLS fills each public static String
 * field from the bundle by matching the field name to a key, so renaming a field also requires
 * renaming its key in the properties file.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import org.eclipse.osgi.util.NLS;

@NonNullByDefault
public class Messages extends NLS {
	
	/**
	 * Bundle base name, resolved by NLS to messages.properties (and locale variants) in this
	 * package.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.core.service.client.messages"; //$NON-NLS-1$

	/**
	 * The initializer text shows up wherever a field is never assigned from the bundle. Field
	 * names must stay public static non-final Strings for NLS to assign them.
	 */
	public static String BeanLoaderService_XSLLoadErrorMessage = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	  	
	public static String CompClient_CompleteComponentTransaction = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String CompClient_ComponentHasDiffCompID = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String CompClient_PerfMeasure_SetValueTook = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String CompClient_SetValueUnknownObjectClass = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPEclient_EnableNewComponentInConfiguration = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPEclient_Debug_CouldNotAddComponentOnService = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPEclient_Debug_ProjectLoadedSuccessfully = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPEclient_Debug_StartingLoadingProject = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPEclient_Debug_UnsupportedObjectType = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPEclient_Performance_Action_GetProjectInfo = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPEclient_Performance_Action_MemoryAllocatedConfigurationSwitched = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPEclient_Performance_Action_ProjectLoadTime = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPEclient_Performance_Action_SetActiveConfiguration = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPEclient_Performance_Action_Updating = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPEclient_Performance_Service_GetAllocatedMemory = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPEclient_Performance_Service_SetActiveConfiguration = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ProjectPEclient_Task_SynchronizingWithService = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private constructor; the class only holds static fields and is never instantiated.
	 */
	private Messages() {/* empty */}
}
