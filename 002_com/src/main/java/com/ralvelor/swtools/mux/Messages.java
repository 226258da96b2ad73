/*
 * Holds the user-visible text of the mux package as public String fields on a Messages instance,
 * each starting as a placeholder. When the class loads, it asks SWTFactoryProxy for a messages
 * object for the bundle and the default locale and stores the result in SWT_SINGLETON. After that,
 * the standard NLS initialization runs for the same bundle and class. Callers reach the text
 * through get(). It returns the stored object when there is one and otherwise asks the proxy for a
 * localized instance on every call. The stored singleton is the only state kept here.
 */
package com.ralvelor.swtools.mux;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

@NonNullByDefault
public class Messages extends NLS {
	/**
	 * Resolves to com/ralvelor/swtools/mux/messages.properties, with locale variants such as
	 * messages_de.properties.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.mux.messages"; //$NON-NLS-1$

	/**
	 * Java runs static initializers in textual order, so this call completes before the static
	 * block below calls NLS.initializeMessages. Locale.getDefault() is read only once, at class
	 * load. A later change to the default locale does not affect the stored object. A null result
	 * here is not an error: get() then takes the per-call proxy path instead.
	 */
	final public static @Nullable Messages SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, Locale.getDefault(), Messages.class);

	/**
	 * These are instance fields, not static ones, so their values belong to whichever Messages
	 * object get() returns. A field whose text is never filled in keeps the placeholder below,
	 * which makes an unresolved message easy to spot in the UI.
	 */
	public String AutoRoutingResultDialog_Title = "!!!MISSING MSG!!!";

	public String AutoRoutingResultDialog_Message = "!!!MISSING MSG!!!";

	public String AutoRoutingResultDialog_SignalsWithError = "!!!MISSING MSG!!!";

	public String AutoRoutingResultDialog_ChangedSignals = "!!!MISSING MSG!!!";

	public String AutoRoutingResultDialog_ColumnSignal = "!!!MISSING MSG!!!";

	public String AutoRoutingResultDialog_ColumnPreviousPin = "!!!MISSING MSG!!!";

	public String AutoRoutingResultDialog_ColumnNewPin = "!!!MISSING MSG!!!";

	/**
	 * Every field in this block starts with the same placeholder. Adding a new message means
	 * adding a field here with a matching entry in the bundle, otherwise the placeholder is what
	 * users see.
	 */
	public String ColumnCreatorHelper_ConnectorPins = "!!!MISSING MSG!!!";

	public String ColumnCreatorHelper_connectors = "!!!MISSING MSG!!!";

	public String ColumnCreatorHelper_Examples = "!!!MISSING MSG!!!";

	public String ColumnCreatorHelper_ExpansionBoardConnected = "!!!MISSING MSG!!!";

	public String ColumnCreatorHelper_ExpansionBoardTooltip = "!!!MISSING MSG!!!";

	public String ColumnCreatorHelper_ExpansionHeader = "!!!MISSING MSG!!!";

	public String ColumnCreatorHelper_ExternalUserSignalsTooltip = "!!!MISSING MSG!!!";

	public String ColumnCreatorHelper_FormatIs = "!!!MISSING MSG!!!";

	public String ColumnCreatorHelper_ValueDefinesConnection = "!!!MISSING MSG!!!";

	/**
	 * The fields are not final, so their values can be assigned after construction. Code holding a
	 * Messages reference reads whatever value is current at the time of access.
	 */
	public String ImportPinsSourcesWizard_Error_ImportFile = "!!!MISSING MSG!!!";

	public String PinsToolProjectImport_Error_InvalidYaml = "!!!MISSING MSG!!!";

	public String PinsToolProjectImport_Error_NoMcu = "!!!MISSING MSG!!!";

	/**
	 * The ExportExternalUserSignals* fields are grouped by their prefix only. Nothing in this
	 * class links a field to the code that displays it.
	 */
	public String ExportExternalUserSignals_ExportDialogTitle = "!!!MISSING MSG!!!";

	public String ExportExternalUserSignals_RoutingDetailsInfo = "!!!MISSING MSG!!!";

	public String ExportExternalUserSignals_FileHeaderVersion = "!!!MISSING MSG!!!";

	public String ExportExternalUserSignalsParser_DuplicateProperty = "!!!MISSING MSG!!!";

	public String ExportExternalUserSignalsParser_EmptyId = "!!!MISSING MSG!!!";

	public String ExportExternalUserSignalsParser_ExtraProperty = "!!!MISSING MSG!!!";

	public String ExportExternalUserSignalsParser_NoLines = "!!!MISSING MSG!!!";

	public String ExportExternalUserSignalsParser_NoSeparator = "!!!MISSING MSG!!!";

	public String ExportExternalUserSignalsParser_NotExternalUserSignalsFile = "!!!MISSING MSG!!!";

	public String ExportExternalUserSignalsParser_NothingParsed = "!!!MISSING MSG!!!";

	public String ExportExternalUserSignalsParser_UnsupportedVersion = "!!!MISSING MSG!!!";

	public String ExportExternalUserSignalsWizard_CouldNotGenerateInCsv = "!!!MISSING MSG!!!";

	public String ExportPinsSourcesWizard_ExportDialogTitle = "!!!MISSING MSG!!!";

	public String ExportPinsHtmlPage_ExportDialogTitle = "!!!MISSING MSG!!!";

	public String ExportPinsTablePage_ExportDialogTitle = "!!!MISSING MSG!!!";

	public String ExportPinsTableWizard_CouldNotGenerateRoutedPinsInCsv = "!!!MISSING MSG!!!";

	public String ExportRegistersWizard_CouldNotGenerateRegisters = "!!!MISSING MSG!!!";

	/**
	 * Like every other field here, this one is read directly as a public field, for example
	 * Messages.get().ExternalUserSignalsView_AddButtonToolTip. There is no getter method.
	 */
	public String ExternalUserSignalsView_AddButtonToolTip = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_AddColumn = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_AddRoutedPins = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_AddRoutedPinsToolTip = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_Connect = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_ColumnNameId = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_ColumnNamePins = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_FilterJob = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_FilterToolTip = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_ManageColumnsAddColumnsTitle = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_ManageColumnsFailedToAddColumns = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_ManageColumnsLabel = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_ManageRoutingDetailsColumnsTitle = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_ManageColumnsToolTip = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_RemoveButtonToolTip = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_RemoveAction = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_RemoveColumn = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_RemoveColumn_Question = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_RenameColumn = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_RenameColumnRoutingDetailsToolTip = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_RouteAction = "!!!MISSING MSG!!!";

	public String ExternalUserSignalsView_AddRoutingDetailsButtonToolTip = "!!!MISSING MSG!!!";

	/**
	 * Several fields in this group differ only by case or suffix (FoldableMUXViewCreator_Item and
	 * _Items, _ERRORS and _WARNINGS). Each one is a separate member and needs its own bundle
	 * entry.
	 */
	public String FoldableMUXViewCreator_ConfirmDeleteDialog = "!!!MISSING MSG!!!";

	public String FoldableMUXViewCreator_ConfirmDeleteDialogMessage = "!!!MISSING MSG!!!";

	public String FoldableMUXViewCreator_Conflict = "!!!MISSING MSG!!!";

	public String FoldableMUXViewCreator_ERRORS = "!!!MISSING MSG!!!";

	public String FoldableMUXViewCreator_IncorrectAssignment = "!!!MISSING MSG!!!";

	public String FoldableMUXViewCreator_INFO = "!!!MISSING MSG!!!";

	public String FoldableMUXViewCreator_Items = "!!!MISSING MSG!!!";

	public String FoldableMUXViewCreator_Item = "!!!MISSING MSG!!!";

	public String FoldableMUXViewCreator_MaxNumFunctionsReached = "!!!MISSING MSG!!!";

	public String FoldableMUXViewCreator_MaxNumFunctionsReachedProposal = "!!!MISSING MSG!!!";

	public String FoldableMUXViewCreator_NoDefaultInitializationGroup = "!!!MISSING MSG!!!";

	public String FoldableMUXViewCreator_NotAssigned = "!!!MISSING MSG!!!";

	public String FoldableMUXViewCreator_RoutingConflict = "!!!MISSING MSG!!!";

	public String FoldableMUXViewCreator_Undo_RemoveFcn = "!!!MISSING MSG!!!";

	public String FoldableMUXViewCreator_Wait_StartUp = "!!!MISSING MSG!!!";

	public String FoldableMUXViewCreator_WARNINGS = "!!!MISSING MSG!!!";

	/**
	 * These fields keep the default placeholder unless the object returned by get() has been given
	 * other text.
	 */
	public String GenerateHandler_GeneratingCode = "!!!MISSING MSG!!!";

	public String OptionSettingsDialog_ClockGateEnable = "!!!MISSING MSG!!!";

	public String OptionSettingsDialog_DeInit = "!!!MISSING MSG!!!";

	public String OptionSettingsDialog_DeInit_Label = "!!!MISSING MSG!!!";

	public String OptionSettingsDialog_FullInit = "!!!MISSING MSG!!!";

	public String OptionSettingsDialog_Core = "!!!MISSING MSG!!!";

	public String OptionSettingsDialog_CoreTooltip = "!!!MISSING MSG!!!";

	public String OptionSettingsDialog_FunctionPrefix = "!!!MISSING MSG!!!";

	public String OptionSettingsDialog_FunctionPrefixToolTip = "!!!MISSING MSG!!!";

	public String OptionSettingsDialog_CustomDeinitName = "!!!MISSING MSG!!!";

	public String OptionSettingsDialog_DeinitNameToolTip = "!!!MISSING MSG!!!";

	public String OptionSettingsDialog_DeinitNameUnique = "!!!MISSING MSG!!!";

	public String OptionSettingsDialog_NoComponentToSet = "!!!MISSING MSG!!!";

	public String OptionSettingsDialog_PinOptionsTitle = "!!!MISSING MSG!!!";

	public String OptionSettingsDialog_SetOptionsForFunction = "!!!MISSING MSG!!!";

	public String OptionSettingsDialog_ToolTip_ClockGateEnable = "!!!MISSING MSG!!!";

	public String OptionSettingsDialog_ToolTip_DeInit = "!!!MISSING MSG!!!";

	public String OptionSettingsDialog_ToolTip_FullInit = "!!!MISSING MSG!!!";

	/**
	 * This group and the ones below follow the same pattern: one public String per message, with
	 * the placeholder as the starting value.
	 */
	public String PeripheralSignalsView_FilterTextTooltip = "!!!MISSING MSG!!!";

	public String PeripheralSignalsView_FilterTextTooltipExamples = "!!!MISSING MSG!!!";

	public String PeripheralSignalsView_HighlightAction = "!!!MISSING MSG!!!";

	public String PeripheralSignalsView_peripheralSignals = "!!!MISSING MSG!!!";

	public String PeripheralSignalsView_RouteAction = "!!!MISSING MSG!!!";

	public String PeripheralSignalsView_UnrouteAction = "!!!MISSING MSG!!!";

	public String PinsFunction_ConfiguredPins = "!!!MISSING MSG!!!";

	public String PinsFunction_ConfiguredSignalRoutes = "!!!MISSING MSG!!!";

	public String PinsFunction_empty = "!!!MISSING MSG!!!";

	public String PinsFunction_NoPinsConfigured = "!!!MISSING MSG!!!";

	public String PinsFunctionManager_DeInitConflict = "!!!MISSING MSG!!!";

	public String PinsFunctionManager_PinsToolIsDisabled = "!!!MISSING MSG!!!";

	public String PinsFunctionManager_Prefix = "!!!MISSING MSG!!!";

	public String PinsFunctionManager_UpdateFunctions = "!!!MISSING MSG!!!";

	/**
	 * The field names contain the class they are shown by, but the names carry no behaviour.
	 * Renaming a field here breaks every caller that reads it by name.
	 */
	public String PinSignalDirectionResolveHandler_SetDirection = "!!!MISSING MSG!!!";

	public String PinSignalResolveHandler_PotentialConflict = "!!!MISSING MSG!!!";

	public String PinSignalResolveHandler_RouteToPinSig = "!!!MISSING MSG!!!";

	public String PinsProblemResolveProvider_OtherPinsAvailable = "!!!MISSING MSG!!!";

	public String PinsSearchBar_InterruptNotAvailableOnDevices = "!!!MISSING MSG!!!";

	public String PinsSearchBar_direction = "!!!MISSING MSG!!!";

	public String PinsSearchBar_mode = "!!!MISSING MSG!!!";

	public String PinsSearchBar_ModeNotSpecified = "!!!MISSING MSG!!!";

	public String PinsSearchBar_ShowAnalogDevices = "!!!MISSING MSG!!!";

	public String PinsSearchBar_ShowDigitalDevices = "!!!MISSING MSG!!!";

	public String PinsSearchBar_ShowInputDevices = "!!!MISSING MSG!!!";

	public String PinsSearchBar_ShowInputOutputDevices = "!!!MISSING MSG!!!";

	public String PinsSearchBar_ShowOutputDevices = "!!!MISSING MSG!!!";

	public String PinsSearchBar_ShowDedicatedDevices = "!!!MISSING MSG!!!";

	public String PinsSearchBar_ShowInterrupt = "!!!MISSING MSG!!!";

	public String PinsSearchBar_ShowNotRoutedDevices = "!!!MISSING MSG!!!";

	public String PinsSearchBar_ShowRoutedDevices = "!!!MISSING MSG!!!";

	public String PinsSearchBar_ShowWakeup = "!!!MISSING MSG!!!";

	public String PinsSearchBar_signals = "!!!MISSING MSG!!!";

	public String PinsSearchBar_WakeupNotAvailableOnDevices = "!!!MISSING MSG!!!";

	public String PinsSearchBar_TextToFilterTooltip = "!!!MISSING MSG!!!";

	public String PinsSearchBar_TextToFilterTooltipWildcards = "!!!MISSING MSG!!!";

	public String PinsSearchBar_TextToFilterTooltipExamples = "!!!MISSING MSG!!!";

	/**
	 * These four fields hold status texts whose names end in GenerationFailed,
	 * GeneratedWithErrors, GeneratedWithWarnings and NotGeneratedYet. Which one is shown is
	 * decided outside this class.
	 */
	public String PinsSourcesContentProvider_Status_GenerationFailed = "!!!MISSING MSG!!!";

	public String PinsSourcesContentProvider_Status_GeneratedWithErrors = "!!!MISSING MSG!!!";

	public String PinsSourcesContentProvider_Status_GeneratedWithWarnings = "!!!MISSING MSG!!!";

	public String PinsSourcesContentProvider_Status_NotGeneratedYet = "!!!MISSING MSG!!!";

	public String PinsView_Comment = "!!!MISSING MSG!!!";

	public String PinsView_ExternalUserSignalsColumnName = "!!!MISSING MSG!!!";

	public String PinsView_HighlightAction = "!!!MISSING MSG!!!";

	public String PinsView_Instances = "!!!MISSING MSG!!!";

	public String PinsView_MoreSignals = "!!!MISSING MSG!!!";

	public String PinsView_PeripheralType = "!!!MISSING MSG!!!";

	public String PinsView_pins = "!!!MISSING MSG!!!";

	public String PinsView_PinsSearchingJob = "!!!MISSING MSG!!!";

	public String PinsView_RouteAction = "!!!MISSING MSG!!!";

	public String PinsView_RoutingFor = "!!!MISSING MSG!!!";

	public String PinsView_FirstColumnName = "!!!MISSING MSG!!!";

	public String PinsView_SecondColumnName = "!!!MISSING MSG!!!";

	public String PinsView_SignalIsRoutedInFunctions = "!!!MISSING MSG!!!";

	public String PinsView_SignalsAreRoutedInFunctions = "!!!MISSING MSG!!!";

	public String PinsView_UnrouteAction = "!!!MISSING MSG!!!";

	/**
	 * Fields from this point on are declared without blank lines between them. Declaration order
	 * has no effect on lookup or on what any field holds.
	 */
	public String PeripheralSignalsView_UnrouteAll = "!!!MISSING MSG!!!";
	public String PeripheralSignalsView_RouteAll = "!!!MISSING MSG!!!";
	public String PinsView_RoutedSignals = "!!!MISSING MSG!!!";
	public String PinsView_UnroutedSignals = "!!!MISSING MSG!!!";

	public String PinsView_CommonColumnTooltip = "!!!MISSING MSG!!!";
	public String PinsView_TextInBrackets = "!!!MISSING MSG!!!";
	public String PinsView_Other = "!!!MISSING MSG!!!";
	public String PinsView_PinPeripheralType = "!!!MISSING MSG!!!";
	public String PinsView_IdentifierValidationMessage = "!!!MISSING MSG!!!";
	public String PinsView_LabelAndIdentifier = "!!!MISSING MSG!!!";
	public String PinsView_LabelValidationMessage = "!!!MISSING MSG!!!";
	public String PinsView_PinIdentifier = "!!!MISSING MSG!!!";
	public String PinsView_PinIdentifierTooltip = "!!!MISSING MSG!!!";
	public String PinsView_PinLabel = "!!!MISSING MSG!!!";
	public String PinsView_PinLabelTooltip = "!!!MISSING MSG!!!";
	public String PinsView_PinNameTooltip = "!!!MISSING MSG!!!";
	public String PinsView_RoutedByDefaultDedicatedSignals = "!!!MISSING MSG!!!";
	public String PinsView_SignalsCannotConfigureByCore = "!!!MISSING MSG!!!";
	public String PinsView_SignalsConfiguredByCore = "!!!MISSING MSG!!!";

	/**
	 * These are plain public String fields like the rest, and none of them is given special
	 * treatment by get() or the static block.
	 */
	public String PowerGroupsView_PowerGroupNameLbl = "!!!MISSING MSG!!!";

	public String PowerGroupsView_VoltageLevelLbl = "!!!MISSING MSG!!!";

	public String PowerGroupsView_PowerRailSearchingJob = "!!!MISSING MSG!!!";

	public String PowerGroupsView_SearchTextFieldTooltip = "!!!MISSING MSG!!!";

	/**
	 * The InputDialogSmall_* fields share the same placeholder default, so an unresolved error
	 * header and an unresolved error text look identical on screen.
	 */
	public String InputDialogSmall_Error_Header = "!!!MISSING MSG!!!";

	public String InputDialogSmall_Error_Text = "!!!MISSING MSG!!!";

	public String InputDialogSmall_Duplicate_Error_Text = "!!!MISSING MSG!!!";

	public String ExportRegistersPage_ExportDialogTitle = "!!!MISSING MSG!!!";

	public String OpenPinsValidationProblem_ShowRoutedPins = "!!!MISSING MSG!!!";

	public String RoutedPinsHelper_FilterPinsText = "!!!MISSING MSG!!!";

	public String RoutedPinsHelper_FilterPinsTooltip = "!!!MISSING MSG!!!";

	public String RoutedPinsHelper_FilterSignalsText = "!!!MISSING MSG!!!";

	public String RoutedPinsHelper_FilterSignalsTooltip = "!!!MISSING MSG!!!";

	public String RoutedPinsHelper_RoutedPinsFilterTextTooltip = "!!!MISSING MSG!!!";

	/**
	 * Each field is an independent String. Nothing here ties a dialog title to its introduction or
	 * message text.
	 */
	public String RoutingDetailsLegendDialog_DialogTitle = "!!!MISSING MSG!!!";

	public String RoutingDetailsLegendDialog_Introduction = "!!!MISSING MSG!!!";

	public String RoutedPinsView_Action_OpenLegend_FailMsg = "!!!MISSING MSG!!!";

	public String RoutedPinsView_Action_OpenLegend_FailMsgTitle = "!!!MISSING MSG!!!";

	public String ExportPinsSourcesWizard_Error_CantGenerate = "!!!MISSING MSG!!!";

	/**
	 * The AutomaticRouting_* fields cover several outcomes (Success, Partial, None, Remaining).
	 * Choosing between them happens in the callers, not in this class.
	 */
	public String AutomaticRouting_Success = "!!!MISSING MSG!!!";

	public String AutomaticRouting_Partial = "!!!MISSING MSG!!!";

	public String AutomaticRouting_None = "!!!MISSING MSG!!!";

	public String AutomaticRouting_Remaining = "!!!MISSING MSG!!!";

	public String AutomaticRouting_NoInitialConflicts = "!!!MISSING MSG!!!";

	public String AutomaticRouting_DialogTitle = "!!!MISSING MSG!!!";

	public String AutomaticRouting_ReRouted = "!!!MISSING MSG!!!";

	public String AutomaticRouting_ReRoutingSignal = "!!!MISSING MSG!!!";

	/**
	 * This is the last message field. The static block that follows runs after every static field
	 * initializer above it, including the one for SWT_SINGLETON.
	 */
	public String ExportPins_Functions = "!!!MISSING MSG!!!";

	public String ExportPins_FunctionEmpty = "!!!MISSING MSG!!!";

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	@SuppressWarnings("null")
	public static Messages get() {
		// When SWT_SINGLETON is non-null it is returned on every call. When it is null, the
		// proxy's getLocalizedMessages is called again on each invocation and nothing is stored
		// here, so two calls are not shown to return the same object. For example, if
		// createMessagesForSWT returned null at class load, every get() call goes to
		// getLocalizedMessages.
		@Nullable
		Messages res = SWT_SINGLETON == null ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class) : SWT_SINGLETON;
		// This check only runs when the JVM has assertions enabled. Without them, a null from the
		// proxy passes straight through to the caller despite the non-null return type.
		assert res != null;
		return res;
	}

}
