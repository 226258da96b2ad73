package com.ralvelor.swtools.ui.inspector;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import org.eclipse.osgi.util.NLS;

/**
 * Static strings of the inspector view and its editors.<br>
 * NLS.initializeMessages fills the static fields by matching field names to keys in the
 * inspectorstrings.properties file of this package. The initializer text stays unless loading
 * assigns a value.<br>
 * Usage : <code>InspectorStrings.msg1</code>
 */
@NonNullByDefault
public class InspectorStrings extends NLS {
	// Definition of the file associated.
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.ui.inspector.inspectorstrings"; //$NON-NLS-1$

	public static String InspectorView_Backward = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspectorView_BackwardTo = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspectorView_ChangeVisibilityTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspectorView_CollapseAll = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspectorView_ExpandAll = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspectorView_ExportBoardCfgPopUpLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspectorView_Forward = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspectorView_ForwardTo = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspectorView_GraphicalMode = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspectorView_InspectorThreadName = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspectorView_LightErrorsOverride = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspectorView_MenuOpenPinnedView = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspectorView_MenuTabsView = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InspectorView_SaveComponentAsTemplate = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String PropertyView_InspectorChangePropertyThreadName = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String PropertyView_InternalError_GetValueIndex = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String StringsEditor_BtnCancel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String StringsEditor_BtnOK = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String StringsEditor_StringListEditor = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String VIEW_COMPONENT_INSPECTOR = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String VIEW_CONFIGURATION_INSPECTOR = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	static {
		// init of the bundle messages
		NLS.initializeMessages(BUNDLE_NAME, InspectorStrings.class);
	}

	// Private constructor
	private InspectorStrings() {
	}
}
