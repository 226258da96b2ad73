/*
 * Supplies the localized UI texts for the graphical inspector as one Messages object whose public
 * String fields hold the texts. A shared instance is requested from SWTFactoryProxy once, when the
 * class is initialized, using the bundle base name and the default locale of that moment. get()
 * returns that instance, or asks the proxy for localized messages when it is null. Callers read
 * each text as a field of the returned object, so a text is reached by field name rather than by a
 * key string.
 */
package com.ralvelor.swtools.ui.inspector.graphical;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

@NonNullByDefault
public class Messages extends NLS {
	/**
	 * Base name of the message bundle: this class's package followed by the segment messages. It
	 * is passed both to the creation at class initialization and to the fallback lookup in get(),
	 * so the two paths name the same bundle. The NON-NLS marker keeps Eclipse's string
	 * externalization check from flagging the literal itself.
	 */
	private static final String					BUNDLE_NAME			= "com.ralvelor.swtools.ui.inspector.graphical.messages";						//$NON-NLS-1$

	/**
	 * Built once during class initialization with Locale.getDefault() as it is at that moment, so
	 * a later change of the default locale does not alter this instance. It may be null, and get()
	 * treats null as the signal to use the proxy's getLocalizedMessages instead.
	 */
	@Nullable
	public static final Messages				SWT_SINGLETON		= SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME,
																		Locale.getDefault(), Messages.class);

	/**
	 * Each text field starts as the same MISSING MSG marker, so a field that nothing later assigns
	 * shows that marker rather than null. The fields are public, non-final and per instance: when
	 * get() returns the shared instance, assigning one changes the text for every caller.
	 */
	public String								AbstractSWTPropertyEditor_Automatic_OFF_Tooltip				= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								AbstractSWTPropertyEditor_Automatic_ON_Tooltip				= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								AbstractSWTPropertyEditor_DebugMessage_UnsupporteedTextMode	= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								AbstractSWTPropertyEditor_DecorationDescription_CustomValue	= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								AbstractSWTPropertyEditor_DecorationDescription_DropDownCustomValue	= "!!!MISSING MSG!!!";	//$NON-NLS-1$
	public String								AbstractSWTPropertyEditor_DecorationDescription_RecommendedValue	= "!!!MISSING MSG!!!";	//$NON-NLS-1$
	public String								AbstractSWTPropertyEditor_DisabledInBasic					= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								AbstractSWTPropertyEditor_MsgChangeAutomaticFail_Text		= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								AbstractSWTPropertyEditor_MsgChangeAutomaticFail_Title		= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	/**
	 * Fields are grouped by the prefix before the first underscore. The NON-NLS marker on each
	 * line exempts the placeholder literal from externalization warnings.
	 */
	public String								ButtonEnumGraphicalEditor_NotSet							= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								ComboInstatntSearchEditor_CustomValueTextPrefix				= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	/**
	 * Renaming any field here changes the name that every reader of that text must use, and the
	 * compiler reports each direct reference that still uses the old name.
	 */
	public String								MasterDetailEditor_AddingNewItemProgressDialog				= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_AddTooltip								= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_Comment									= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_ConfirmDialogCreateLimitItemSizeInOneStep		= "!!!MISSING MSG!!!";	//$NON-NLS-1$
	public String								MasterDetailEditor_ConfirmDialogCreateLimitItemSizeInOneStep_header	= "!!!MISSING MSG!!!";	//$NON-NLS-1$
	public String								MasterDetailEditor_ConfirmDialog							= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_ConfirmDialogLastItem					= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_DeleteTooltip							= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_DeleteTooltipWithRowId					= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_EllipsisTooltip							= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_ErrorDialog								= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_ErrorDialogValueNotNumber				= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_ErrorDialogValueAboveMaximum				= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_ErrorDialogValueUnderMinimum				= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_ErrorMoveUpDownDialogText				= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_ErrorMoveUpDownDialogTitle				= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_Help_info_label_for_detail_pane			= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_Highlighting								= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_indexColumn_tooltip						= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_IndexColumnName							= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_IndexColumnNameForGroup					= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_MoveDisableReason						= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_MoveDownTooltip							= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_MoveUpTooltip							= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_PinProperties							= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_PinsForFunction							= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_PopupMenuDeleteItem						= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_PopupMenuInsertItem						= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_PopupMenuMoveItemDown					= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_PopupMenuMoveItemUp						= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_PopupMenuSetWholeColumn					= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_PopupMenuResetWholeColumn				= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_RefreshTables							= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_ResetPeripheralAndSignalOnPin			= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_ResetPeripheralAndSignalOnPinNotAvailable	= "!!!MISSING MSG!!!";	//$NON-NLS-1$
	public String								MasterDetailEditor_ResetPeripheralAndSignalOnPinTooltip		= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_SpinnerTooltip							= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_Undo_Delete								= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_Undo_Insert								= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_Undo_MoveDown							= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_Undo_MoveUp								= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								MasterDetailEditor_UpdateValuesInTable						= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								RadixGraphicalEditor_Copy									= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								RadixGraphicalEditor_Cut									= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								RadixGraphicalEditor_Paste									= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								RadixGraphicalEditor_ShowAsBIN								= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								RadixGraphicalEditor_ShowAsDEC								= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								RadixGraphicalEditor_ShowAsHex								= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								RadixGraphicalEditor_ShowAsOCT								= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								TablePropertyEditingSupport_NotApplicableValue				= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	/**
	 * The NavigationTree block follows TablePropertyEditingSupport, so the blocks are grouped by
	 * prefix but are not in alphabetical order.
	 */
	public String								NavigationTree_CollapseAll									= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								NavigationTree_ExpandAll									= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								NavigationTree_HideTreeTooltip								= "!!!MISSING MSG!!!";		//$NON-NLS-1$
	public String								NavigationTree_ShowTreeTooltip								= "!!!MISSING MSG!!!";		//$NON-NLS-1$

	/**
	 * Returns SWT_SINGLETON when it exists. Otherwise it calls getLocalizedMessages on the proxy
	 * on every call, so whether repeated calls share one object then depends on the proxy.
	 * NonNullByDefault on the class declares the result non-null.
	 */
	public static Messages get() {
		Messages res = SWT_SINGLETON == null
				? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class)
				: SWT_SINGLETON;
		// The assert runs only when the JVM has assertions enabled; without them, a null from the
		// proxy would be returned to the caller unchanged.
		assert res != null; //this should never be null
		return res;
	}
}
