/*
 * Holds the user-facing texts of the SDK component dialogs and viewer as static String fields,
 * which the NLS class fills from a properties bundle when the class is first loaded; callers just
 * read the fields.
 */
package com.ralvelor.s32ds.cle.uct.core;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the SDK component management dialogs. NLS fills each public static String field from
 * the bundle key of the same name.
 */
public class Messages extends NLS {

	/**
	 * NLS resolves this base name to messages.properties in this package, trying locale variants
	 * such as messages_de.properties first.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.uct.core.messages"; //$NON-NLS-1$

	/**
	 * Each field name is its bundle key, so renaming a field means renaming the key too; a field
	 * whose key is missing gets NLS's missing-message text instead of null.
	 */
	public static String AddDependenciesDialog_Title;
	public static String AddDependenciesDialog_PeripheralsMessage;

	public static String ComponentsDialog_AddRemoveComponentInfo;
	public static String ComponentsDialog_AutomaticAddRemoveComponent;
	public static String ComponentsDialog_AutomaticAddRemoveComponentTooltip;
	public static String ComponentsDialog_AvailSDKComp;
	public static String ComponentsDialog_CopySources;
	public static String ComponentsDialog_CopySourcesInWorkspace;
	public static String ComponentsDialog_IdentifiedSdk;
	public static String ComponentsDialog_ImportOtherFiles;
	public static String ComponentsDialog_ManageSDKComp;
	public static String ComponentsDialog_ManageSDKCompWithProject;
	public static String ComponentsDialog_NoProjectFound;
	public static String ComponentsDialog_OpenConfig;
	public static String ComponentsDialog_OtherFilesWillBeImported;
	public static String ComponentsDialog_SDKCompManag;
	public static String ComponentsDialog_UnsatisfiedDep;

	public static String IdentifiableViewer_AutomaticImport;
	public static String IdentifiableViewer_ClearFilter;
	public static String IdentifiableViewer_CollapseAll;
	public static String IdentifiableViewer_DeselAll;
	public static String IdentifiableViewer_Error;
	public static String IdentifiableViewer_ExLoadedFrom;
	public static String IdentifiableViewer_ExpandAll;
	public static String IdentifiableViewer_Name;
	public static String IdentifiableViewer_NotFoundLinkedPrj;
	public static String IdentifiableViewer_SelAll;
	public static String IdentifiableViewer_SelItemNotAvail;
	public static String IdentifiableViewer_TypeToFilter;
	public static String IdentifiableViewer_UnselOtherComp;
	public static String IdentifiableViewer_Version;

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
