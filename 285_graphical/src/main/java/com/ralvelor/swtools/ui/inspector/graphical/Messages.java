/*
 * Supplies the user-facing text for the graphical property editors and the navigation tree as
 * public String fields on a Messages object. The static SWT_SINGLETON is built once, when the
 * class is initialized, by the SWT factory proxy for the default locale, and it may be null. get()
 * returns the singleton when it exists and otherwise asks the proxy for a localized instance of
 * the same bundle. Callers therefore read strings through get() rather than through the constant,
 * so their code works whether or not the singleton was created. Every field starts with the same
 * marker text, which stays visible wherever the object's creator leaves that field unassigned.
 */
package com.ralvelor.swtools.ui.inspector.graphical;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * The Class Messages for generic swt inspector controls (property editors) 
 * it contains both static and localized strings used by the editors
 */
@NonNullByDefault
public class Messages extends NLS {

	/**
	 * Base name passed to both factory calls, so the singleton and the fallback from get() are
	 * resolved from the same bundle; changing it redirects both lookups at once.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.ui.inspector.graphical.messages"; //$NON-NLS-1$

	/** The Constant SWT_SINGLETON holds a singleton instance if available or null if it is not registered in current application. */
	@Nullable
	public static final Messages SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME,
			Locale.getDefault(), Messages.class);

	/**
	 * Gets the singleton implementation or a default localized one
	 * @return the instance
	 */
	public static Messages get() {
		// When SWT_SINGLETON is null, the proxy is asked again on each call, because no fallback
		// instance is cached in this class; code that reads many strings can hold on to the
		// returned object instead of calling get() repeatedly. When the singleton is non-null, the
		// same object comes back every time.
		final Messages res = SWT_SINGLETON == null ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME,
				Messages.class) : SWT_SINGLETON;
		// This check only runs when assertions are enabled; without them, a null from the proxy
		// would reach callers despite the non-null default that @NonNullByDefault declares for the
		// return type.
		assert res != null;

		return res;
	}

	/**
	 * These are instance fields, unlike the static fields of a typical NLS subclass, so their
	 * values must be read from the object returned by get(). They are also non-final, which leaves
	 * them assignable after construction.
	 */
	public String AbstractSWTPropertyEditor_Automatic_OFF_Tooltip = "!!!MISSING MSG!!!";
	public String AbstractSWTPropertyEditor_Automatic_ON_Tooltip = "!!!MISSING MSG!!!";
	public String AbstractSWTPropertyEditor_DebugMessage_UnsupporteedTextMode = "!!!MISSING MSG!!!";
	public String AbstractSWTPropertyEditor_DecorationDescription_CustomValue = "!!!MISSING MSG!!!";
	public String AbstractSWTPropertyEditor_DecorationDescription_DropDownCustomValue = "!!!MISSING MSG!!!";
	public String AbstractSWTPropertyEditor_DecorationDescription_RecommendedValue = "!!!MISSING MSG!!!";
	public String AbstractSWTPropertyEditor_DisabledInBasic = "!!!MISSING MSG!!!";
	public String AbstractSWTPropertyEditor_MsgChangeAutomaticFail_Text = "!!!MISSING MSG!!!";
	public String AbstractSWTPropertyEditor_MsgChangeAutomaticFail_Title = "!!!MISSING MSG!!!";
	/**
	 * Entries are grouped by the editor-name prefix in front of the underscore, mostly in
	 * alphabetical order. A new message is added as another public String field that starts with
	 * the same marker, so a message that never gets assigned is easy to spot in the UI.
	 */
	public String ButtonEnumGraphicalEditor_NotSet = "!!!MISSING MSG!!!";
	public String ComboInstatntSearchEditor_CustomValueTextPrefix = "!!!MISSING MSG!!!";
	public String ComboInstatntSearchGraphicEditor_InheritedBtn_ToolTip = "!!!MISSING MSG!!!";
	public String ComboInstatntSearchGraphicEditor_InheritedLinkedBtn_ToolTip = "!!!MISSING MSG!!!";
	public String ComboInstatntSearchGraphicEditor_PinSharing_ToolTip = "!!!MISSING MSG!!!";
	public String EditboxWithButtonArrayEditor_IllegalArgumentException = "!!!MISSING MSG!!!";
	public String EditboxWithButtonArrayEditor_switchButtonTextOff = "!!!MISSING MSG!!!";
	public String EditboxWithButtonArrayEditor_switchButtonTextOn = "!!!MISSING MSG!!!";
	/**
	 * The MasterDetailEditor group is the largest and mixes several kinds of text: tooltips,
	 * popup-menu labels, dialog titles and texts, undo labels and column names.
	 */
	public String MasterDetailEditor_AddingNewItemProgressDialog = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_AddTooltip = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_Comment = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_ConfirmDialogCreateLimitItemSizeInOneStep = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_ConfirmDialogCreateLimitItemSizeInOneStep_header = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_ConfirmDialog = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_ConfirmDialogLastItem = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_DeleteTooltip = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_DeleteTooltipWithRowId = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_EllipsisTooltip = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_EnableAutomaticInPinsTool = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_ErrorDialog = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_ErrorDialogValueNotNumber = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_ErrorDialogValueAboveMaximum = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_ErrorDialogValueUnderMinimum = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_ErrorMoveUpDownDialogText = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_ErrorMoveUpDownDialogTitle = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_Help_info_label_for_detail_pane = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_Highlighting = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_indexColumn_tooltip = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_IndexColumnName = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_IndexColumnNameForGroup = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_MoveDisableReason = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_MoveDownTooltip = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_MoveUpTooltip = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_PinProperties = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_PinsForFunction = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_PinSharingDisable = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_PinSharingEnable = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_PopupMenuDeleteItem = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_PopupMenuInsertItem = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_PopupMenuMoveItemDown = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_PopupMenuMoveItemUp = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_PopupMenuSetWholeColumn = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_PopupMenuResetWholeColumn = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_RefreshTables = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_ResetPeripheralAndSignalOnPin = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_ResetPeripheralAndSignalOnPinNotAvailable = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_ResetPeripheralAndSignalOnPinTooltip = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_SpinnerTooltip = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_Undo_Delete = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_Undo_Insert = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_Undo_MoveDown = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_Undo_MoveUp = "!!!MISSING MSG!!!";
	public String MasterDetailEditor_UpdateValuesInTable = "!!!MISSING MSG!!!";
	/**
	 * Radio, radix, external-run and table editing-support messages follow in the same
	 * prefix-grouped layout.
	 */
	public String RadioGraphicalEditor_ApplyButton = "!!!MISSING MSG!!!";
	public String RadioGraphicalEditor_CustomBitfieldValue = "!!!MISSING MSG!!!";
	public String RadixGraphicalEditor_Copy = "!!!MISSING MSG!!!";
	public String RadixGraphicalEditor_Cut = "!!!MISSING MSG!!!";
	public String RadixGraphicalEditor_Paste = "!!!MISSING MSG!!!";
	public String RadixGraphicalEditor_ShowAsBIN = "!!!MISSING MSG!!!";
	public String RadixGraphicalEditor_ShowAsDEC = "!!!MISSING MSG!!!";
	public String RadixGraphicalEditor_ShowAsHex = "!!!MISSING MSG!!!";
	public String RadixGraphicalEditor_ShowAsOCT = "!!!MISSING MSG!!!";
	public String RunXtrnDllGraficalEditor_Action = "!!!MISSING MSG!!!";
	public String RunXtrnDllGraficalEditor_JobNameRunCommand = "!!!MISSING MSG!!!";
	public String TablePropertyEditingSupport_NotApplicableValue = "!!!MISSING MSG!!!";
	public String TablePropertyEditingSupport_StringListNumberOfLines = "!!!MISSING MSG!!!";
	public String TablePropertyEditingSupport_StringListZeroLines = "!!!MISSING MSG!!!";

	/**
	 * Navigation tree labels and tooltips sit apart from the editor messages above, and they
	 * follow the same declaration and default-value pattern.
	 */
	public String NavigationTree_CollapseAll = "!!!MISSING MSG!!!";
	public String NavigationTree_ExpandAll = "!!!MISSING MSG!!!";
	public String NavigationTree_HideTreeTooltip = "!!!MISSING MSG!!!";
	public String NavigationTree_ShowTreeTooltip = "!!!MISSING MSG!!!";
}
