/*
 * Gives the graphical inspector editors their localized user-interface strings, one String field
 * per message key. Building an instance and filling it is left to SWTFactoryProxy.INSTANCE, which
 * is given the bundle name, the locale and this class. One instance is created eagerly for the SWT
 * variant. get() returns that instance, or asks the proxy for localized messages when the eager
 * one is null, so callers never touch the proxy directly.
 */
package com.ralvelor.swtools.ui.inspector.graphical;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * String messages definition class.
 * 
 */
public class Messages extends NLS {

    /**
     * BUNDLE_NAME is a compile-time constant, so it is already set when the SWT_SINGLETON
     * initializer below runs during class initialization. It is also passed again in the fallback
     * path of get(), so both paths resolve against the same bundle base name.
     */
    @NonNull
    private static final String BUNDLE_NAME = "com.ralvelor.swtools.ui.inspector.graphical.messages"; //$NON-NLS-1$

    /***
     * Singleton instance for SWT version.
     */
    public static final Messages SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(
             BUNDLE_NAME, Locale.getDefault(), Messages.class);

    /**
     * These fields are non-static, unlike the usual static NLS constants, so their values are read
     * through the instance returned by get(). Each field name doubles as the key handed over with
     * Messages.class, which means renaming a field also changes which message it receives.
     * Spellings such as "Unsupporteed", "Instatnt" and "Grafical" must therefore stay exactly as
     * they are.
     */
    public String AbstractSWTPropertyEditor_Automatic_OFF_Tooltip;
    public String AbstractSWTPropertyEditor_Automatic_ON_Tooltip;
    public String AbstractSWTPropertyEditor_DebugMessage_UnsupporteedTextMode;
    public String AbstractSWTPropertyEditor_DecorationDescription_CustomValue;
    public String AbstractSWTPropertyEditor_DecorationDescription_RecommendedValue;
    public String AbstractSWTPropertyEditor_DisabledInBasic;
    public String AbstractSWTPropertyEditor_MsgChangeAutomaticFail_Text;
    public String AbstractSWTPropertyEditor_MsgChangeAutomaticFail_Title;
    public String ButtonEnumGraphicalEditor_NotSet;
    public String ComboInstatntSearchEditor_CustomValueTextPrefix;
    public String ComboInstatntSearchGraphicEditor_InheritedBtn_ToolTip;
    public String ComboInstatntSearchGraphicEditor_InheritedLinkedBtn_ToolTip;
    public String ComboInstatntSearchGraphicEditor_PinSharing_ToolTip;
    public String EditboxWithButtonArrayEditor_IllegalArgumentException;
    public String EditboxWithButtonArrayEditor_switchButtonTextOff;
    public String EditboxWithButtonArrayEditor_switchButtonTextOn;
    public String MasterDetailEditor_AddingNewItemProgressDialog;
    public String MasterDetailEditor_AddTooltip;
    public String MasterDetailEditor_ConfirmDialogCreateLimitItemSizeInOneStep;
    public String MasterDetailEditor_ConfirmDialogCreateLimitItemSizeInOneStep_header;
    public String MasterDetailEditor_ConfirmDialog;
    public String MasterDetailEditor_ConfirmDialogLastItem;
    public String MasterDetailEditor_DeleteTooltip;
    public String MasterDetailEditor_DeleteTooltipWithRowId;
    public String MasterDetailEditor_EllipsisTooltip;
    public String MasterDetailEditor_EnableAutomaticInPinsTool;
    public String MasterDetailEditor_ErrorDialog;
    public String MasterDetailEditor_ErrorDialogValueNotNumber;
    public String MasterDetailEditor_ErrorDialogValueAboveMaximum;
    public String MasterDetailEditor_ErrorDialogValueUnderMinimum;
    public String MasterDetailEditor_ErrorMoveUpDownDialogText;
    public String MasterDetailEditor_ErrorMoveUpDownDialogTitle;
    public String MasterDetailEditor_Help_info_label_for_detail_pane;
    public String MasterDetailEditor_indexColumn_tooltip;
    public String MasterDetailEditor_IndexColumnName;
    public String MasterDetailEditor_IndexColumnNameForGroup;
    public String MasterDetailEditor_MoveDisableReason;
    public String MasterDetailEditor_MoveDownTooltip;
    public String MasterDetailEditor_MoveUpTooltip;
    public String MasterDetailEditor_PinProperties;
    public String MasterDetailEditor_PinsForFunction;
    public String MasterDetailEditor_PinSharingDisable;
    public String MasterDetailEditor_PinSharingEnable;
    public String MasterDetailEditor_PopupMenuDeleteItem;
    public String MasterDetailEditor_PopupMenuInsertItem;
    public String MasterDetailEditor_PopupMenuMoveItemDown;
    public String MasterDetailEditor_PopupMenuMoveItemUp;
    public String MasterDetailEditor_PopupMenuSetWholeColumn;
    public String MasterDetailEditor_PopupMenuResetWholeColumn;
    public String MasterDetailEditor_RefreshTables;
    public String MasterDetailEditor_ResetPeripheralAndSignalOnPin;
    public String MasterDetailEditor_ResetPeripheralAndSignalOnPinNotAvailable;
    public String MasterDetailEditor_ResetPeripheralAndSignalOnPinTooltip;
    public String MasterDetailEditor_SpinnerTooltip;
    public String MasterDetailEditor_Undo_Delete;
    public String MasterDetailEditor_Undo_Insert;
    public String MasterDetailEditor_Undo_MoveDown;
    public String MasterDetailEditor_Undo_MoveUp;
    public String MasterDetailEditor_UpdateValuesInTable;
    public String RadioGraphicalEditor_ApplyButton;
    public String RadioGraphicalEditor_CustomBitfieldValue;
    public String RadixGraphicalEditor_Copy;
    public String RadixGraphicalEditor_Cut;
    public String RadixGraphicalEditor_Paste;
    public String RadixGraphicalEditor_ShowAsBIN;
    public String RadixGraphicalEditor_ShowAsDEC;
    public String RadixGraphicalEditor_ShowAsHex;
    public String RadixGraphicalEditor_ShowAsOCT;
    public String RunXtrnDllGraficalEditor_Action;
    public String RunXtrnDllGraficalEditor_JobNameRunCommand;
    public String TablePropertyEditingSupport_NotApplicableValue;
    public String TablePropertyEditingSupport_StringListNumberOfLines;
    public String TablePropertyEditingSupport_StringListZeroLines;

    /**
     * The NavigationTree entries follow the same rule as those above, where the field name is the
     * key.
     */
    public String NavigationTree_CollapseAll;
    public String NavigationTree_ExpandAll;
    public String NavigationTree_HideTreeTooltip;
    public String NavigationTree_ShowTreeTooltip;


    /**
     * Returns instance for CLI or SWT variant.
     * @return message Constants instances.
     */
    @NonNull
    public static Messages get() {
        // SWT_SINGLETON is only evaluated here, never rebuilt. When the eager SWT creation
        // produced null, each call to get() asks the proxy again with the same bundle name and
        // class, so it does not reuse a cached instance. When the singleton is non-null, every
        // call returns that same object, so callers may share it without copying. Passing
        // Messages.class lets the proxy look up the fields declared above when it fills the
        // returned instance.
        Messages res = (SWT_SINGLETON == null) ?
                SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class) :
                SWT_SINGLETON;
       // This check runs only when the JVM has assertions enabled. Without them, a null from the
       // proxy reaches the caller despite the @NonNull annotation on get().
       assert res != null;
       return res;
    }
}
