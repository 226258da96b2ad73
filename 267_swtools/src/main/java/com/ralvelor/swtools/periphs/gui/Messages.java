/*
 * Supplies the peripherals GUI with its user-visible texts through one object whose public String
 * fields each hold one message. On first use of the class, the static initializer loads the
 * message bundle with the Eclipse NLS loader and then asks SWTFactoryProxy for an instance for the
 * bundle and the default locale. get() hands out that shared instance, or, when none was built,
 * asks the proxy for a localized instance on each call. Every field starts as a visible
 * placeholder, so a text that is never set shows up on screen as that placeholder rather than as
 * null.
 */
package com.ralvelor.swtools.periphs.gui;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * Extends NLS for its bundle-loading support. The message fields below are instance fields, so
 * callers reach a text through an instance obtained from get(), as in
 * Messages.get().RemoveDialog_Title, and never through a static member of this class.
 */
public class Messages extends NLS {

    /**
     * Base name of the properties bundle in dotted package form. By the NLS convention it resolves
     * to messages.properties in this package, plus locale-specific variants such as
     * messages_de.properties. The same constant is passed to every loader call below, so all of
     * them read the same set of keys.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.swtools.periphs.gui.messages"; //$NON-NLS-1$

    /**
     * By the NLS convention, each field name doubles as the key looked up in the bundle. Renaming
     * a field therefore needs the matching key renamed in every properties file, or the field
     * keeps this placeholder and the UI shows the placeholder text instead of the message.
     */
    public String AArrayControlInternal_AddItemInfoLabel = "!!!MISSING MSG!!!";
    public String AArrayControlInternal_CollapsedArrayTooltipInfo = "!!!MISSING MSG!!!";
    public String AArrayControlInternal_RemoveItemConfirmationQuestion = "!!!MISSING MSG!!!";
    public String AArrayControlInternal_RemoveItemTitle = "!!!MISSING MSG!!!";
    public String AArrayControlInternal_RepresentationComboLabel = "!!!MISSING MSG!!!";
    public String AArrayControlTabular_CopyToClipboardCellText = "!!!MISSING MSG!!!";
    /**
     * Fields are grouped by the UI class or dialog named before the first underscore. The suffix
     * after it names the label, column, tooltip, title or message within that group. The grouping
     * is a naming convention only; lookup goes by the full field name.
     */
    public String AddComponentDialog_CannotCreateInstance_SelectedElementCannotCreateInstance_Message = "!!!MISSING MSG!!!";
    public String AddComponentDialog_CannotCreateInstance_Title = "!!!MISSING MSG!!!";
    public String AddComponentDialog_Column_Category = "!!!MISSING MSG!!!";
    public String AddComponentDialog_Column_ComponentDescription = "!!!MISSING MSG!!!";
    public String AddComponentDialog_Column_Name = "!!!MISSING MSG!!!";
    public String AddComponentDialog_Column_AdditionalVersion = "!!!MISSING MSG!!!";
    public String AddComponentDialog_Column_Version = "!!!MISSING MSG!!!";
    public String AddComponentDialog_FilterCombo_AllComponents = "!!!MISSING MSG!!!";
    public String AddComponentDialog_FilterCombo_Label = "!!!MISSING MSG!!!";
    public String AddComponentDialog_FilterCombo_LatestComponents = "!!!MISSING MSG!!!";
    public String AddComponentDialog_FilterCombo_ProjectComponents = "!!!MISSING MSG!!!";
    public String AddComponentDialog_FilterCombo_SdkComponents = "!!!MISSING MSG!!!";
    public String AddComponentDialog_LimitReached_Message = "!!!MISSING MSG!!!";
    /**
     * Declared between the LimitReached message and its title, but paired with neither; each field
     * is matched to its key by its own name, so position among the declarations is irrelevant.
     */
    public String AddComponentDialog_InstancesLimitReached_Message = "!!!MISSING MSG!!!"; 
    public String AddComponentDialog_LimitReached_Title = "!!!MISSING MSG!!!";
    public String AddComponentDialog_NoAvailablePeripherals_Tooltip = "!!!MISSING MSG!!!";
    public String AddComponentDialog_InstancesLimitReached_Tooltip = "!!!MISSING MSG!!!";
    public String AddComponentDialog_ComponentPeripheralUnavailableForCore_Tooltip = "!!!MISSING MSG!!!";
    public String AddComponentDialog_ComponentDeprecatedSuffix   = "!!!MISSING MSG!!!";
    public String AddComponentDialog_SdkManagerOpenButton_Label = "!!!MISSING MSG!!!";
    public String AddComponentDialog_DifferentVersionOfComponentPresent  = "!!!MISSING MSG!!!";
    public String AddComponentDialog_ComponentUseCase  = "!!!MISSING MSG!!!";
    public String AddComponentDialog_Import_Components_Progress_Bar  = "!!!MISSING MSG!!!";
    /**
     * The move entries come in a vertical set (Top, Up, Down, Bottom) and a horizontal set
     * (Leftmost, Left, Right, Rightmost), and SetAllRows and SetAllCols likewise pair a row
     * variant with a column variant. Any new direction or variant needs its own field and key.
     */
    public String ArrayControl_ItemMenu_MoveBottom = "!!!MISSING MSG!!!";
    public String ArrayControl_ItemMenu_MoveDown = "!!!MISSING MSG!!!";
    public String ArrayControl_ItemMenu_MoveLeft = "!!!MISSING MSG!!!";
    public String ArrayControl_ItemMenu_MoveLeftmost = "!!!MISSING MSG!!!";
    public String ArrayControl_ItemMenu_MoveTop = "!!!MISSING MSG!!!";
    public String ArrayControl_ItemMenu_MoveUp = "!!!MISSING MSG!!!";
    public String ArrayControl_ItemMenu_MoveRight = "!!!MISSING MSG!!!";
    public String ArrayControl_ItemMenu_MoveRightmost = "!!!MISSING MSG!!!";
    public String ArrayControl_ItemMenu_Remove = "!!!MISSING MSG!!!";
    public String ArrayControl_ItemMenu_SetAllRows = "!!!MISSING MSG!!!";
    public String ArrayControl_ItemMenu_SetAllCols = "!!!MISSING MSG!!!";
    public String ArrayControlMasterDetail_AddNewItem = "!!!MISSING MSG!!!";
    /**
     * ComponentInstance_Locked sits between the ChildControl copy and paste entries; because
     * matching is by name, this interleaving has no effect on which text each field receives.
     */
    public String ChildControl_Copy = "!!!MISSING MSG!!!";
    public String ChildControl_Paste = "!!!MISSING MSG!!!";
    public String ComponentInstance_Locked = "!!!MISSING MSG!!!";
    public String ChildControl_Paste_AsNewItem = "!!!MISSING MSG!!!";
    public String ComponentEditor_ComponentGlobalSettings = "!!!MISSING MSG!!!";
    public String ComponentEditor_Mode = "!!!MISSING MSG!!!";
    public String ComponentEditor_ModeDescription = "!!!MISSING MSG!!!";
    public String ComponentEditor_Name = "!!!MISSING MSG!!!";
    public String ComponentEditor_NameNotUniqueError = "!!!MISSING MSG!!!";
    public String ComponentEditor_NameNotIdentifierError = "!!!MISSING MSG!!!";
    public String ComponentEditor_NameDescription = "!!!MISSING MSG!!!";
    public String ComponentEditor_Peripheral = "!!!MISSING MSG!!!";
    public String ComponentEditor_Peripherals = "!!!MISSING MSG!!!";
    public String ComponentEditor_PeripheralDescription = "!!!MISSING MSG!!!";
    public String ComponentMenuCreator_actionAddComponentInstance = "!!!MISSING MSG!!!";
    public String ComponentMenuCreator_actionOpenEditingDialogForComment = "!!!MISSING MSG!!!";
    public String ComponentMenuCreator_ActionUnlockInstanceEditing = "!!!MISSING MSG!!!";
    public String ComponentMenuCreator_ActionLockInstanceEditing = "!!!MISSING MSG!!!";
    public String ComponentMenuCreator_markPeripheralAsUsed = "!!!MISSING MSG!!!";
    public String ComponentSettingView_CommentLabel = "!!!MISSING MSG!!!";
    public String ComponentSettingView_CustomName = "!!!MISSING MSG!!!";
    public String ComponentSettingView_CustomNameDescription = "!!!MISSING MSG!!!";
    public String ComponentSettingView_Documentation = "!!!MISSING MSG!!!";
    public String ComponentSettingView_DocumentationViewPage = "!!!MISSING MSG!!!";
    public String ComponentSettingView_EnableDisableComponentInstance = "!!!MISSING MSG!!!";
    public String ComponentSettingView_ExpandCollapseButton = "!!!MISSING MSG!!!";
    public String ComponentSettingView_LockEditingOfComponentInstance = "!!!MISSING MSG!!!";
    public String ComponentSettingView_ModeIsNotAvailable = "!!!MISSING MSG!!!";
    public String ComponentSettingView_UnlockEditingOfComponentInstance = "!!!MISSING MSG!!!";
    /**
     * Error and confirmation dialogs use title and message fields in pairs, for example
     * CreationErrorTitle with CreationErrorMessage. Adding a key for only one field of a pair
     * leaves that dialog showing the placeholder in the other spot.
     */
    public String ComponentTemplateDescriptionDialog_CreationErrorTitle = "!!!MISSING MSG!!!";
    public String ComponentTemplateDescriptionDialog_CreationErrorMessage = "!!!MISSING MSG!!!";
    public String ComponentTemplateDescriptionDialog_DialogTitle = "!!!MISSING MSG!!!";
    public String ComponentTemplateDescriptionDialog_NameLabelText = "!!!MISSING MSG!!!";
    public String ComponentTemplateDescriptionDialog_NameLabelTooltip = "!!!MISSING MSG!!!";
    public String ComponentTemplateDescriptionDialog_DescriptionLabelText = "!!!MISSING MSG!!!";
    public String ComponentTemplateDescriptionDialog_DescriptionLabelTooltip = "!!!MISSING MSG!!!";
    public String ComponentTemplateDescriptionDialog_NameTextErrorTooltip = "!!!MISSING MSG!!!";
    public String ComponentTemplateDetailDialog_LabelName = "!!!MISSING MSG!!!";
    public String ComponentTemplateDetailDialog_Title = "!!!MISSING MSG!!!";
    public String ComponentTemplateManagerDialog_Title = "!!!MISSING MSG!!!";
    public String ComponentTemplateManagerDialog_ViewerColumnSelectHeader = "!!!MISSING MSG!!!";
    public String ComponentTemplateManagerDialog_ViewerColumnNameHeader = "!!!MISSING MSG!!!";
    public String ComponentTemplateManagerDialog_ViewerColumnSDKComponentHeader = "!!!MISSING MSG!!!";
    public String ComponentTemplateManagerDialog_ViewerColumnTypeIdHeader = "!!!MISSING MSG!!!";
    public String ComponentTemplateManagerDialog_ViewerColumnDescriptionHeader = "!!!MISSING MSG!!!";
    public String ComponentTemplateManagerDialog_ButtonImport = "!!!MISSING MSG!!!";
    public String ComponentTemplateManagerDialog_ButtonImportDialogTitle = "!!!MISSING MSG!!!";
    public String ComponentTemplateManagerDialog_ButtonRemoveChecked = "!!!MISSING MSG!!!";
    public String ComponentTemplateManagerDialog_ButtonRemoveChecked_ConfirmationTitle = "!!!MISSING MSG!!!";
    public String ComponentTemplateManagerDialog_ButtonRemoveChecked_ConfirmationMessage = "!!!MISSING MSG!!!";
    public String ComponentTemplateManagerDialog_ButtonExportChecked = "!!!MISSING MSG!!!";
    public String ComponentTemplateManagerDialog_ButtonDetailsOfSelected = "!!!MISSING MSG!!!";
    /**
     * The largest group, covering the components view's buttons, pop-up and context menu entries,
     * several removal and selection dialogs, and tooltip labels; each entry still needs its own
     * key in the bundle.
     */
    public String ComponentsView_CategoryAddButtonTooltip = "!!!MISSING MSG!!!";
    public String ComponentsView_CategoryOther_Description = "!!!MISSING MSG!!!";
    public String ComponentsView_CategoryOther_UiName = "!!!MISSING MSG!!!";
    public String ComponentsView_ComponentPopUp_CreateUseCase = "!!!MISSING MSG!!!";
    public String ComponentsView_ComponentPopUp_Documentation = "!!!MISSING MSG!!!";
    public String ComponentsView_ComponentPopUp_Migrate = "!!!MISSING MSG!!!";
    public String ComponentsView_ComponentPopUp_Remove = "!!!MISSING MSG!!!";
    public String ComponentsView_ComponentIsMarkedAsUsed = "!!!MISSING MSG!!!";
    public String ComponentsView_RemoveComponentDialog_RemovingLastInstance_Title = "!!!MISSING MSG!!!";
    public String ComponentsView_RemoveComponentDialog_RemovingLastInstance_Message = "!!!MISSING MSG!!!";
    public String ComponentsView_RemoveComponentInstancesDialog_Confirmation = "!!!MISSING MSG!!!";
    public String ComponentsView_RemoveComponentInstancesDialog_Title = "!!!MISSING MSG!!!";
    public String ComponentsView_RemoveComponentInstancesDialog_Message = "!!!MISSING MSG!!!";
    public String ComponentsView_RemoveComponentDialog_Cancel = "!!!MISSING MSG!!!";
    public String ComponentsView_MigrateComponentDialog_OK = "!!!MISSING MSG!!!";
    public String ComponentsView_SelectComponentDialog_OK = "!!!MISSING MSG!!!";
    public String ComponentsView_SelectComponentDialog_Title = "!!!MISSING MSG!!!";
    public String ComponentsView_Menu_EnabledState = "!!!MISSING MSG!!!";
    public String ComponentsView_Menu_DisabledState = "!!!MISSING MSG!!!";
    public String ComponentsView_Menu_MoveTo = "!!!MISSING MSG!!!";
    public String ComponentsView_Menu_CopyTo = "!!!MISSING MSG!!!";
    public String ComponentsView_Menu_EnableSlashDisable = "!!!MISSING MSG!!!";
    public String ComponentsView_Menu_Open = "!!!MISSING MSG!!!";
    public String ComponentsView_Menu_OpenDuplicateView = "!!!MISSING MSG!!!";
    public String ComponentsView_AddButtonTooltip = "!!!MISSING MSG!!!";
    public String ComponentsView_FilterTooltip = "!!!MISSING MSG!!!";
    public String ComponentsView_AddComponent_FilterTooltip = "!!!MISSING MSG!!!";
    public String ComponentsView_Tooltips_Component = "!!!MISSING MSG!!!";
    public String ComponentsView_Tooltips_Disabled = "!!!MISSING MSG!!!";
    public String ComponentsView_Tooltips_TypeId = "!!!MISSING MSG!!!";
    public String ComponentsView_Tooltips_SdkReferences = "!!!MISSING MSG!!!";
    public String ComponentsView_Tooltips_Status = "!!!MISSING MSG!!!";
    public String ConfigSetControl_ConfigSetComboDescription = "!!!MISSING MSG!!!";
    public String ConfigSetControl_ConfigSetComboTitle = "!!!MISSING MSG!!!";
    public String ConfigSetControl_QuickSelection_Custom = "!!!MISSING MSG!!!";
    public String ConfigurationState_Disabled = "!!!MISSING MSG!!!";
    public String DebugView_NoExtensionPointImplementationFound = "!!!MISSING MSG!!!";
    public String DefaultComponentSettingsView_Label = "!!!MISSING MSG!!!";
    public String DocumentationView_Back = "!!!MISSING MSG!!!";
    public String DocumentationView_Forward = "!!!MISSING MSG!!!";
    public String DocumentationView_Home = "!!!MISSING MSG!!!";
    public String EditCommentDialog_Title = "!!!MISSING MSG!!!";
    public String EditCommentDialog_SaveButton = "!!!MISSING MSG!!!";
    public String ExportRegistersWizard_WizardPageTitle = "!!!MISSING MSG!!!";
    public String FileControl_SelectFile = "!!!MISSING MSG!!!";
    public String FileControl_SelectDirectory = "!!!MISSING MSG!!!";
    public String FileControl_Unlink = "!!!MISSING MSG!!!";
    public String GlobalComponentSettingView_GlobalSettings = "!!!MISSING MSG!!!";
    public String GlobalComponentSettingView_ScrollToConfigSet = "!!!MISSING MSG!!!";
    public String MigrationOfferDialog_DeprecatedComponentNameSuffix = "!!!MISSING MSG!!!";
    public String MigrationOfferDialog_DialogTitle = "!!!MISSING MSG!!!";
    public String MigrationOfferDialog_IgnoreColumnLabel = "!!!MISSING MSG!!!";
    public String MigrationOfferDialog_IgnoreColumnTooltip = "!!!MISSING MSG!!!";
    public String MigrationOfferDialog_SavingRejections_Action = "!!!MISSING MSG!!!";
    public String MigrationOfferDialog_LoweringComponentVersion_Title = "!!!MISSING MSG!!!";
    public String MigrationOfferDialog_LoweringComponentVersion_Message = "!!!MISSING MSG!!!";
    public String MigrationReportDialog_Dialog_Close = "!!!MISSING MSG!!!";
    public String MigrationReportDialog_Dialog_Title = "!!!MISSING MSG!!!";
    public String MigrationReportDialog_ErrorDialog_CouldNotOpenLink = "!!!MISSING MSG!!!";
    public String MigrationReportDialog_ErrorDialog_MalformedURL = "!!!MISSING MSG!!!";
    public String MigrationReportDialog_ErrorDialog_NoExternalBrowser = "!!!MISSING MSG!!!";
    public String MigrationReportDialog_ErrorDialog_Title = "!!!MISSING MSG!!!";
    public String MigrationReportDialog_InfoRow_Message = "!!!MISSING MSG!!!";
    public String MigrationReportDialog_LinkRow_ButtonLabel = "!!!MISSING MSG!!!";
    public String MigrationReportDialog_LinkRow_PathToFile = "!!!MISSING MSG!!!";
    public String MigrationReportDialog_StatusRow_Infos = "!!!MISSING MSG!!!";
    public String MigrationReportDialog_StatusRow_Severes = "!!!MISSING MSG!!!";
    public String MigrationReportDialog_StatusRow_Warnings = "!!!MISSING MSG!!!";
    public String OpenMigrationOfferDialogHandler_Warning = "!!!MISSING MSG!!!";
    public String OpenMigrationOfferDialogHandler_NotOpeningMessage_Title = "!!!MISSING MSG!!!";
    public String OpenMigrationOfferDialogHandler_NotOpeningMessage_Description = "!!!MISSING MSG!!!";
    public String PeripheralInitResolveHandler_ConfigurePeripheral = "!!!MISSING MSG!!!";
    public String PeripheralEnableResolveHandler_Enable = "!!!MISSING MSG!!!";
    public String PeripheralsView_Dependency_RequiredBy = "!!!MISSING MSG!!!";
    public String PeripheralsView_DisabledComponentLabel = "!!!MISSING MSG!!!";
    public String PeripheralsView_FilterTooltip = "!!!MISSING MSG!!!";
    public String PeripheralsView_PeripheralColumn = "!!!MISSING MSG!!!";
    public String PeripheralsView_ShowOnlyUsedOrRequestedPeripherals = "!!!MISSING MSG!!!";
    public String PeripheralsView_UsedInColumn = "!!!MISSING MSG!!!";
    public String PeripheralsView_UserInitSuffix = "!!!MISSING MSG!!!";
    public String PeriphsExportSourcesWizard_Title = "!!!MISSING MSG!!!";
    public String PeriphsExportSourcesWizard_CannotExportTitle = "!!!MISSING MSG!!!";
    public String PeriphsExportSourcesWizard_CannotExportMessage = "!!!MISSING MSG!!!";
    public String PeriphsExportHTMLWizard_Title = "!!!MISSING MSG!!!";
    public String PeriphsFunctionalGroupDialog_Core = "!!!MISSING MSG!!!";
    public String PeriphsFunctionalGroupDialog_CoreTooltip = "!!!MISSING MSG!!!";
    public String PeriphsFunctionalGroupDialog_IdPrefixTooltip = "!!!MISSING MSG!!!";
    public String PeriphsToolBarManager_RemoveGroupDialog_Message = "!!!MISSING MSG!!!";
    public String PeriphsToolBarManager_RemoveGroupDialog_Title = "!!!MISSING MSG!!!";
    public String RemoveDialog_Title = "!!!MISSING MSG!!!";
    public String RemoveDialog_Confirmation = "!!!MISSING MSG!!!";
    public String RemoveDialog_RemoveComponents = "!!!MISSING MSG!!!";
    public String RemoveDialog_RemoveComponentInstances = "!!!MISSING MSG!!!";
    public String RemoveDialog_From = "!!!MISSING MSG!!!";
    public String ResetToBoardDefaults_NoPeripherals_DialogTitle = "!!!MISSING MSG!!!";
    public String ResetToProcessorDefaultHandler_InfoDialog_Description_PresetNotFound = "!!!MISSING MSG!!!";
    public String ResetToProcessorDefaultHandler_InfoDialog_Title = "!!!MISSING MSG!!!";
    public String ResetToProcessorDefaultHandler_ResetComponentVersionsDialog_Description = "!!!MISSING MSG!!!";
    public String ResetToProcessorDefaultHandler_ResetComponentVersionsDialog_Title = "!!!MISSING MSG!!!";
    public String ResolveNotUniqueNamesErrorHandler_NoErrorsDialog_Description = "!!!MISSING MSG!!!";
    public String ResolveNotUniqueNamesErrorHandler_NoErrorsDialog_Title = "!!!MISSING MSG!!!";
    public String ResolveNotUniqueNamesErrorHandler_QuestionDialog_Description = "!!!MISSING MSG!!!";
    public String ResolveNotUniqueNamesErrorHandler_QuestionDialog_Title = "!!!MISSING MSG!!!";
    public String ScalarCopyControl_Button_Text = "!!!MISSING MSG!!!";
    public String QuickFixButton_Description = "!!!MISSING MSG!!!";
    /**
     * The initialization order dialog keeps its button, header, label and tooltip texts under one
     * prefix; the same field-to-key rule applies to each of them.
     */
    public String InitializationOrderDialog_CancelButton = "!!!MISSING MSG!!!";
    public String InitializationOrderDialog_DialogHeaderText = "!!!MISSING MSG!!!";
    public String InitializationOrderDialog_DirtyMessage = "!!!MISSING MSG!!!";
    public String InitializationOrderDialog_FunctionalGroupLabel = "!!!MISSING MSG!!!";
    public String InitializationOrderDialog_InitializationOrderLabel = "!!!MISSING MSG!!!";
    public String InitializationOrderDialog_OpenDialogButtonTooltip = "!!!MISSING MSG!!!";
    public String InitializationOrderDialog_SaveOrderButton = "!!!MISSING MSG!!!";
    public String ToolTip_SubSettingsButton = "!!!MISSING MSG!!!";
    public String ScalarComboLinkControl_LinkButton_Tooltip = "!!!MISSING MSG!!!";
    public String SubSettingsDialog_Title = "!!!MISSING MSG!!!";
    public String ToolTipableFormater_SyncValue = "!!!MISSING MSG!!!";
    
    /**
     * Instance created once during class initialization for the default locale of that moment. It
     * stays null when the factory proxy returns none, and that null is exactly the case get()
     * tests. Being final, it is never replaced, so a later change of the default locale does not
     * change the texts it holds.
     */
    @Nullable
    private static final Messages SWT_SINGLETON;

    static  {
        // Runs the standard NLS load for this class first, before any instance is requested from
        // the proxy, so this load has already happened by the time either branch of get() can run.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);

        // Captures the default locale at class-initialization time; the shared instance is
        // requested for this locale only.
        final Locale locale = Locale.getDefault();
        // Locale.getDefault() does not return null on a standard JVM; the assert states that for
        // the nullness contract and is evaluated only when assertions are enabled with -ea.
        assert (locale != null);
        // Passes the bundle name, the captured locale and the class object to the proxy. The
        // result may be null, which is why the field is marked Nullable and why get() keeps a
        // second path.
        SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale, Messages.class);
    }

    /**
     * Returns the shared instance when class initialization produced one. Otherwise each call goes
     * back to the proxy's getLocalizedMessages with the same bundle name and class; nothing is
     * cached here, so whether repeated calls yield the same object is up to the proxy. The first
     * call to get() also triggers the static initializer above, since it is the first use of the
     * class.
     */
    public static Messages get() {
        final Messages res = null == SWT_SINGLETON
                        ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class)
                        : SWT_SINGLETON;
        // Checked only under -ea; with assertions disabled, whatever the proxy produced, null
        // included, is returned to the caller unchanged.
        assert (null != res);
        return res;
    }
}
