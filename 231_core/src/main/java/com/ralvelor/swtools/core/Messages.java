/*
 * Holds a large set of display strings as public String fields of one NLS subclass, each preset to
 * a placeholder that appears wherever no real value has been assigned. The strings are instance
 * fields, so callers reach them through a Messages object, normally the one get() returns. While
 * the class initializes, the SWT factory proxy is asked once for an instance built from the bundle
 * name and the default locale. get() returns that instance, or asks the proxy for localized
 * messages on each call when it is null.
 */
package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

@NonNullByDefault
public class Messages extends NLS {
	/**
	 * The single bundle base name passed to both factory calls, so the SWT instance and the
	 * fallback instance come from the same bundle; the NON-NLS marker keeps Eclipse's string
	 * externalization checks from flagging this literal as text to translate.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.core.messages"; //$NON-NLS-1$

	/**
	 * Built once during static initialization with the default locale as it is at that moment, so
	 * changing Locale.getDefault() later does not change this instance. The factory may return
	 * null, and get() then takes the fallback path. Code that reads this field directly must
	 * handle null itself; get() already does.
	 */
	@Nullable
	public static final Messages SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, Locale.getDefault(), Messages.class);

	/**
	 * Unlike the usual NLS subclass with static fields, these are per-instance, public and
	 * non-final, so each Messages object carries its own set of values that can be assigned after
	 * construction. Any field left unassigned still reads as the placeholder, so a gap shows up as
	 * that marker in the UI rather than as null.
	 */
	public String AddRenameColumnDialog_Label = "!!!MISSING MSG!!!";
	public String AddRenameColumnDialog_Tooltip = "!!!MISSING MSG!!!";
	/**
	 * Visible texts and their Tooltip counterparts are separate fields, each starting at the
	 * placeholder on its own, so a label can have a value while its tooltip still shows the
	 * marker.
	 */
	public String ApplyExpansionBoardDialog_AdapterHeaders = "!!!MISSING MSG!!!";
	public String ApplyExpansionBoardDialog_AdapterHeaderTooltip = "!!!MISSING MSG!!!";
	public String ApplyExpansionBoardDialog_ApplyExpBoard = "!!!MISSING MSG!!!";
	public String ApplyExpansionBoardDialog_ApplyExpBoardTo = "!!!MISSING MSG!!!";
	public String ApplyExpansionBoardDialog_BoardFile = "!!!MISSING MSG!!!";
	/**
	 * Error texts such as these are stored as plain strings; this class inserts no arguments and
	 * formats nothing, so any substitution has to be done by the code that reads them.
	 */
	public String ApplyExpansionBoardDialog_BoardFileMustBeSpecified = "!!!MISSING MSG!!!";
	public String ApplyExpansionBoardDialog_BoardHeaderReferenceDoesNotMatch = "!!!MISSING MSG!!!";
	public String ApplyExpansionBoardDialog_BoardName = "!!!MISSING MSG!!!";
	public String ApplyExpansionBoardDialog_BoardProperties = "!!!MISSING MSG!!!";
	public String ApplyExpansionBoardDialog_Browse = "!!!MISSING MSG!!!";
	public String ApplyExpansionBoardDialog_FileDoesNotExist = "!!!MISSING MSG!!!";
	public String ApplyExpansionBoardDialog_FileInvalidContent = "!!!MISSING MSG!!!";
	public String ApplyExpansionBoardDialog_FileNotLoaded = "!!!MISSING MSG!!!";
	public String ApplyExpansionBoardDialog_HeaderReference = "!!!MISSING MSG!!!";
	public String ApplyExpansionBoardDialog_HeaderSelectionLabel = "!!!MISSING MSG!!!";
	public String ApplyExpansionBoardDialog_HeaderSelectionNoHeaderTooltip = "!!!MISSING MSG!!!";
	public String ApplyExpansionBoardDialog_HeaderSelectionPreselectionTooltip = "!!!MISSING MSG!!!";
	public String ApplyExpansionBoardDialog_HeaderSelectionTooltip = "!!!MISSING MSG!!!";
	public String ApplyExpansionBoardDialog_SelectBoardFile = "!!!MISSING MSG!!!";
	/**
	 * Field order has no effect on lookup. get() returns the whole instance, and each string is
	 * then read by its field name.
	 */
	public String CreateDefaultRoutingDialog_Description = "!!!MISSING MSG!!!";
	public String CreateDefaultRoutingDialog_FunctionLabel = "!!!MISSING MSG!!!";
	public String CreateDefaultRoutingDialog_FunctionNotCIdentifierError = "!!!MISSING MSG!!!";
	public String CreateDefaultRoutingDialog_FunctionNotUniqueError = "!!!MISSING MSG!!!";
	public String CreateDefaultRoutingDialog_ItemsToRouteError = "!!!MISSING MSG!!!";
	public String CreateDefaultRoutingDialog_ItemsToRouteLabel = "!!!MISSING MSG!!!";
	public String CreateDefaultRoutingDialog_ItemsToRoutePins = "!!!MISSING MSG!!!";
	public String CreateDefaultRoutingDialog_ItemsToRoutePinsToolTip = "!!!MISSING MSG!!!";
	public String CreateDefaultRoutingDialog_ItemsToRouteSignals = "!!!MISSING MSG!!!";
	public String CreateDefaultRoutingDialog_ItemsToRouteSignalsToolTip = "!!!MISSING MSG!!!";
	public String CreateDefaultRoutingDialog_RoutingSetAll = "!!!MISSING MSG!!!";
	public String CreateDefaultRoutingDialog_RoutingSetLabel = "!!!MISSING MSG!!!";
	public String CreateDefaultRoutingDialog_RoutingSetNotRouted = "!!!MISSING MSG!!!";
	public String CreateDefaultRoutingDialog_Title = "!!!MISSING MSG!!!";
	/**
	 * Entries with the Comp_ and Bean_ prefixes sit in the same class as the dialog strings, so
	 * the same instance and the same get() path serve both.
	 */
	public String Comp_CodeGenFailedPinsNotInitialized = "!!!MISSING MSG!!!";
	public String Bean_CallFunctionFromInitBoot = "!!!MISSING MSG!!!";
	public String Bean_ClockGateEnabled = "!!!MISSING MSG!!!";
	public String Bean_Core = "!!!MISSING MSG!!!";
	public String Bean_DefaultValue = "!!!MISSING MSG!!!";
	public String Bean_DefinePrefix = "!!!MISSING MSG!!!";
	public String Bean_DeInit = "!!!MISSING MSG!!!";
	public String Bean_EnableIdentifierInProperties = "!!!MISSING MSG!!!";
	/**
	 * Bean_ERRORS and Bean_ErrorsInConfiguration are distinct fields. Java names are case
	 * sensitive, so every such pair needs a value of its own.
	 */
	public String Bean_ERRORS = "!!!MISSING MSG!!!";
	public String Bean_ErrorsInConfiguration = "!!!MISSING MSG!!!";
	public String Bean_FullInit = "!!!MISSING MSG!!!";
	public String Bean_OnPinIdentifier = "!!!MISSING MSG!!!";
	public String Bean_PinsFunctions = "!!!MISSING MSG!!!";
	public String Bean_SourcesNotGeneratedDifferentSelectedCore = "!!!MISSING MSG!!!";
	public String Bean_WARNINGS = "!!!MISSING MSG!!!";
	public String Bean_WarningsInConfiguration = "!!!MISSING MSG!!!";
	/**
	 * A string that carries the same wording under two prefixes still lives in two separate
	 * fields, and each is filled independently.
	 */
	public String BoardConnectorPin_SignalType = "!!!MISSING MSG!!!";
	public String ConnectorPin_ConnectorPin = "!!!MISSING MSG!!!";
	public String ConnectorPin_ConnectorPinIsConnected = "!!!MISSING MSG!!!";
	public String ConnectorPin_Processor = "!!!MISSING MSG!!!";
	public String ExpansionHeader_ConnectorReferencingInvalidDefinition = "!!!MISSING MSG!!!";
	public String ExpansionHeader_HeaderPinAlreadyConnectedToProcPin = "!!!MISSING MSG!!!";
	public String ExpansionHeader_InvalidConnectorName = "!!!MISSING MSG!!!";
	public String ExpansionHeader_InvalidPinId = "!!!MISSING MSG!!!";
	public String ExpansionHeader_InvalidValueFormat = "!!!MISSING MSG!!!";
	public String ExpansionHeaderDialog_LockPinConnectionsAndLabels = "!!!MISSING MSG!!!";
	public String ExternalSignalConnectorPin_AnySignalTypeAccepted = "!!!MISSING MSG!!!";
	public String ExternalSignalConnectorPin_ConnectorPinConnectedTo = "!!!MISSING MSG!!!";
	public String ExternalSignalConnectorPin_ExternalSignal = "!!!MISSING MSG!!!";
	public String ExternalSignalConnectorPin_FollowingSignalTypesAccepted = "!!!MISSING MSG!!!";
	/**
	 * The Apply and Cancel texts and their tooltips are held as messages like any other entry, so
	 * they vary with the instance get() returns.
	 */
	public String ExpansionBoardRoutingDialog_Apply = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_ApplyTooltip = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_BoardPin = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_BoardPinTooltip = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_Cancel = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_CancelTooltip = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_ChangingFunctionCancelRouting = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_CreateNewFunc = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_CreateNewFuncTooltip = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_Description = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_DescriptionTooltip = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_ExpansionBoard = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_ExpansionBoardRouting = "!!!MISSING MSG!!!";
	/**
	 * Lower-case names such as this one are used exactly as written, and every reference to them
	 * must match that case.
	 */
	public String ExpansionBoardRoutingDialog_external = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_notConnected = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_PinsRouting = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_PinsRoutingTooltip = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_populateIdentifiers = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_populateIdentifiersTooltip = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_Route = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_RouteTooltip = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_SelectFunc = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_SelectFuncTooltip = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_SignalType = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_SignalTypeTooltip = "!!!MISSING MSG!!!";
	public String ExpansionHeaderDialog_AddNewHeader = "!!!MISSING MSG!!!";
	public String ExpansionHeaderDialog_ConnectorId = "!!!MISSING MSG!!!";
	public String ExpansionHeaderDialog_ConnectorsGroupTooltip = "!!!MISSING MSG!!!";
	public String ExpansionHeaderDialog_ConnectorsMapping = "!!!MISSING MSG!!!";
	public String ExpansionHeaderDialog_ConnectorTooltip = "!!!MISSING MSG!!!";
	public String ExpansionHeaderDialog_EditExpansionHeader = "!!!MISSING MSG!!!";
	public String ExpansionHeaderDialog_EditHeader = "!!!MISSING MSG!!!";
	public String ExpansionHeaderDialog_HeaderName = "!!!MISSING MSG!!!";
	public String ExpansionHeaderDialog_HeaderNameTooltip = "!!!MISSING MSG!!!";
	/**
	 * These ExpansionBoardRoutingDialog entries sit among the ExpansionHeaderDialog ones. Their
	 * position does not matter, because only the field name identifies a string.
	 */
	public String ExpansionBoardRoutingDialog_HeaderPin = "!!!MISSING MSG!!!";
	public String ExpansionBoardRoutingDialog_HeaderPinTooltip = "!!!MISSING MSG!!!";
	public String ExpansionHeaderDialog_HeaderType = "!!!MISSING MSG!!!";
	public String ExpansionHeaderDialog_HeaderTypeTooltip = "!!!MISSING MSG!!!";
	/**
	 * These two entries break the alphabetical grouping of the ExternalSignalConnectorPin strings.
	 * As above, grouping is only for readers and carries no meaning for lookup.
	 */
	public String ExternalSignalConnectorPin_ExpansionBoardRequiresSigType = "!!!MISSING MSG!!!";
	public String ExternalSignalConnectorPin_Warnings = "!!!MISSING MSG!!!";
	public String ExternalUserSignalToPinDialog_DisconnectAll = "!!!MISSING MSG!!!";
	public String ExternalUserSignalToPinDialog_FilterToolTip = "!!!MISSING MSG!!!";
	public String ExternalUserSignalToPinDialog_Label = "!!!MISSING MSG!!!";
	public String ExternalUserSignalToPinDialog_Title = "!!!MISSING MSG!!!";
	public String HeaderPinConnectionsDialog_FilterTextLabel = "!!!MISSING MSG!!!";
	public String HeaderPinConnectionsDialog_FilterTooltip = "!!!MISSING MSG!!!";
	public String HeaderPinPeripheralSignalsDialog_BoardRoutingInFunction = "!!!MISSING MSG!!!";
	public String HeaderPinPeripheralSignalsDialog_ConnectorPin = "!!!MISSING MSG!!!";
	public String HeaderPinPeripheralSignalsDialog_DescriptionBoardPinName = "!!!MISSING MSG!!!";
	public String HeaderPinPeripheralSignalsDialog_DescriptionHeaderPinName = "!!!MISSING MSG!!!";
	public String HeaderPinPeripheralSignalsDialog_FunctionNotAssociatedWithBoard = "!!!MISSING MSG!!!";
	public String HeaderPinPeripheralSignalsDialog_SignalDoesNotMatchType = "!!!MISSING MSG!!!";
	public String HeaderPinPeripheralSignalsDialog_SignalsOnProcPin = "!!!MISSING MSG!!!";
	public String HeaderPinConnectionsDialog_Connection = "!!!MISSING MSG!!!";
	public String HeaderPinConnectionsDialog_ConnectionTooltip = "!!!MISSING MSG!!!";
	public String HeaderPinConnectionsDialog_ConnectorPin = "!!!MISSING MSG!!!";
	public String HeaderPinConnectionsDialog_ConnectorPinName = "!!!MISSING MSG!!!";
	public String HeaderPinConnectionsDialog_ConnectorPinNameTooltip = "!!!MISSING MSG!!!";
	public String HeaderPinConnectionsDialog_ConnectToExternalSignal = "!!!MISSING MSG!!!";
	public String HeaderPinConnectionsDialog_ConnectToProcessor = "!!!MISSING MSG!!!";
	public String HeaderPinConnectionsDialog_ConnectWithExternalSignal = "!!!MISSING MSG!!!";
	public String HeaderPinConnectionsDialog_ConnectWithExternalSignalTooltip = "!!!MISSING MSG!!!";
	public String HeaderPinConnectionsDialog_ConnectWithProcessor = "!!!MISSING MSG!!!";
	public String HeaderPinConnectionsDialog_ConnectWithProcessorTooltip = "!!!MISSING MSG!!!";
	public String HeaderPinConnectionsDialog_NotConnected = "!!!MISSING MSG!!!";
	/**
	 * A lone entry for its prefix; like all the others it returns the placeholder until a value is
	 * assigned to it.
	 */
	public String InvalidInputDialog_InputTooLongMessage = "!!!MISSING MSG!!!";
	public String NotConnectedConnectorPin_ConnectorPin = "!!!MISSING MSG!!!";
	public String NotConnectedConnectorPin_ConnectorPinNotConnected = "!!!MISSING MSG!!!";
	public String ParallelRoutingDialog_AsDirection = "!!!MISSING MSG!!!";
	public String ParallelRoutingDialog_Note = "!!!MISSING MSG!!!";
	public String ParallelRoutingDialog_RouteSignals = "!!!MISSING MSG!!!";
	public String ParallelRoutingDialog_Title = "!!!MISSING MSG!!!";
	public String ParallelRoutingDialog_UnrouteSignals = "!!!MISSING MSG!!!";
	/**
	 * Undo and progress texts are kept alongside the dialog labels, so they follow the same
	 * instance choice made in get().
	 */
	public String PeripheralsPinsConfiguration_AddingConfigForSignal = "!!!MISSING MSG!!!";
	public String PeripheralsPinsConfiguration_AddFunction = "!!!MISSING MSG!!!";
	public String PeripheralsPinsConfiguration_AddSignalConf = "!!!MISSING MSG!!!";
	public String PeripheralsPinsConfiguration_Device = "!!!MISSING MSG!!!";
	public String PeripheralsPinsConfiguration_SelectFunction = "!!!MISSING MSG!!!";
	public String PeripheralsPinsConfiguration_ToggleSignalsConf = "!!!MISSING MSG!!!";
	public String PeripheralsPinsConfiguration_RemovingConfigForSignal = "!!!MISSING MSG!!!";
	public String PeripheralsPinsConfiguration_Undo_AddPin = "!!!MISSING MSG!!!";
	public String PeripheralsPinsConfiguration_Undo_RemovePin = "!!!MISSING MSG!!!";
	public String PeripheralsPinsConfiguration_UpdatingConfigForSignal = "!!!MISSING MSG!!!";
	public String PeripheralsPinsConfiguration_DirectionSelectionDialog_Message = "!!!MISSING MSG!!!";
	public String PeripheralsPinsConfiguration_DirectionSelectionDialog_MultiplePeripheralsMessage = "!!!MISSING MSG!!!";
	public String PeripheralsPinsConfiguration_DirectionSelectionDialog_RoutingInformation = "!!!MISSING MSG!!!";
	public String PeripheralsPinsConfiguration_DirectionSelectionDialog_Title = "!!!MISSING MSG!!!";
	public String PeripheralsPinsConfiguration_ExpansionBoardIdentifierModeBoard = "!!!MISSING MSG!!!";
	public String PeripheralsPinsConfiguration_ExpansionBoardIdentifierModeHeader = "!!!MISSING MSG!!!";
	public String PeripheralsPinsConfiguration_ExpansionBoardIdentifierModeNone = "!!!MISSING MSG!!!";
	/**
	 * Strings with names like TextInBrackets or CommaSpace are still ordinary fields. This class
	 * adds no brackets or separators around other text.
	 */
	public String PeripheralsPinsUtils_Configured = "!!!MISSING MSG!!!";
	public String PeripheralsPinsUtils_TextInBrackets = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_AddSignalsConfig = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_CommaSpace = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_MakeSurePinsInRoutedTable = "!!!MISSING MSG!!!";
	/**
	 * Singular and plural forms are separate fields with no choice logic here. Code that shows a
	 * count has to pick NumOfPin or NumOfPins, or NumOfSignal or NumOfSignals, itself.
	 */
	public String PeripheralRoutingDialog_NumOfPin = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_NumOfPins = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_NumOfSignal = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_NumOfSignals = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_RemoveSignalsConfig = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_RoutableTo = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_RoutedByDefault = "!!!MISSING MSG!!!";
	/**
	 * The Route and Unroute labels for this dialog are independent of the similarly named
	 * ParallelRoutingDialog and ExpansionBoardRoutingDialog entries. Filling one does not fill the
	 * others.
	 */
	public String PinPeripheralSignalsDialog_Route = "!!!MISSING MSG!!!";
	public String PinPeripheralSignalsDialog_TextInBrackets = "!!!MISSING MSG!!!";
	public String PinPeripheralSignalsDialog_Unroute = "!!!MISSING MSG!!!";
	public String PinPeripheralSignalsDialog_AllSignalsOnPin = "!!!MISSING MSG!!!";
	public String PinPeripheralSignalsDialog_Done = "!!!MISSING MSG!!!";
	public String PinPeripheralSignalsDialog_FilteredPrphTypeSignals = "!!!MISSING MSG!!!";
	public String PinPeripheralSignalsDialog_FilteredSignalsOnPin = "!!!MISSING MSG!!!";
	public String PinPeripheralSignalsDialog_PrphTypeSignals = "!!!MISSING MSG!!!";
	public String PinPeripheralSignalsDialog_Title = "!!!MISSING MSG!!!";
	public String PinToExpansionHeaderDialog_ConnectorPinLabel = "!!!MISSING MSG!!!";
	public String PinToExpansionHeaderDialog_ConnectorPinName = "!!!MISSING MSG!!!";
	public String PinToExpansionHeaderDialog_HeaderPinAlreadyConnectedToExternalSignals = "!!!MISSING MSG!!!";
	public String PinToExpansionHeaderDialog_HeaderPinAlreadyConnectedToProcessorPin = "!!!MISSING MSG!!!";
	public String PinToExpansionHeaderDialog_ProcessorPinNameLabel = "!!!MISSING MSG!!!";
	public String PinToExpansionHeaderDialog_WindowTitle = "!!!MISSING MSG!!!";
	public String PinToExternalUserSignalDialog_FilterToolTip = "!!!MISSING MSG!!!";
	public String PinToExternalUserSignalDialog_Label = "!!!MISSING MSG!!!";
	public String PinToExternalUserSignalDialog_Title = "!!!MISSING MSG!!!";
	/**
	 * The ItemsDictionary entries have no underscore after the prefix, unlike the dialog groups,
	 * and their names are used exactly as written.
	 */
	public String ItemsDictionaryDirection = "!!!MISSING MSG!!!";
	public String ItemsDictionaryArrow = "!!!MISSING MSG!!!";
	public String ItemsDictionaryIdentifier = "!!!MISSING MSG!!!";
	public String ItemsDictionaryGPIOinitialstate = "!!!MISSING MSG!!!";
	public String ItemsDictionaryGPIOinterrupt = "!!!MISSING MSG!!!";
	public String ItemsDictionaryGPIOoutputinitialstate = "!!!MISSING MSG!!!";
	/**
	 * A field name may be as long as this one. It is handled like any short entry, with the same
	 * placeholder default and the same access through get().
	 */
	public String ItemsDictionaryItallowsconfigurationofinterruptDMArequestforthepinToenableinterrupteventDMAtransferfromthepininterruptDMAcontrollerhastobeenabledandconfiguredeitherintheapplicationcodeorusingthePeripheralstool = "!!!MISSING MSG!!!";
	public String ItemsDictionaryOpendrain = "!!!MISSING MSG!!!";
	public String ItemsDictionaryOpendraincontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPeripheral = "!!!MISSING MSG!!!";
	public String ItemsDictionaryRouteto = "!!!MISSING MSG!!!";
	public String ItemsDictionaryRoutedpinsignal = "!!!MISSING MSG!!!";
	public String ItemsDictionaryRoutedPins = "!!!MISSING MSG!!!";
	public String ItemsDictionaryRoutingDetails = "!!!MISSING MSG!!!";
	public String ItemsDictionarySignal = "!!!MISSING MSG!!!";
	public String ItemsDictionarySlewrate = "!!!MISSING MSG!!!";
	public String ItemsDictionarySlewratecontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionaryDrivestrength = "!!!MISSING MSG!!!";
	public String ItemsDictionaryDrivestrengthcontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionaryDoublestrength = "!!!MISSING MSG!!!";
	public String ItemsDictionaryDoublestrengthcontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPullselect = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPullselectcontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPullenable = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPullenablecontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPassivefilter = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPassivefiltercontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionaryDigitalfilter = "!!!MISSING MSG!!!";
	public String ItemsDictionaryDigitalfiltercontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionaryActiveedge = "!!!MISSING MSG!!!";
	public String ItemsDictionaryActiveedgecontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionarySynchronizer = "!!!MISSING MSG!!!";
	public String ItemsDictionarySynchronizercontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPowergroup = "!!!MISSING MSG!!!";

	/**
	 * After the blank line, the entries ending in Field form their own run. They differ from the
	 * similarly named entries above, such as Pullselect versus PullSelectField, and each needs its
	 * own value.
	 */
	public String ItemsDictionarySoftwareInputOnField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryHysteresisEnableField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPullUpDownConfigField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPullKeepSelectField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPullKeepEnableField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPullEnableField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPullSelectField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryOpenDrainEnableField = "!!!MISSING MSG!!!";
	public String ItemsDictionarySpeedField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryDriveStrengthField = "!!!MISSING MSG!!!";
	public String ItemsDictionarySlewRateField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryDDRSelectField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryDDRCMOSInputModeField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryOnDieTerminationField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryLabel = "!!!MISSING MSG!!!";
	/**
	 * Lower-case dedicated and title-case DialogTitle share the PeripheralRoutingDialog prefix but
	 * are unrelated fields. Case differences are kept as written.
	 */
	public String PeripheralRoutingDialog_dedicated = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_DialogTitle = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_RouteAll = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_Text = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_UnrouteAll = "!!!MISSING MSG!!!";
	public String PeripheralSignalPinsDialog_RoutablePinsSignalRoutes = "!!!MISSING MSG!!!";
	/**
	 * Each pin property label has a paired Tooltip field, and both start at the placeholder on
	 * their own.
	 */
	public String PinPropertiesDialog_Comment = "!!!MISSING MSG!!!";
	public String PinPropertiesDialog_CommentTooltip = "!!!MISSING MSG!!!";
	public String PinPropertiesDialog_LabelIdentifier = "!!!MISSING MSG!!!";
	public String PinPropertiesDialog_LabelIdentifierTooltip = "!!!MISSING MSG!!!";
	public String PinPropertiesDialog_LabelTooltip = "!!!MISSING MSG!!!";
	public String PinPropertiesDialog_Label = "!!!MISSING MSG!!!";
	public String PinPropertiesDialog_PinPropertiesTitle = "!!!MISSING MSG!!!";
	public String PinPropertiesDialog_Undo_Change = "!!!MISSING MSG!!!";
	public String ItemsDictionaryLowVoltageEnableField = "!!!MISSING MSG!!!";
	/**
	 * The names with underscores inside them are kept exactly as written. References must use the
	 * same spelling, underscores included.
	 */
	public String ItemsDictionarydo_trimField = "!!!MISSING MSG!!!";
	public String ItemsDictionarydo_trim_padnField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryMode = "!!!MISSING MSG!!!";
	public String ItemsDictionaryInvert = "!!!MISSING MSG!!!";
	public String ItemsDictionaryGlitchfilter = "!!!MISSING MSG!!!";
	public String ItemsDictionaryI2Cslewrate = "!!!MISSING MSG!!!";
	public String ItemsDictionaryI2Cdrivestrength = "!!!MISSING MSG!!!";
	public String ItemsDictionaryI2Cglitchfilter = "!!!MISSING MSG!!!";


	/**
	 * The PinsItemsFactory entries are split into ItemName and ItemToolTip sets. An item's name
	 * and its tooltip are separate fields, and either can be filled without the other.
	 */
	public String PinsCodeProvider_CodeNotGenerated = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemName_Identifier = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemName_Label = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemName_Peripheral = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemName_PinEnable = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemName_PinName = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemName_RouteTo = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemName_Signal = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemToolTip_Direction = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemToolTip_DirectionAux = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemToolTip_Identifier = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemToolTip_Label = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemToolTip_Peripheral = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemToolTip_PinCoords = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemToolTip_RouteTo = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemToolTip_Signal = "!!!MISSING MSG!!!";
	/**
	 * A new string is added as another public String field with the same placeholder initializer.
	 * It shows the placeholder until a value is assigned to it on the instance that get() returns.
	 */
	public String PopulateExpansionHeaderIdentifiersDialog_FGSelectionLabel = "!!!MISSING MSG!!!";
	public String PopulateExpansionHeaderIdentifiersDialog_Info = "!!!MISSING MSG!!!";
	public String PopulateExpansionHeaderIdentifiersDialog_Title = "!!!MISSING MSG!!!";

	// Uses the SWT messages instance when available, otherwise the localized messages
	public static Messages get() {
		// When the SWT instance exists, it is returned on every call with no further factory work.
		// Otherwise getLocalizedMessages is called again on each get(), and no result is stored
		// here. For example, a null SWT_SINGLETON means ten get() calls make ten proxy calls.
		Messages res = SWT_SINGLETON == null
				? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class)
				: SWT_SINGLETON;

		// With assertions enabled (-ea), a null from the fallback path fails here with
		// AssertionError. Without them the check is skipped and whatever the proxy returned is
		// passed on unchanged.
		assert res != null;
		return res;
	}
}
