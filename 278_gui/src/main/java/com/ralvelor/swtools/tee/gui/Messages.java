/*
 * Holds the localized user-interface texts for the tee GUI as one String field per message key,
 * and hands them out through get(). When the class loads, its static block first passes the bundle
 * name and this class to NLS.initializeMessages, then reads the default locale and asks
 * SWTFactoryProxy to build a Messages object for that bundle and locale. The result is kept in
 * SWT_SINGLETON, which get() returns whenever it is non-null. Otherwise get() asks the proxy for a
 * localized Messages object on each call. The fields are public and non-final, and callers read
 * them from whatever object get() returns.
 */
package com.ralvelor.swtools.tee.gui;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS gives the class the Eclipse message-bundle loader used in the static block. The
 * texts themselves are instance fields, so callers read them through an object obtained from get()
 * rather than through the class.
 */
public class Messages extends NLS {

	/**
	 * Dotted base name of the properties bundle. Under the NLS convention it resolves to
	 * messages.properties in this package, plus locale-suffixed variants. The same constant is
	 * passed to NLS.initializeMessages and to both proxy calls, so all three read the same bundle.
	 * The trailing marker tells Eclipse's string-externalization check to skip this literal.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.tee.gui.messages"; //$NON-NLS-1$
	/**
	 * Assigned exactly once, in the static block. It may hold null, and get() treats null as "ask
	 * the proxy every time" instead of failing.
	 */
	private static final @Nullable Messages SWT_SINGLETON;


	/**
	 * Each field name doubles as a key in the bundle, so renaming a field without renaming its
	 * properties entry leaves that text unmatched. Every field starts with the same placeholder
	 * value, so an object built through this constructor shows a visible marker, not null, for any
	 * text that is never assigned.
	 */
	public String AccessOverview_GroupBy_Options_Label = "!!!MISSING MSG!!!";
	public String AccessOverview_GroupBy_Option_Masters = "!!!MISSING MSG!!!";
	public String AccessOverview_GroupBy_Option_Security = "!!!MISSING MSG!!!";

	/**
	 * A lone key in its group; the same name-equals-key rule applies.
	 */
	public String Action_UpdateFnGroups = "!!!MISSING MSG!!!";

	/**
	 * The Add and Delete tooltips share one prefix and are kept together so paired texts stay easy
	 * to find.
	 */
	public String AGenericRdcMastersConfigGui_AddButton_Tooltip = "!!!MISSING MSG!!!";
	public String AGenericRdcMastersConfigGui_DeleteButton_Tooltip = "!!!MISSING MSG!!!";

	/**
	 * Title and tooltip keys come in pairs for the same column. Adding a column usually means
	 * adding both fields and both bundle entries.
	 */
	public String ColumnTitle_Domain = "!!!MISSING MSG!!!";
	public String ColumnTooltip_Domain = "!!!MISSING MSG!!!";

	/**
	 * Tab-item titles. Each is a plain field with no formatting applied here, so any placeholders
	 * in the bundle text must be filled by the caller.
	 */
	public String CommonConfigTabs_TabItemTitle_InterruptMasking = "!!!MISSING MSG!!!";
	public String CommonConfigTabs_TabItemTitle_PinMasking = "!!!MISSING MSG!!!";

	/**
	 * Tab name, enable label and enable tooltip are separate keys, so each can be translated
	 * independently.
	 */
	public String CrossbarSwitchTab_TabName = "!!!MISSING MSG!!!";
	public String CrossbarSwitchTab_Enable_Label = "!!!MISSING MSG!!!";
	public String CrossbarSwitchTab_Enable_Tooltip = "!!!MISSING MSG!!!";

	/**
	 * Header and column names for one grid. The column keys follow the pattern
	 * GridName_ColumnName_Name.
	 */
	public String CrossbarSwitchMasterGrid_HeaderName = "!!!MISSING MSG!!!";
	public String CrossbarSwitchMasterGrid_NameColumn_Name = "!!!MISSING MSG!!!";
	public String CrossbarSwitchMasterGrid_ArbitratesColumn_Name = "!!!MISSING MSG!!!";

	public String CrossbarSwitchPriorityGrid_HeaderName = "!!!MISSING MSG!!!";

	public String CrossbarSwitchSlaveGrid_HeaderName = "!!!MISSING MSG!!!";
	public String CrossbarSwitchSlaveGrid_NameColumn_Name = "!!!MISSING MSG!!!";
	public String CrossbarSwitchSlaveGrid_ParkColumn_Name = "!!!MISSING MSG!!!";
	public String CrossbarSwitchSlaveGrid_ParkingControlColumn_Name = "!!!MISSING MSG!!!";
	public String CrossbarSwitchSlaveGrid_ArbitrationModeColumn_Name = "!!!MISSING MSG!!!";
	public String CrossbarSwitchSlaveGrid_HaltLowPriority_Name = "!!!MISSING MSG!!!";
	public String CrossbarSwitchSlaveGrid_ReadOnlyColumn_Name = "!!!MISSING MSG!!!";

	/**
	 * Options_GroupTitle has no AhbOptions prefix, unlike the entries below it. Its bundle key
	 * must keep exactly this spelling.
	 */
	public String Options_GroupTitle = "!!!MISSING MSG!!!";
	public String AhbOptions_MasterInStrictMode_Name = "!!!MISSING MSG!!!";
	public String AhbOptions_MasterInStrictMode_Tooltip = "!!!MISSING MSG!!!";
	public String AhbOptions_SimpleMasterInStrictMode_Name = "!!!MISSING MSG!!!";
	public String AhbOptions_SimpleMasterInStrictMode_Tooltip = "!!!MISSING MSG!!!";
	public String AhbOptions_SmartMasterInStrictMode_Name = "!!!MISSING MSG!!!";
	public String AhbOptions_SmartMasterInStrictMode_Tooltip = "!!!MISSING MSG!!!";

	/**
	 * Keys for grids, views and tables that share the Domains stem. Each key is independent, and
	 * their order here has no effect on loading.
	 */
	public String DomainsOverviewGrid_ColumnResourceTitle = "!!!MISSING MSG!!!";
	public String DomainsOverviewView_Message_ViewNotApplicable = "!!!MISSING MSG!!!";
	public String DomainsTable_Add_Tooltip = "!!!MISSING MSG!!!";
	public String DomainsTable_Del_Tooltip = "!!!MISSING MSG!!!";

	public String EnableButton_Tooltip = "!!!MISSING MSG!!!";

	/**
	 * Tooltip texts only. The matching labels, if any, are not declared in this class.
	 */
	public String FnGroupDialog_CustomIdPrefixTooltip = "!!!MISSING MSG!!!";
	public String FnGroupDialog_IdPrefixTooltip = "!!!MISSING MSG!!!";

	/**
	 * Root-node captions. Each is an independent key, and their order here has no effect on
	 * loading.
	 */
	public String GridInput_RootNode_Masters = "!!!MISSING MSG!!!";
	public String GridInput_RootNode_Memory = "!!!MISSING MSG!!!";
	public String GridInput_RootNode_Peripherals = "!!!MISSING MSG!!!";

	/**
	 * The key keeps the spelling Toogle exactly as written. Correcting it in only one place (the
	 * field or the properties entry) would leave this text on its placeholder.
	 */
	public String GlobalOptionsGroup_ToogleButton_Tooltip = "!!!MISSING MSG!!!";

	public String InterruptsGui_NonSecure = "!!!MISSING MSG!!!";
	public String InterruptsGui_Secure = "!!!MISSING MSG!!!";

	public String MaskingTree_ColumnTitle_Name = "!!!MISSING MSG!!!";

	/**
	 * Master and slave captions, followed by grid titles and tooltips. Each field needs a matching
	 * entry in every bundle file that is meant to translate it.
	 */
	public String MastersConfig_Master = "!!!MISSING MSG!!!";
	public String MastersConfig_Slave = "!!!MISSING MSG!!!";
	public String MasterSlaveGrid_ColumnTitle_Slave = "!!!MISSING MSG!!!";
	public String MasterSlaveGrid_NotApplicable = "!!!MISSING MSG!!!";
	public String MasterSlaveGrid_Tooltip_Master = "!!!MISSING MSG!!!";
	public String MasterSlaveGrid_Tooltip_Slave = "!!!MISSING MSG!!!";
	public String MasterSlaveGrid_Tooltip_AccessTemplate = "!!!MISSING MSG!!!";

	/**
	 * One prefix followed by five outcome suffixes. A new outcome needs its own field here and its
	 * own bundle entry.
	 */
	public String MasterSlaveInput_ResultingAccess = "!!!MISSING MSG!!!";
	public String MasterSlaveInput_ResultingAccess_Allowed = "!!!MISSING MSG!!!";
	public String MasterSlaveInput_ResultingAccess_Blocked = "!!!MISSING MSG!!!";
	public String MasterSlaveInput_ResultingAccess_JumpAllowed = "!!!MISSING MSG!!!";
	public String MasterSlaveInput_ResultingAccess_None = "!!!MISSING MSG!!!";
	public String MasterSlaveInput_ResultingAccess_NotRecommended = "!!!MISSING MSG!!!";

	/**
	 * Column titles, mostly in the MemConfig_ColumnTitle_ form. Three of them (WriteBackHint's
	 * neighbours ReadAllocationHint, TransientHint and WriteAllocationHint) omit the underscore
	 * after ColumnTitle, and their bundle keys must match that spelling exactly.
	 */
	public String CheckerConfigGui_CheckerConfigurationTitle = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_Access = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_AccessPermissions = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_AccessTemplate = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_WriteBackHint = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_Description = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_DeviceAttributes = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_EncryptEnabled = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_Enabled = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_ExclusiveAccessLock = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_Executable = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_Id = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_Index = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_InnerAttributes = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_Lock = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_MemoryAttribute = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_MemoryType = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_StartAddress = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_Offset = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_OuterAttributes = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_CacheableHint = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_EndAddress = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitleReadAllocationHint = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_Size = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_SecLevel = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_Semaphore = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_CodeRegion = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_Sharability = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_SubRegionsDisable = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitle_Name = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitleTransientHint = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTitleWriteAllocationHint = "!!!MISSING MSG!!!";

	/**
	 * Tooltip counterparts of the column titles above. The tooltip set is not a one-to-one copy of
	 * the title set: for example, Address, ExecutableArea, RdcLock and ReadOnlyArea have tooltips
	 * but no title here.
	 */
	public String MemConfig_ColumnTooltip_Access = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_AccessTemplate = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_AccessPermissions = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_Address = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_WriteBackHint = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_CacheableHint = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_Description = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_DeviceAttributes = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_EncryptEnabled = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_Enabled = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_EndAddress = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_ExclusiveAccessLock = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_Executable = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_ExecutableArea = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_Id = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_Index = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_MemoryAttribute = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_MemoryType = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_Name = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_Offset = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_RdcLock = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_ReadAllocationHint = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_ReadOnlyArea = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_Size = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_SecLevel = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_SecLevelUserRegion = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_Semaphore = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_CodeRegion = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_Sharability = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_SubRegionsDisable = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_TransientHint = "!!!MISSING MSG!!!";
	public String MemConfig_ColumnTooltip_WriteAllocationHint = "!!!MISSING MSG!!!";

	/**
	 * View-level captions and toolbar tooltips for the memory configuration view.
	 */
	public String MemConfigView_NewConfigTitle = "!!!MISSING MSG!!!";
	public String MemConfigView_Add_Tooltip = "!!!MISSING MSG!!!";
	public String MemConfigView_Del_Tooltip = "!!!MISSING MSG!!!";
	public String MemConfigView_CollapseAll_Tooltip = "!!!MISSING MSG!!!";
	public String MemConfigView_ExpandAll_Tooltip = "!!!MISSING MSG!!!";

	/**
	 * Memory map view texts: selection labels, cell tooltips and filter checkbox labels. Each
	 * checkbox label is its own key.
	 */
	public String MemoryMapView_MasterSelectionLabel = "!!!MISSING MSG!!!";
	public String MemoryMapView_CellTooltip_NoConnectedDevice = "!!!MISSING MSG!!!";
	public String MemoryMapView_CellTooltip_DeviceFilteredOut = "!!!MISSING MSG!!!";
	public String MemoryMapView_CellTooltip_SecurityNotAffected = "!!!MISSING MSG!!!";
	public String MemoryMapView_Filters_CheckboxTooltip = "!!!MISSING MSG!!!";
	public String MemoryMapView_Filters_FlashCheckboxLabel = "!!!MISSING MSG!!!";
	public String MemoryMapView_Filters_SramCheckboxLabel = "!!!MISSING MSG!!!";
	public String MemoryMapView_Filters_PeripheralsCheckboxLabel = "!!!MISSING MSG!!!";
	public String MemoryMapView_Filters_ExternalRamCheckboxLabel = "!!!MISSING MSG!!!";
	public String MemoryMapView_Filters_ExternalDevicesCheckboxLabel = "!!!MISSING MSG!!!";

	/**
	 * A separate tooltip key, grouped apart from the cell tooltips above.
	 */
	public String MemoryMapView_MasterNotSelectedTooltip = "!!!MISSING MSG!!!";

	public String MemoryMapView_MenuItem_ShowConfig = "!!!MISSING MSG!!!";

	/**
	 * Tab-item captions for two master kinds. Each is a separate key.
	 */
	public String MemoryMapView_TabItem_SimpleMasters = "!!!MISSING MSG!!!";
	public String MemoryMapView_TabItem_SmartMasters = "!!!MISSING MSG!!!";

	/**
	 * Tooltip fragments. Any joining or formatting of these texts happens outside this class.
	 */
	public String MemoryMapView_Tooltip_AddrRange = "!!!MISSING MSG!!!";
	public String MemoryMapView_Tooltip_AddrRangeSize = "!!!MISSING MSG!!!";
	public String MemoryMapView_Tooltip_Slave = "!!!MISSING MSG!!!";
	public String MemoryMapView_Tooltip_UserRegion = "!!!MISSING MSG!!!";

	/**
	 * Label and tooltip pairs for the view's selectors and toggles follow here. Each pair consists
	 * of two independent keys.
	 */
	public String MemoryMapView_SecModeSelectionLabel = "!!!MISSING MSG!!!";
	public String MemoryMapView_SecModeSelectionTooltip = "!!!MISSING MSG!!!";

	public String MemoryMapView_ExecPrivilegeSelectionLabel = "!!!MISSING MSG!!!";
	public String MemoryMapView_ExecPrivilegeSelectionTooltip = "!!!MISSING MSG!!!";

	public String MemoryMapView_FilterAccess = "!!!MISSING MSG!!!";

	public String MemoryMapView_ShowDetailsLabel = "!!!MISSING MSG!!!";
	public String MemoryMapView_ShowDetailsTooltip = "!!!MISSING MSG!!!";

	public String MemoryMapView_ShowMergedSauIdauLabel = "!!!MISSING MSG!!!";
	public String MemoryMapView_ShowMergedSauIdauTooltip = "!!!MISSING MSG!!!";

	public String MemoryMapView_FilterDomainsLabel = "!!!MISSING MSG!!!";
	public String MemoryMapView_FilterDomainsTooltip = "!!!MISSING MSG!!!";

	/**
	 * Configuration titles and option texts. Singular variants are separate keys, not derived from
	 * the plural ones.
	 */
	public String MpcConfigTitle = "!!!MISSING MSG!!!";
	public String MpuMemAttributesConfigTitle = "!!!MISSING MSG!!!";
	public String MpuMemConfigTitle = "!!!MISSING MSG!!!";
	public String MpuTabConfigTitle_SecurityDomain = "!!!MISSING MSG!!!";
	public String MpuTabConfigTitle_Singular = "!!!MISSING MSG!!!";
	public String SingularMpuMemAttributesConfigTitle = "!!!MISSING MSG!!!";
	public String SingularMpuMemConfigTitle = "!!!MISSING MSG!!!";
	public String ApuMemConfigTitle = "!!!MISSING MSG!!!";
	public String MpuConfiguration_Enable = "!!!MISSING MSG!!!";
	public String MpuConfiguration_HandlerOperationEnable = "!!!MISSING MSG!!!";
	public String MpuConfiguration_HandlerOperationEnableTooltip = "!!!MISSING MSG!!!";
	public String MpuConfiguration_DefaultPrivilegedAccessEnable = "!!!MISSING MSG!!!";
	public String MpuConfiguration_GenerateCodeForDisabledRegions = "!!!MISSING MSG!!!";
	public String MpuConfiguration_GenerateCodeForDisabledRegionsTooltip = "!!!MISSING MSG!!!";
	public String MpuConfiguration_DefaultPrivilegedAccessEnableTooltip = "!!!MISSING MSG!!!";

	/**
	 * Option and title texts, each with an optional tooltip key beside it.
	 */
	public String SauConfiguration_AllNonSec = "!!!MISSING MSG!!!";
	public String SauConfiguration_AllNonSec_Tooltip = "!!!MISSING MSG!!!";
	public String SauConfiguration_GenerateCodeForDisabledRegions = "!!!MISSING MSG!!!";
	public String SauConfiguration_GenerateCodeForDisabledRegionsTooltip = "!!!MISSING MSG!!!";
	public String SauMemConfigTitle = "!!!MISSING MSG!!!";

	/**
	 * Menu and tab-item captions for the security access configuration view.
	 */
	public String SectorsGrid_SectorsColumnTitle = "!!!MISSING MSG!!!";
	public String SecurityAccessConfigurationView_Menu_SetItemsTo = "!!!MISSING MSG!!!";
	public String SecurityAccessConfigurationView_TabItemTitle_MastersConfig = "!!!MISSING MSG!!!";
	public String SecurityAccessConfigurationView_TabItemTitle_Domains = "!!!MISSING MSG!!!";
	public String SecurityAccessConfigurationView_TabItemTitle_MastersSlavesConfig = "!!!MISSING MSG!!!";
	public String SecurityAccessConfigurationView_TabItemTitle_MemoryRegionsConfig = "!!!MISSING MSG!!!";
	public String SecurityAccessConfigurationView_TabItemTitle_Miscellaneous = "!!!MISSING MSG!!!";
	public String SecurityAccessConfigurationView_TabItemTitle_SauConfig = "!!!MISSING MSG!!!";
	public String SecurityAccessConfigurationView_TabItemTitle_TemplatesConfig = "!!!MISSING MSG!!!";
	public String SecurityAccessConfigurationView_TabItemTitle_OtherMasters = "!!!MISSING MSG!!!";

	public String SecurityAccessConfigurationView_AccessCheckerTab_ReplaceByGlobalTemplates = "!!!MISSING MSG!!!";
	public String SecurityAccessConfigurationView_AccessCheckerTab_UseGlobalTemplates = "!!!MISSING MSG!!!";

	/**
	 * State names and set-to menu captions. Each state value and each menu caption is its own key.
	 */
	public String SectorsMenuAdapter_EnableState_Disabled = "!!!MISSING MSG!!!";
	public String SectorsMenuAdapter_EnableState_Enabled = "!!!MISSING MSG!!!";
	public String SectorsMenuAdapter_LockState_Locked = "!!!MISSING MSG!!!";
	public String SectorsMenuAdapter_LockState_Unlocked = "!!!MISSING MSG!!!";
	public String SectorsMenuAdapter_Quickfix = "!!!MISSING MSG!!!";
	public String SectorsMenuAdapter_SemaphoreState_Use = "!!!MISSING MSG!!!";
	public String SectorsMenuAdapter_SemaphoreState_DoNotUse = "!!!MISSING MSG!!!";
	public String SectorsMenuAdapter_SetAccessTemplateTo = "!!!MISSING MSG!!!";
	public String SectorsMenuAdapter_SetEnableTo = "!!!MISSING MSG!!!";
	public String SectorsMenuAdapter_SetExclusiveAccessLockTo = "!!!MISSING MSG!!!";
	public String SectorsMenuAdapter_SetLockTo = "!!!MISSING MSG!!!";
	public String SectorsMenuAdapter_SetSemaphoreTo = "!!!MISSING MSG!!!";
	public String SectorsMenuAdapter_SetSecurityLevelTo = "!!!MISSING MSG!!!";

	/**
	 * Wizard page titles.
	 */
	public String TeeExportSourcesWizard_ExportSourcesPageTitle = "!!!MISSING MSG!!!";
	public String TeeExportRegistersWizard_ExportRegistersPageTitle = "!!!MISSING MSG!!!";

	/**
	 * Dialog title and message are separate keys. The message text is returned as stored, with no
	 * binding done in this class.
	 */
	public String TeeFunctionManager_RemoveGroupDialog_Message = "!!!MISSING MSG!!!";
	public String TeeFunctionManager_RemoveGroupDialog_Title = "!!!MISSING MSG!!!";

	/**
	 * Status texts, one key per status.
	 */
	public String TeeSourcesViewProvider_Status_GeneratedWithErrors = "!!!MISSING MSG!!!";
	public String TeeSourcesViewProvider_Status_GeneratedWithWarnings = "!!!MISSING MSG!!!";
	public String TeeSourcesViewProvider_Status_GenerationFailed = "!!!MISSING MSG!!!";
	public String TeeSourcesViewProvider_Status_NotGeneratedYet = "!!!MISSING MSG!!!";

	/**
	 * Column name and tooltip pairs for the templates table.
	 */
	public String TemplatesConfigGui_ColumnName_Execute = "!!!MISSING MSG!!!";
	public String TemplatesConfigGui_ColumnTooltip_Execute = "!!!MISSING MSG!!!";
	public String TemplatesConfigGui_ColumnName_Id = "!!!MISSING MSG!!!";
	public String TemplatesConfigGui_ColumnTooltip_Id = "!!!MISSING MSG!!!";
	public String TemplatesConfigGui_ColumnName_Lock = "!!!MISSING MSG!!!";
	public String TemplatesConfigGui_ColumnTooltip_Lock = "!!!MISSING MSG!!!";
	public String TemplatesConfigGui_ColumnName_Name = "!!!MISSING MSG!!!";
	public String TemplatesConfigGui_ColumnTooltip_Name = "!!!MISSING MSG!!!";
	public String TemplatesConfigGui_ColumnName_Read = "!!!MISSING MSG!!!";
	public String TemplatesConfigGui_ColumnTooltip_Read = "!!!MISSING MSG!!!";
	public String TemplatesConfigGui_ColumnName_Write = "!!!MISSING MSG!!!";
	public String TemplatesConfigGui_ColumnTooltip_Write = "!!!MISSING MSG!!!";

	/**
	 * Title and context-menu captions.
	 */
	public String TemplatesMemConfigTitle = "!!!MISSING MSG!!!";
	public String TemplatesMenu_AllowAll = "!!!MISSING MSG!!!";
	public String TemplatesMenu_BlockAll = "!!!MISSING MSG!!!";
	public String TemplatesMenu_Duplicate = "!!!MISSING MSG!!!";
	public String TemplatesMenu_Remove = "!!!MISSING MSG!!!";

	/**
	 * Tree column titles, where label and tooltip are separate keys.
	 */
	public String TriggerTree_ColumnTitle_Name = "!!!MISSING MSG!!!";
	public String TriggerTree_ColumnTitle_Selected_Tooltip = "!!!MISSING MSG!!!";
	public String TriggerTree_ColumnTitle_Selected_Label = "!!!MISSING MSG!!!";
	public String TriggerTree_ColumnTitle_Writable_Tooltip = "!!!MISSING MSG!!!";
	public String TriggerTree_ColumnTitle_Writable_Label = "!!!MISSING MSG!!!";

	/**
	 * Tab name, title, enable label and enable tooltip, each translated independently.
	 */
	public String TriggersTab_TabName = "!!!MISSING MSG!!!";
	public String TriggersTab_TabTitle = "!!!MISSING MSG!!!";
	public String TriggersTab_Enable_Label = "!!!MISSING MSG!!!";
	public String TriggersTab_Enable_Tooltip = "!!!MISSING MSG!!!";

	/**
	 * Domain-assignment table texts. Generic column names and descriptions are mixed with ones
	 * under other odd prefixes, and each prefix is kept exactly as written because it is part of
	 * the bundle key.
	 */
	public String GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_Enable = "!!!MISSING MSG!!!";
	public String GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_Domain = "!!!MISSING MSG!!!";
	public String GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_Lock = "!!!MISSING MSG!!!";
	public String GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_Name = "!!!MISSING MSG!!!";
	public String GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_Privileged = "!!!MISSING MSG!!!";
	public String GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_Secure = "!!!MISSING MSG!!!";
	public String GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnName_Domain = "!!!MISSING MSG!!!";
	public String Xrdc2MastersConfigGui_DomainAssignmentsTable_ColumnDescription_MaskMatchInput = "!!!MISSING MSG!!!";
	public String Xrdc2MastersConfigGui_DomainAssignmentsTable_ColumnName_StreamId = "!!!MISSING MSG!!!";
	public String Xrdc2MastersConfigGui_DomainAssignmentsTable_ColumnName_MaskInput = "!!!MISSING MSG!!!";
	public String Xrdc2MastersConfigGui_DomainAssignmentsTable_ColumnName_MatchInput = "!!!MISSING MSG!!!";
	public String TrdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_DomainIdInput = "!!!MISSING MSG!!!";
	public String TrdcMastersConfigGui_DomainAssignmentsTable_ColumnName_DomainIdInput = "!!!MISSING MSG!!!";
	public String GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnName_Enable = "!!!MISSING MSG!!!";
	public String GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnName_Lock = "!!!MISSING MSG!!!";
	public String XtrdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_Pid = "!!!MISSING MSG!!!";
	public String XtrdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_PidMask = "!!!MISSING MSG!!!";
	public String XtrdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_PidEnable = "!!!MISSING MSG!!!";
	public String XtrdcMastersConfigGui_DomainAssignmentsTable_ColumnName_Pid = "!!!MISSING MSG!!!";
	public String XtrdcMastersConfigGui_DomainAssignmentsTable_ColumnName_PidMask = "!!!MISSING MSG!!!";
	public String XtrdcMastersConfigGui_DomainAssignmentsTable_ColumnName_PidEnable = "!!!MISSING MSG!!!";
	public String TrdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_IdBypass = "!!!MISSING MSG!!!";
	public String TrdcMastersConfigGui_DomainAssignmentsTable_ColumnName_IdBypass = "!!!MISSING MSG!!!";
	public String GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnName_Name = "!!!MISSING MSG!!!";
	public String GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnName_Privileged = "!!!MISSING MSG!!!";
	public String GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnName_Secure = "!!!MISSING MSG!!!";
	public String GenericRdcMastersConfigGui_Name_DomainAssignment = "!!!MISSING MSG!!!";
	public String Xrdc2MastersConfigGui_DomainAssignmentsTable_Tooltip_MaskInput = "!!!MISSING MSG!!!";
	public String Xrdc2MastersConfigGui_DomainAssignmentsTable_Tooltip_MatchInput = "!!!MISSING MSG!!!";
	public String XtrdcMastersConfigGui_DomainAssignmentsTable_Tooltip_PidEnable = "!!!MISSING MSG!!!";
	public String XtrdcMastersConfigGui_DomainAssignmentsTable_Tooltip_PidMask = "!!!MISSING MSG!!!";
	public String XtrdcMastersConfigGui_DomainAssignmentsTable_Tooltip_Pid = "!!!MISSING MSG!!!";

	/**
	 * Single title key.
	 */
	public String TrdcMrcMemConfigTitle = "!!!MISSING MSG!!!";

	/**
	 * Dialog checkbox and message texts.
	 */
	public String TrustzoneProjectSelectionDialog_Checkbox_OverwriteExistingRegions = "!!!MISSING MSG!!!";
	public String TrustzoneProjectSelectionDialog_Message_SelectProjects = "!!!MISSING MSG!!!";

	/**
	 * Single title key.
	 */
	public String UserMemConfigTitle = "!!!MISSING MSG!!!";

	/**
	 * Tooltip texts for one view.
	 */
	public String UserMemoryRegionsView_Tooltip_ImportMemoryRegionsFromIde = "!!!MISSING MSG!!!";
	public String UserMemoryRegionsView_Tooltip_openDoc = "!!!MISSING MSG!!!";
	public String UserMemoryRegionsView_Tooltip = "!!!MISSING MSG!!!";

	/**
	 * The last group of keys. New fields may be added anywhere in the class, because NLS matches
	 * by name, not by position.
	 */
	public String XtrdcMrcMemConfigTitle = "!!!MISSING MSG!!!";
	public String MemoryMapView_column_region_flw = "!!!MISSING MSG!!!";
	public String MemoryMapView_Tooltip_Flw = "!!!MISSING MSG!!!";
	public String TableWithToolbar_Tooltip_Memory_Region = "!!!MISSING MSG!!!";
	public String TableWithToolbar_Tooltip_Access_Template = "!!!MISSING MSG!!!";

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);

		// The default locale is read once, at class load. Because SWT_SINGLETON is final, a later
		// change of the JVM default locale does not change the object it holds. The annotation
		// only silences a deprecation warning for this declaration.
		@SuppressWarnings("deprecation")
		final @Nullable Locale l = Locale.getDefault();
		// Checked only when assertions are enabled; otherwise it has no effect and the locale is
		// passed on as returned.
		assert (l != null);
		// The final static field must be assigned exactly once, here. If the proxy throws during
		// class initialization, loading Messages fails with ExceptionInInitializerError, and later
		// uses of the class fail with NoClassDefFoundError.
		SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, l, Messages.class);
	}

	/**
	 * Returns the object whose fields hold the texts. If SWT_SINGLETON is non-null, the same
	 * object is returned on every call and no proxy call happens. If it is null, each call asks
	 * the proxy again with the same bundle name and class. Nothing is cached here, so whether
	 * repeated calls share one object depends on the proxy.
	 */
	public static Messages get() {
		// The branch is chosen by SWT_SINGLETON alone. For example, when the static block stored
		// null, every get() takes the proxy path.
		final @Nullable Messages res = (SWT_SINGLETON == null)
				? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class) : SWT_SINGLETON;
		// With assertions disabled, a null from the proxy is returned to the caller unchanged, and
		// the first field access then throws NullPointerException.
		assert (res != null);
		return res;
	}

}
