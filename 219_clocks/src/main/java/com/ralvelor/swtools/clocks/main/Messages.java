/*
 * Holds the user-visible strings of the clocks tool as public String fields, one per key of the
 * messages bundle named by BUNDLE_NAME. When the class loads, its static initializer first hands
 * the bundle name and class to Eclipse NLS, then asks SWTFactoryProxy.INSTANCE for a Messages
 * object built for the default locale and keeps it in SWT_SINGLETON. Callers reach the strings
 * only through get(), which returns that stored object or, when the proxy gave back null, asks the
 * proxy again on each call. Because the strings are instance fields, the values a caller reads are
 * those of whichever object get() returned.
 */
package com.ralvelor.swtools.clocks.main;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

@NonNullByDefault
public class Messages extends NLS {
	/**
	 * Each field name is a lookup key, matched by its exact name against a key in
	 * messages.properties and its locale variants in the usual NLS way. The initializer is the
	 * value a field keeps when nothing assigns it a localized string, so a key missing from the
	 * bundle shows up on screen as this marker rather than as null.
	 */
	public String AClockElement_ConstraintDescriptionForValue = "!!!MISSING MSG!!!";
	public String AClockElement_ErrorsInInternalElements = "!!!MISSING MSG!!!";
	public String AClockElement_InvalidState = "!!!MISSING MSG!!!";
	public String ClockInputOutputWindow_ClockOutputs = "!!!MISSING MSG!!!";
	public String ClockInputOutputWindow_ClockSources = "!!!MISSING MSG!!!";
	public String ClockInputOutputWindow_ExternalClockSources = "!!!MISSING MSG!!!";
	public String ClockInputOutputWindow_InternalClockSources = "!!!MISSING MSG!!!";
	public String ClocksConfig_ConstraintsMustBeRepairedManually = "!!!MISSING MSG!!!";
	public String ClocksConfig_ErroneousElementsOnPathAre = "!!!MISSING MSG!!!";
	public String ClocksConfig_ErrorInNestedConfigElement = "!!!MISSING MSG!!!";
	public String ClocksConfig_InvalidSettingsOf = "!!!MISSING MSG!!!";
	public String ClocksConfig_InvalidValueFor = "!!!MISSING MSG!!!";
	public String ClocksConfig_LockedValueInConflictWith = "!!!MISSING MSG!!!";
	public String ClocksConfig_NotPossibleToFulfillRequirements = "!!!MISSING MSG!!!";
	public String ClocksConfig_NotPossibleToFulfillRequirementsWarning = "!!!MISSING MSG!!!";
	public String ClocksConfig_RequirementsNotSatisfiable = "!!!MISSING MSG!!!";
	public String ClocksConfig_UnknownError = "!!!MISSING MSG!!!";
	public String ClocksProfile_CannotGenerateCode = "!!!MISSING MSG!!!";
	public String ClocksProfile_McuNotSupported = "!!!MISSING MSG!!!";
	public String ClocksProfile_McuNotSelected = "!!!MISSING MSG!!!";
	public String ClocksProfile_ToolDisabled = "!!!MISSING MSG!!!";
	public String ClocksSourcesProvider_Status_CodeGenerated = "!!!MISSING MSG!!!";
	public String ClocksSourcesProvider_Status_CodeGeneratedWithWarnings = "!!!MISSING MSG!!!";
	public String ClocksToolProjectImport_CannotLoadProfileForProcessor = "!!!MISSING MSG!!!";
	public String ClocksToolProjectImport_CannotParse = "!!!MISSING MSG!!!";
	public String ClocksToolProjectImport_NotValidNames = "!!!MISSING MSG!!!";
	/**
	 * Declaration order carries no meaning for lookup by field name, so an entry like this one can
	 * sit outside its prefix group without effect; moving or sorting fields changes nothing at run
	 * time.
	 */
	public String ClocksSourcesProvider_Status_CodeGenerationFailed = "!!!MISSING MSG!!!";
	public String ClocksImporter_Error_ImportFailed = "!!!MISSING MSG!!!";
	public String Constraint_FrequencyMustBeInRange = "!!!MISSING MSG!!!";
	public String Constraint_FrequencyMustBeInRangeWithAccuracy = "!!!MISSING MSG!!!";
	public String Constraint_Input = "!!!MISSING MSG!!!";
	public String Constraint_Output = "!!!MISSING MSG!!!";
	public String DetailsView_detachDetails = "!!!MISSING MSG!!!";
	public String DetailsView_ShowActive = "!!!MISSING MSG!!!";
	public String DetailsView_ShowAllModuleSettings = "!!!MISSING MSG!!!";
	public String DetailsView_ShowLocked = "!!!MISSING MSG!!!";
	public String DetailsView_ShowProblems = "!!!MISSING MSG!!!";
	public String DetailsWindow_ComponentDetailsTitle = "!!!MISSING MSG!!!";
	public String DetailsWindow_ElementDetailsTitle = "!!!MISSING MSG!!!";
	public String DetailsWindow_InitModuleDetailsTitle = "!!!MISSING MSG!!!";
	public String DetailsWindow_PathDetailsTitle = "!!!MISSING MSG!!!";
	public String DetailsWindow_ProcessorDetailsTitle = "!!!MISSING MSG!!!";
	public String DetailsView_ShowAllElements = "!!!MISSING MSG!!!";
	public String DiagramCanvas_FnpllTooltip = "!!!MISSING MSG!!!";
	public String DiagramCanvas_InvalidInput = "!!!MISSING MSG!!!";
	public String DiagramCanvas_PllTooltip = "!!!MISSING MSG!!!";
	public String DiagramCanvas_Disconnected = "!!!MISSING MSG!!!";
	public String DiagramCanvas_Connected = "!!!MISSING MSG!!!";
	public String DiagramCanvas_UnavailableFrequency = "!!!MISSING MSG!!!";
	public String DiagramLegend_BoundaryElement = "!!!MISSING MSG!!!";
	public String DiagramLegend_DialogTitle = "!!!MISSING MSG!!!";
	public String DiagramLegend_DisabledElement = "!!!MISSING MSG!!!";
	public String DiagramLegend_DisabledWire = "!!!MISSING MSG!!!";
	public String DiagramLegend_ErrorElement = "!!!MISSING MSG!!!";
	public String DiagramLegend_ErrorWire = "!!!MISSING MSG!!!";
	public String DiagramLegend_SelectedErrorWire = "!!!MISSING MSG!!!";
	public String DiagramLegend_InactiveWire = "!!!MISSING MSG!!!";
	public String DiagramLegend_SignalDirection = "!!!MISSING MSG!!!";
	public String DiagramLegend_NormalElement = "!!!MISSING MSG!!!";
	public String DiagramLegend_NormalWire = "!!!MISSING MSG!!!";
	public String DiagramLegend_SelectedElement = "!!!MISSING MSG!!!";
	public String DiagramLegend_SelectedWire = "!!!MISSING MSG!!!";
	public String DiagramLegend_TeleportOutput = "!!!MISSING MSG!!!";
	public String DiagramLegend_UnavailableElement = "!!!MISSING MSG!!!";
	public String DiagramLegend_UnavailableWire = "!!!MISSING MSG!!!";
	public String DiagramLegend_UncertainInitIcon = "!!!MISSING MSG!!!";
	public String DiagramView_AdvancedResolver = "!!!MISSING MSG!!!";
	public String DiagramView_BtnFitHorizontallyToolTip = "!!!MISSING MSG!!!";
	public String DiagramView_BtnFitVerticallyToolTip = "!!!MISSING MSG!!!";
	public String DiagramView_EditAllSettings = "!!!MISSING MSG!!!";
	public String DiagramView_EditSettingsOf = "!!!MISSING MSG!!!";
	public String DiagramView_EnableOutput = "!!!MISSING MSG!!!";
	public String DiagramView_ExternalSourceResolver = "!!!MISSING MSG!!!";
	public String DiagramView_DisableSetting = "!!!MISSING MSG!!!";
	public String DiagramView_EnableSetting = "!!!MISSING MSG!!!";
	public String DiagramView_EditSettingsOnPathTo = "!!!MISSING MSG!!!";
	public String DiagramView_MaxNumDialogsReached_Message = "!!!MISSING MSG!!!";
	public String DiagramView_MaxNumDialogsReached_Title = "!!!MISSING MSG!!!";
	public String DiagramView_SignalFlowToggle = "!!!MISSING MSG!!!";
	public String DiagramView_ZoomInTooltip = "!!!MISSING MSG!!!";
	public String DiagramView_ZoomOutTooltip = "!!!MISSING MSG!!!";
	public String ErrorHelper_InputFrequencyEquals = "!!!MISSING MSG!!!";
	public String ErrorHelper_InputFrequencyGreaterOrEqual = "!!!MISSING MSG!!!";
	public String ErrorHelper_InputFrequencyInRange = "!!!MISSING MSG!!!";
	public String ErrorHelper_InputFrequencyLowerOrEqual = "!!!MISSING MSG!!!";
	public String ErrorHelper_MasterNotIntegerDivideOfSlaves = "!!!MISSING MSG!!!";
	public String ErrorHelper_OutputFrequencyEquals = "!!!MISSING MSG!!!";
	public String ErrorHelper_OutputFrequencyGreaterOrEqual = "!!!MISSING MSG!!!";
	public String ErrorHelper_OutputFrequencyInRange = "!!!MISSING MSG!!!";
	public String ErrorHelper_OutputFrequencyLowerOrEqual = "!!!MISSING MSG!!!";
	public String ErrorHelper_ScaleOutOfRange = "!!!MISSING MSG!!!";
	public String ErrorHelper_SlaveNotIntegerDivideOfMaster = "!!!MISSING MSG!!!";
	public String ErrorHelper_WrongDivisionRatio = "!!!MISSING MSG!!!";
	public String ExportClocksHtmlReport_ExportDialogTitle = "!!!MISSING MSG!!!";
	public String ExportClocksHtmlReport_IncludeClocksDiagram = "!!!MISSING MSG!!!";
	public String ExportClocksHtmlReport_IncludeClocksDiagramNotSupported = "!!!MISSING MSG!!!";
	public String ExportClocksHtmlReport_WarningClocksDiagram = "!!!MISSING MSG!!!";
	public String ExportClocksSources_CannotExportMessage = "!!!MISSING MSG!!!";
	public String ExportClocksSources_NoConfiguration = "!!!MISSING MSG!!!";
	public String ExportClocksSources_CannotExportTitle = "!!!MISSING MSG!!!";
	public String ExportClocksSources_ExportSourcesPageTitle = "!!!MISSING MSG!!!";
	public String ExportRegistersWizard_Title = "!!!MISSING MSG!!!";
	public String FindNearValueDialog_Find_Button_Label = "!!!MISSING MSG!!!";
	public String FindNearValueDialog_Cancel_Button_Label = "!!!MISSING MSG!!!";
	public String FindNearValueDialog_Message = "!!!MISSING MSG!!!";
	public String FindNearValueDialog_Title = "!!!MISSING MSG!!!";
	public String FnGroupDialog_CustomIdPrefixTooltip = "!!!MISSING MSG!!!";
	public String FnGroupDialog_IdPrefixTooltip = "!!!MISSING MSG!!!";
	public String FnGroupDialog_CustomIdPrefixText = "!!!MISSING MSG!!!";
	public String FnGroupDialog_IdPrefixText = "!!!MISSING MSG!!!";
	public String FrequencyResolveHandler_Label = "!!!MISSING MSG!!!";
	public String GlobalSettingsConfiguration_CategoryRedirectToolTip = "!!!MISSING MSG!!!";
	public String GuiController_NoDefaultInitConfig = "!!!MISSING MSG!!!";
	public String GuiController_RemoveConfigButtonNegative = "!!!MISSING MSG!!!";
	public String GuiController_RemoveConfigButtonPositive = "!!!MISSING MSG!!!";
	public String GuiController_RemoveConfigDialogMessage = "!!!MISSING MSG!!!";
	public String GuiController_RemoveConfigDialogTitle = "!!!MISSING MSG!!!";
	public String ImportRegistersWizard_LockedValueGroup = "!!!MISSING MSG!!!";
	public String ImportRegistersWizard_LockedValueKeepLock = "!!!MISSING MSG!!!";
	public String ImportRegistersWizard_LockedValueOverride = "!!!MISSING MSG!!!";
	public String LockResolveHandler_Label = "!!!MISSING MSG!!!";
	public String McuDB_EmpyMCUBecauseOfParsingError = "!!!MISSING MSG!!!";
	public String ModuleClocksWindow_ConsumedClocksColumn = "!!!MISSING MSG!!!";
	public String ModuleClocksWindow_ColumnFrequency = "!!!MISSING MSG!!!";
	public String ModuleClocksWindow_PeripheralColumn = "!!!MISSING MSG!!!";
	public String ModuleClocksWindow_Description = "!!!MISSING MSG!!!";
	public String ModularInitView_ExpandButton_ToolTip = "!!!MISSING MSG!!!";
	public String ModularInitView_CollapseButton_ToolTip = "!!!MISSING MSG!!!";
	public String ModularInitView_InitFilter_Label = "!!!MISSING MSG!!!";
	public String ModularInitView_CoreFilter_Label = "!!!MISSING MSG!!!";
	public String ModularInitView_InitFilter_ToolTip = "!!!MISSING MSG!!!";
	public String ModularInitView_CoreFilter_ToolTip = "!!!MISSING MSG!!!";
	public String ModularInitView_InitFilter_All = "!!!MISSING MSG!!!";
	public String ModularInitView_CoreFilter_All = "!!!MISSING MSG!!!";
	public String ModularInitView_ResetFilters_Label = "!!!MISSING MSG!!!";
	public String ModularInitView_ResetFilters_ToolTip = "!!!MISSING MSG!!!";
	public String ModularInitGrid_InitColumn_Name = "!!!MISSING MSG!!!";
	public String ModularInitGrid_InitColumn_ToolTip = "!!!MISSING MSG!!!";
	public String ModularInitGrid_CoreColumn_Name = "!!!MISSING MSG!!!";
	public String ModularInitGrid_CoreColumn_ToolTip = "!!!MISSING MSG!!!";
	public String ModularInitGrid_InitMenu_Label = "!!!MISSING MSG!!!";
	public String ModularInitGrid_CoreMenu_Label = "!!!MISSING MSG!!!";
	public String ModularInitGrid_MenuItemApplicable_Suffix = "!!!MISSING MSG!!!";
	public String ModularInitGrid_InitByModule_ToolTip = "!!!MISSING MSG!!!";
	public String OpenClocksProblemHandler_ShowProblemInConfig = "!!!MISSING MSG!!!";
	public String OutputFrequencySetting_AllowedValueDescription = "!!!MISSING MSG!!!";
	public String OutputFrequencySetting_OutputFrequencyOf = "!!!MISSING MSG!!!";
	public String Pll_InternalFrequencyMustBeEqualTo = "!!!MISSING MSG!!!";
	public String Pll_InternalFrequencyMustBeGreqterThanOrEqualTo = "!!!MISSING MSG!!!";
	public String Pll_InternalFrequencyMustBeInRange = "!!!MISSING MSG!!!";
	public String Pll_InternalFrequencyMustBeLessThanOrEqualTo = "!!!MISSING MSG!!!";
	public String Pll_ScaleValueOfNotAlloved = "!!!MISSING MSG!!!";
	public String PowerModeSetting_Description = "!!!MISSING MSG!!!";
	public String PowerModeSetting_PowerModeLabel = "!!!MISSING MSG!!!";
	public String RefreshHandler_Refreshing = "!!!MISSING MSG!!!";
	public String SearchContributionItem_hintText = "!!!MISSING MSG!!!";
	public String SearchContributionItem_tooltip = "!!!MISSING MSG!!!";
	public String SettingEditorHelper_DisabledElementMessage = "!!!MISSING MSG!!!";
	public String SettingEditorHelper_DisabledElementTitle = "!!!MISSING MSG!!!";
	public String SettingEditorHelper_InvalidFreqMessage = "!!!MISSING MSG!!!";
	public String SettingEditorHelper_InvalidFreqTitle = "!!!MISSING MSG!!!";
	public String SettingEditorHelper_LockedElementErrorMessage = "!!!MISSING MSG!!!";
	public String SettingEditorHelper_LockedElementTitle = "!!!MISSING MSG!!!";
	public String SettingsEditorHelper_UnlockElementSettings_Button_Label = "!!!MISSING MSG!!!";
	public String SettingValueDialog_Title = "!!!MISSING MSG!!!";
	public String SettingsDialog_PathTo = "!!!MISSING MSG!!!";
	public String SettingsEditorHelper_AllowedValuesFromToWithStep = "!!!MISSING MSG!!!";
	public String SettingsEditorHelper_OnlyOneAllowedValue = "!!!MISSING MSG!!!";
	public String SettingEditorHelper_Disabled = "!!!MISSING MSG!!!";
	public String SettingsEditorHelper_AdvancedResolver_ErrorTitle = "!!!MISSING MSG!!!";
	public String SettingsEditorHelper_EnableOutput_ErrorTitle = "!!!MISSING MSG!!!";
	public String SettingsEditorHelper_EnableOutput_ErrorMessage = "!!!MISSING MSG!!!";
	public String SettingsEditorHelper_FindNearValue = "!!!MISSING MSG!!!";
	public String SettingsEditorHelper_FindNearValue_ErrorMessage_NotFound = "!!!MISSING MSG!!!";
	public String SettingsEditorHelper_FindNearValue_WarningMessage_NotFound = "!!!MISSING MSG!!!";
	public String SettingEditorHelper_FindNearValue_ErrorMessage_NotApplicable = "!!!MISSING MSG!!!";
	public String SettingsEditorHelper_Cancel_Button_Label = "!!!MISSING MSG!!!";
	public String SettingsEditorHelper_UnlockAllSettingsOnActivePath_Button_Label = "!!!MISSING MSG!!!";
	public String SettingsEditorHelper_UnlockAllSettings_Button_Label = "!!!MISSING MSG!!!";
	public String SettingsInput_PowerModeSpecific = "!!!MISSING MSG!!!";
	public String SettingsTable_AcuracyColumnTooltip = "!!!MISSING MSG!!!";
	public String SettingsTable_AccuracyToolTip = "!!!MISSING MSG!!!";
	public String SettingsTable_ConnectionCheckBoxNotCheckedToolTip = "!!!MISSING MSG!!!";
	public String SettingsTable_ConnectionCheckBoxToolTip = "!!!MISSING MSG!!!";
	public String SettingsTable_ColumnAccuracy = "!!!MISSING MSG!!!";
	public String SettingsTable_ColumnConnected = "!!!MISSING MSG!!!";
	public String SettingsTable_ColumnLock = "!!!MISSING MSG!!!";
	public String SettingsTable_ColumnName = "!!!MISSING MSG!!!";
	public String SettingsTable_ColumnName_ToolTIp = "!!!MISSING MSG!!!";
	public String SettingsTable_ColumnModule = "!!!MISSING MSG!!!";
	public String SettingsTable_ColumnModule_ToolTip = "!!!MISSING MSG!!!";
	public String SettingsTable_ColumnModule_Item_ToolTip = "!!!MISSING MSG!!!";
	public String SettingsTable_ColumnValue = "!!!MISSING MSG!!!";
	public String SettingsTable_LockSetting = "!!!MISSING MSG!!!";
	public String SettingsTable_LockedSettingToolTip = "!!!MISSING MSG!!!";
	public String SettingsTable_SetValueOfSetting = "!!!MISSING MSG!!!";
	public String SettingsTable_UnlockSetting = "!!!MISSING MSG!!!";
	public String SettingsTable_ValueIsNotValid = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_ClockSourceType = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_Component = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_Constraints = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_ConsumedBy = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_ElementIsDisabled = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_ElementIsInactive = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_ElementType = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_EnableDisable = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_Errors = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_FixedClockSource = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_Id = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_Output = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_PinSignals = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_Requirement = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_SettingIsControlled = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_StatusInfo = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_TrimmableClockSource = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_UnavailableElementToolTip = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_Value = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_VariableClockSource = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_VariableFrequencyListClockSource = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_Warnings = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_UncertainInit = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_UncertainInit_Description = "!!!MISSING MSG!!!";
	public String ToolTipBuilder_OtherPowerModes = "!!!MISSING MSG!!!";
	public String UiController_WarningRenamingConfig = "!!!MISSING MSG!!!";
	public String ReportGenerator_ClocksReport = "!!!MISSING MSG!!!";
	public String ReportGenerator_ClocksDiagram = "!!!MISSING MSG!!!";
	public String ReportGenerator_Error_ErrorsPresent = "!!!MISSING MSG!!!";
	public String BitFieldSetting_Overflow = "!!!MISSING MSG!!!";
	public String CodeGeneration_ScriptProblem = "!!!MISSING MSG!!!";
	public String SettingEditorHelper_AllowedValuesRational = "!!!MISSING MSG!!!";
	public String AdvancedResolver_DialogTitle = "!!!MISSING MSG!!!";
	public String InitOption_Initialized = "!!!MISSING MSG!!!";
	public String InitOption_Runtime = "!!!MISSING MSG!!!";
	public String InitOption_Custom = "!!!MISSING MSG!!!";
	public String InitOption_Initialized_Tooltip = "!!!MISSING MSG!!!";
	public String InitOption_Runtime_Tooltip = "!!!MISSING MSG!!!";
	public String InitOption_Custom_Tooltip = "!!!MISSING MSG!!!";
	public String InitConfiguration_Label = "!!!MISSING MSG!!!";
	public String CoreConfiguration_Label = "!!!MISSING MSG!!!";
	public String CoreConfiguration_Item_Description = "!!!MISSING MSG!!!";
	public String CoreConfiguration_AllCoresItem_Label = "!!!MISSING MSG!!!";
	public String CoreConfiguration_AllCoresItem_Description = "!!!MISSING MSG!!!";
	public String CoreConfiguration_BothCoresItem_Label = "!!!MISSING MSG!!!";
	/**
	 * A new message needs both a public String field here and a key of the same name in the
	 * properties files; a field with no matching key keeps the marker text shown above.
	 */
	public String CoreConfiguration_BothCoresItem_Description = "!!!MISSING MSG!!!";

	/**
	 * Base name in dotted form. It resolves to messages.properties in the
	 * com/ralvelor/swtools/clocks/main package, and locale variants such as messages_de.properties are
	 * preferred when they match the locale. The //$NON-NLS-1$ marker keeps this key from being
	 * flagged as untranslated text.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.clocks.main.messages"; //$NON-NLS-1$

	@Nullable
	private static final Messages SWT_SINGLETON;

	static {
		// Runs before the proxy is asked for an instance, so the standard NLS loader has already
		// processed this bundle and class by the time createMessagesForSWT sees them. It gets the
		// same BUNDLE_NAME and Messages.class as the two proxy calls, so all three work from one
		// bundle.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
		// The default locale is read once, during class initialization. A later change to
		// Locale.getDefault() does not alter SWT_SINGLETON, because the static block never runs
		// again; for example, an instance built while the default is en_US stays on English
		// strings after the default is switched to de_DE.
		Locale locale = Locale.getDefault();
		// Checked only when the JVM runs with assertions enabled; otherwise it is skipped and a
		// null locale would pass straight into createMessagesForSWT. It states the non-null
		// expectation explicitly before the locale leaves this class.
		assert locale != null;
		// Builds the Messages object used by get() from the bundle name, the locale captured above
		// and this class. The result is stored as is, null included, and decides which branch
		// get() takes for the rest of the program's life, since the field is final and the block
		// runs once per class load.
		SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale, Messages.class);
	}

	/**
	 * Single entry point for the strings. When SWT_SINGLETON is non-null, every call returns that
	 * same object, so two callers reading DiagramView_ZoomInTooltip get the same field of one
	 * instance. When it is null, each call goes to getLocalizedMessages with this bundle and
	 * class, and whatever that call returns is what the caller reads; the result is never cached
	 * here, so repeated calls repeat the lookup.
	 */
	public static Messages get() {
		// The conditional picks the stored instance first and consults the proxy only when none
		// was stored, so the fallback costs nothing once a singleton exists.
		Messages res = SWT_SINGLETON == null ? SWTFactoryProxy.INSTANCE
				.getLocalizedMessages(BUNDLE_NAME, Messages.class) : SWT_SINGLETON;
		// Like the locale check, this runs only with assertions enabled; it states that the
		// non-null return promised under @NonNullByDefault holds even on the fallback path, where
		// the value comes from the proxy rather than from the field.
		assert res != null;
		return res;
	}
}
