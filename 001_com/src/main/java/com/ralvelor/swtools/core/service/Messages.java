/*
 * Holds the message texts of the core service package as public String fields on a Messages
 * object, each pre-set to a placeholder. The static SWT_SINGLETON is built once while the class
 * initializes. It is made by passing the bundle name, the default locale at that moment and
 * Messages.class to SWTFactoryProxy. Callers reach the texts through get(), which returns that
 * object when it exists. Otherwise get() asks the same proxy for a localized instance under the
 * same bundle name on every call. The fields are then read directly, as in
 * Messages.get().TPortItem_Pin.
 */
package com.ralvelor.swtools.core.service;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * For detailed description of messages see messages.properties file.
 */
@NonNullByDefault
public class Messages extends NLS
{
	/**
	 * This is a compile-time constant, so it is already set when the SWT_SINGLETON initializer
	 * below runs, whatever the declaration order. Both branches of get() pass this same name, so
	 * they address one bundle. The NON-NLS marker keeps Eclipse's string externalization check
	 * from flagging the literal.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.core.service.messages"; //$NON-NLS-1$
	public static final @Nullable Messages SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, Locale.getDefault(), Messages.class);
	
	public String AutoRegisterConflict_ConflictInBitfield = "!!!MISSING MSG!!!";
	/**
	 * These fields are neither static nor final, unlike the static fields NLS itself fills. The
	 * texts therefore belong to one instance, and what a caller sees depends on which object get()
	 * returned.
	 */
	public String CannotConfigureByCores = "!!!MISSING MSG!!!";
	public String CommonMessage_Pin = "!!!MISSING MSG!!!";
	public String ConfiguredByCores = "!!!MISSING MSG!!!";
	public String ConfiguredPin_NoDirectionSelected = "!!!MISSING MSG!!!";
	public String ConfiguredPin_ValueCannotBeSelected = "!!!MISSING MSG!!!";








	/**
	 * The CpuDeviceAllocable_ keys are kept separate from the CPUPeripheral_ ones below; each
	 * field is matched by its own full name, prefix included.
	 */
	public String CpuDeviceAllocable_more = "!!!MISSING MSG!!!";
	public String CpuDeviceAllocable_NonDeviceRouted = "!!!MISSING MSG!!!";
	public String CpuDeviceAllocable_SettingWithDeviceNotComplete = "!!!MISSING MSG!!!";
	/**
	 * The CPUPeripheral_ prefix is written in capitals while the neighbouring prefixes use Cpu, so
	 * the bundle keys for these three fields must use exactly this capitalization.
	 */
	public String CPUPeripheral_DedicatedSignals = "!!!MISSING MSG!!!";
	public String CPUPeripheral_DeviceRoutedToPins = "!!!MISSING MSG!!!";
	public String CPUPeripheral_NonPinRouted = "!!!MISSING MSG!!!";








	/**
	 * More CpuPin_ fields are declared much further down. Declaration order plays no part in the
	 * lookup; only the names do.
	 */
	public String CpuPin_PinConnectedToExpansionHeaderPins = "!!!MISSING MSG!!!";
	public String CpuPin_PinConnectedToExternalUserSignals = "!!!MISSING MSG!!!";
	/**
	 * CpuSignalRoute_ has two more fields further down; all three are independent keys.
	 */
	public String CpuSignalRoute_CommentColonSpace = "!!!MISSING MSG!!!";
	public String DecoratorDefaultValueConflict_ConflictInConfiguration = "!!!MISSING MSG!!!";
	public String DecoratorDefaultValueConflict_DefaultValueCantBeSelected = "!!!MISSING MSG!!!";
	/**
	 * This field and the next differ only by the InFunction part of the name, and each needs its
	 * own entry in the bundle.
	 */
	public String DeviceSettingsStatus_IdSettingColon = "!!!MISSING MSG!!!";
	public String DeviceSettingsStatus_IdSettingInFunctionColon = "!!!MISSING MSG!!!";








	/**
	 * Several Dictionary_ fields come in pairs that differ only in the case of one letter, such as
	 * Dictionary_Pin and Dictionary_pin. Java identifiers and property keys are both
	 * case-sensitive, so each pair is two independent keys carrying separate texts.
	 */
	public String Dictionary_dedicated = "!!!MISSING MSG!!!";
	/**
	 * This field and the next are such a pair: Internalsignal and internalsignal hold two separate
	 * texts.
	 */
	public String Dictionary_Internalsignal = "!!!MISSING MSG!!!";
	public String Dictionary_internalsignal = "!!!MISSING MSG!!!";
	public String Dictionary_Peripheral = "!!!MISSING MSG!!!";
	public String Dictionary_peripheral = "!!!MISSING MSG!!!";
	public String Dictionary_Pin = "!!!MISSING MSG!!!";
	public String Dictionary_pin = "!!!MISSING MSG!!!";
	/**
	 * Here the lowercase form comes first and the capitalized one second, the reverse of the
	 * neighbouring pairs; the order has no effect on lookup.
	 */
	public String Dictionary_pininternalsignal = "!!!MISSING MSG!!!";
	public String Dictionary_Pininternalsignal = "!!!MISSING MSG!!!";
	/**
	 * This field and Dictionary_Peripheralsignal have no lowercase partner among these fields, so
	 * only the capitalized key exists for each.
	 */
	public String Dictionary_Routingperipheral = "!!!MISSING MSG!!!";
	public String Dictionary_Peripheralsignal = "!!!MISSING MSG!!!";
	public String Dictionary_signal = "!!!MISSING MSG!!!";
	public String Dictionary_Signal = "!!!MISSING MSG!!!";
	/**
	 * Here the pair differs in the case of the first letter of signalRoute; both keys must exist
	 * in the bundle for both fields to get real text.
	 */
	public String Dictionary_signalRoute = "!!!MISSING MSG!!!";
	public String Dictionary_SignalRoute = "!!!MISSING MSG!!!";








	/**
	 * The DirectionExclusivityConflict_ and ExclusivityConflict_ groups are separate keys even
	 * where the wording in the names overlaps.
	 */
	public String DirectionExclusivityConflict_DirectionRequiresExclusiveUsage = "!!!MISSING MSG!!!";
	public String DirectionExclusivityConflict_ExclusiveConflictWith = "!!!MISSING MSG!!!";
	public String DirectionExclusivityConflict_ExclusiveConnectionRequiredDueToDirection = "!!!MISSING MSG!!!";
	public String ExclusivityConflict_ExclusiveConnectionRequired = "!!!MISSING MSG!!!";
	public String ExclusivityConflict_SelectedValueInConflict = "!!!MISSING MSG!!!";
	/**
	 * This field differs from the next only by the word Pin in its name; the two are independent
	 * keys, so editing one text leaves the other untouched.
	 */
	public String ExclusivityConflict_SelectedValueRequiresExclusivePinUsage = "!!!MISSING MSG!!!";
	public String ExclusivityConflict_SelectedValueRequiresExclusiveUsage = "!!!MISSING MSG!!!";
	public String ExclusivityConflict_SpaceOrSpace = "!!!MISSING MSG!!!";

	/**
	 * Each of these two fields is a single key; neither inherits text from the other when one is
	 * missing.
	 */
	public String ExpansionBoardValidator_AdapterContainsInvalidHeader = "!!!MISSING MSG!!!";
	public String ExpansionBoardValidator_AdapterContainsInvalidPins = "!!!MISSING MSG!!!";
	public String FunctionalPropertyRequirementsContainer_NoExceptionForPeripheral = "!!!MISSING MSG!!!";







	/**
	 * This field and its Tooltip counterpart below are separate keys; a text given to one does not
	 * fill the other.
	 */
	public String GlobalOption_AutoselectProperties = "!!!MISSING MSG!!!";
	public String GlobalOption_AutoselectPropertiesTooltip = "!!!MISSING MSG!!!";
	public String GlobalOption_GenerateExtendedInformation = "!!!MISSING MSG!!!";
	/**
	 * The four PinRoutingDirection tooltip fields each need their own key, one for each suffix
	 * InOut, Input, Output and Unspecified.
	 */
	public String IPinSignal_PinRoutingDirection_Tooltip_InOut = "!!!MISSING MSG!!!";
	public String IPinSignal_PinRoutingDirection_Tooltip_Input = "!!!MISSING MSG!!!";
	public String IPinSignal_PinRoutingDirection_Tooltip_Output = "!!!MISSING MSG!!!";
	public String IPinSignal_PinRoutingDirection_Tooltip_Unspecified = "!!!MISSING MSG!!!";
	/**
	 * The JavaScriptHandler_ keys are separate from the similarly worded
	 * TMacroProcessor_JavaScript keys further down.
	 */
	public String JavaScriptHandler_ErrorEngineInit = "!!!MISSING MSG!!!";
	public String JavaScriptHandler_ErrorFileLoad = "!!!MISSING MSG!!!";
	public String JavaScriptHandler_ExecFailed = "!!!MISSING MSG!!!";
	public String JavaScriptHandler_NotPossibleCall = "!!!MISSING MSG!!!";
	public String JavaScriptHandler_NotPossibleLoad = "!!!MISSING MSG!!!";
	public String JavaScriptHandler_NotPossibleOpen = "!!!MISSING MSG!!!";
	public String JavaScriptHandler_NotPossibleRun = "!!!MISSING MSG!!!";
	/**
	 * This key is separate from ProjectPEclient_Error_SeeLogForDetails further down; the two can
	 * hold different texts.
	 */
	public String JavaScriptHandler_SeeLogForDetails = "!!!MISSING MSG!!!";

	public String NotConfigurableByCore = "!!!MISSING MSG!!!";
	public String OwnerReference_fromFunction = "!!!MISSING MSG!!!";


























	/**
	 * This key is separate from CpuSignalRoute_RoutedAfterReset, which is declared much further
	 * down.
	 */
	public String PeripheralSignal_RoutedAfterResetPins = "!!!MISSING MSG!!!";




	/**
	 * This field and the next differ only by InOut versus Out in the name; each is its own key.
	 */
	public String PinConnectionsDirectionConflict_DirectionConflictMultipleInOutDirs = "!!!MISSING MSG!!!";
	public String PinConnectionsDirectionConflict_DirectionConflictMultipleOutDirs = "!!!MISSING MSG!!!";
	public String PinConnectionsDirectionConflict_PinRequiresDir = "!!!MISSING MSG!!!";
	public String PinConnectionsDirDivergence_DirInConflictWithOtherRequirements = "!!!MISSING MSG!!!";
	public String PinConnectionsDirDivergence_OwnerRequiresDir = "!!!MISSING MSG!!!";
	public String PinPeripheralDirectionDivergence_DivergenceBetweenDirs = "!!!MISSING MSG!!!";
	public String PinsModelQuery_DirectionIsNotApplicableForFuncProperty = "!!!MISSING MSG!!!";
	/**
	 * This field and the NonPrphFuncNotSupported field after it follow the same pattern as the
	 * UnroutedPin pair further down, but all four are distinct keys.
	 */
	public String PinsModelQuery_NonPrphFuncContSpecifyChannel = "!!!MISSING MSG!!!";
	public String PinsModelQuery_NonPrphFuncNotSupported = "!!!MISSING MSG!!!";




	public String PinsModelQuery_PeripheralNotSelected = "!!!MISSING MSG!!!";
	public String PinsModelQuery_PrphConnectionSigNotSpecified = "!!!MISSING MSG!!!";
	public String PinsModelQuery_SelectedPinSigCantBeRoutedTo = "!!!MISSING MSG!!!";
	/**
	 * These three keys differ only in the endings Feature, Features and AllFeatures. The spelling
	 * inside the names is part of each key and has to appear the same way in the bundle.
	 */
	public String PinsModelQuery_SelectedPinSigDoesNotSpupportAllFeatures = "!!!MISSING MSG!!!";
	public String PinsModelQuery_SelectedPinSigDoesNotSpupportFeature = "!!!MISSING MSG!!!";
	public String PinsModelQuery_SelectedPinSigDoesNotSpupportFeatures = "!!!MISSING MSG!!!";
	public String PinsModelQuery_SelectedPinSigCantBeRoutedToPrph = "!!!MISSING MSG!!!";




	public String PinsModelQuery_UnknownFuncProperty = "!!!MISSING MSG!!!";
	public String PinsModelQuery_UnknownStateForFuncProperty = "!!!MISSING MSG!!!";
	public String PinsModelQuery_UnroutedPinFuncContSpecifyChannel = "!!!MISSING MSG!!!";
	public String PinsModelQuery_UnroutedPinFuncNotSupported = "!!!MISSING MSG!!!";
	/**
	 * The UnsupportedPin, UnsupportedPinSig and UnsupportedPrph fields each carry their own text;
	 * none falls back to another.
	 */
	public String PinsModelQuery_UnsupportedPin = "!!!MISSING MSG!!!";
	public String PinsModelQuery_UnsupportedPinSig = "!!!MISSING MSG!!!";
	public String PinsModelQuery_UnsupportedPrph = "!!!MISSING MSG!!!";















	/**
	 * The ProjectPEclient_ fields are not all adjacent, and the Error_ ones appear in two runs.
	 * Only the names matter for lookup, so they may be regrouped freely.
	 */
	public String ProjectPEclient_Error_NoYamlConfigFound = "!!!MISSING MSG!!!";
	public String ProjectPEclient_CodeGenFailedCanceled = "!!!MISSING MSG!!!";
	public String ProjectPEclient_CodeGenFailedCoreNotFound = "!!!MISSING MSG!!!";
	public String ProjectPEclient_CodeGenFailedPinsNotInitialized = "!!!MISSING MSG!!!";
	public String ProjectPEclient_CodeGenFailedTooLong = "!!!MISSING MSG!!!";
	public String ProjectPEclient_CodeGenInterrupted = "!!!MISSING MSG!!!";
	public String ProjectPEclient_ConfigErrorsGenCodeNotComplete = "!!!MISSING MSG!!!";




	/**
	 * This field and the next differ only by the word Installed; both keys are required for both
	 * fields to show real text.
	 */
	public String ProjectPEclient_Error_NoProcessor = "!!!MISSING MSG!!!";
	public String ProjectPEclient_Error_NoProcessorInstalled = "!!!MISSING MSG!!!";
	public String ProjectPEclient_Error_LoadingContent = "!!!MISSING MSG!!!";
	public String ProjectPEclient_Error_LoadingSeveralSettings = "!!!MISSING MSG!!!";
	public String ProjectPEclient_Error_SeeLogForDetails = "!!!MISSING MSG!!!";
	public String ProjectPEclient_Error_CannotDownloadData = "!!!MISSING MSG!!!";
	/**
	 * This key is separate from TProject_Error_DifferentProcessor further down, so the two can
	 * carry different texts.
	 */
	public String ProjectPEclient_Error_DifferentProcessor = "!!!MISSING MSG!!!";



	public String ProjectPEclient_Info_IssuesLoadingContent = "!!!MISSING MSG!!!";
	public String ProjectPEclient_Label_Error = "!!!MISSING MSG!!!";
	public String ProjectPEclient_Undo_LoadConfiguration = "!!!MISSING MSG!!!";
	public String ProjectPEclient_Question = "!!!MISSING MSG!!!";
	/**
	 * This field and the next differ only by NoCurrent; each is its own key.
	 */
	public String ProjectPEclient_Question_NoProcessor = "!!!MISSING MSG!!!";
	public String ProjectPEclient_Question_NoProcessorNoCurrent = "!!!MISSING MSG!!!";


	public String ProjectPEclient_Question_DifferentPackage = "!!!MISSING MSG!!!";



















	public String ProjectPEclient_Warning_CheckGeneratedCode = "!!!MISSING MSG!!!";
	/**
	 * This field and the next are separate keys; the second adds ProcessorDB to the name.
	 */
	public String ProjectPEclient_Warning_DifferentToolVersion = "!!!MISSING MSG!!!";
	public String ProjectPEclient_Warning_DifferentProcessorDBVersion = "!!!MISSING MSG!!!";
	public String ProjectPEclient_Task_LoadingConfig = "!!!MISSING MSG!!!";
	public String ProjectPEclient_Task_LoadingConfigFromSources = "!!!MISSING MSG!!!";


















	/**
	 * The ReportGenerator_ fields run over several blocks down to
	 * ReportGenerator_UserCommentLabel, and each is looked up by its own name.
	 */
	public String ReportGenerator_AltFunc = "!!!MISSING MSG!!!";
	public String ReportGenerator_AssignedFunction = "!!!MISSING MSG!!!";
	public String ReportGenerator_AssignedPeripheral = "!!!MISSING MSG!!!";
	public String ReportGenerator_AssignedPinFunctions = "!!!MISSING MSG!!!";
	public String ReportGenerator_CustomPeripheralName = "!!!MISSING MSG!!!";



















	public String ReportGenerator_Dir = "!!!MISSING MSG!!!";
	public String ReportGenerator_ExpansionBoards = "!!!MISSING MSG!!!";
	public String ReportGenerator_ExpansionHeaders = "!!!MISSING MSG!!!";
	public String ReportGenerator_ExternalUserSignals = "!!!MISSING MSG!!!";
	public String ReportGenerator_Function = "!!!MISSING MSG!!!";
	/**
	 * This key is separate from ReportGenerator_Function above; the Empty suffix makes it a
	 * distinct entry.
	 */
	public String ReportGenerator_FunctionEmpty = "!!!MISSING MSG!!!";
	public String ReportGenerator_FunctionName = "!!!MISSING MSG!!!";

	public String ReportGenerator_Functions = "!!!MISSING MSG!!!";
	public String ReportGenerator_MissingPinConsoleError = "!!!MISSING MSG!!!";
	/**
	 * This key is separate from TPortItem_Hint_None further down, even though the names share the
	 * word None.
	 */
	public String ReportGenerator_None = "!!!MISSING MSG!!!";









	public String ReportGenerator_Package = "!!!MISSING MSG!!!";
	/**
	 * The Package, PackageFunction and PackagePin fields are three distinct keys.
	 */
	public String ReportGenerator_PackageFunction = "!!!MISSING MSG!!!";
	public String ReportGenerator_PackagePin = "!!!MISSING MSG!!!";
	public String ReportGenerator_Peripheral = "!!!MISSING MSG!!!";

	public String ReportGenerator_PeripheralDescription = "!!!MISSING MSG!!!";
	public String ReportGenerator_PinAllocationReport = "!!!MISSING MSG!!!";
	public String ReportGenerator_PinAssignmentsFor = "!!!MISSING MSG!!!";




	public String ReportGenerator_PinName = "!!!MISSING MSG!!!";
	public String ReportGenerator_PinSettingsReportNull = "!!!MISSING MSG!!!";
	public String ReportGenerator_PinsModelNotSupported = "!!!MISSING MSG!!!";



	public String ReportGenerator_PowerGroup = "!!!MISSING MSG!!!";
	public String ReportGenerator_ProjectName = "!!!MISSING MSG!!!";






	/**
	 * RoutablePins and RoutedPins are two keys that differ only in the middle of the name.
	 */
	public String ReportGenerator_RoutablePins = "!!!MISSING MSG!!!";
	public String ReportGenerator_RoutedPins = "!!!MISSING MSG!!!";

	public String ReportGenerator_Same = "!!!MISSING MSG!!!";




















	/**
	 * Each ReportGenerator_ field holds one text on its own; nothing here joins fields together.
	 */
	public String ReportGenerator_SeeTableBelow = "!!!MISSING MSG!!!";








	public String ReportGenerator_Signal = "!!!MISSING MSG!!!";










	/**
	 * This key is one of four separate target-processor-not-selected fields, alongside
	 * TEnumPropertyModelItem_ErrMsg_TargetProcessorIsNotSelected,
	 * TPinRouteDirectionItem_ERR_TARGET_PROCESSOR_NOT_SELECTED and
	 * TPinRoutingParamItem_TargetProcessorNotSelected. Changing one text does not change the
	 * others.
	 */
	public String ReportGenerator_TargetProcessorIsNotSelected = "!!!MISSING MSG!!!";




























	/**
	 * This label key is separate from TPinLabelItem_PinLabel further down.
	 */
	public String ReportGenerator_UserAssignedSignalName = "!!!MISSING MSG!!!";
	public String ReportGenerator_PinLabel = "!!!MISSING MSG!!!";
	public String ReportGenerator_UserCommentLabel = "!!!MISSING MSG!!!";







	/**
	 * The RegisterConfigurations_ fields extend down to
	 * RegisterConfigurations_ValidatingPropModelEmfModel and are all looked up by name.
	 */
	public String RegisterConfigurations_AfterResetValuesNotSupported = "!!!MISSING MSG!!!";
	public String RegisterConfigurations_And = "!!!MISSING MSG!!!";



	public String RegisterConfigurations_CheckingDefaultValuesConflicts = "!!!MISSING MSG!!!";



	public String RegisterConfigurations_HeadingDefaultValues = "!!!MISSING MSG!!!";
	public String RegisterConfigurations_PinsModelDesc = "!!!MISSING MSG!!!";

	/**
	 * The PinsModelError fields from here on are separate keys. A missing one shows the
	 * placeholder only for that field.
	 */
	public String RegisterConfigurations_PinsModelErrorDefaultConnection = "!!!MISSING MSG!!!";
	public String RegisterConfigurations_PinsModelErrorDefaultState = "!!!MISSING MSG!!!";
	public String RegisterConfigurations_PinsModelErrorDupPinConnection = "!!!MISSING MSG!!!";






	public String RegisterConfigurations_PinsModelErrorPrphNameId = "!!!MISSING MSG!!!";
	public String RegisterConfigurations_PinsModelErrorNoDefaultState = "!!!MISSING MSG!!!";
	public String RegisterConfigurations_PinsModelErrorNonPeripheralPinFunction = "!!!MISSING MSG!!!";
	public String RegisterConfigurations_PinsModelErrorPeripheralTypeDescription = "!!!MISSING MSG!!!";
	public String RegisterConfigurations_PinsModelErrorSignalDescription = "!!!MISSING MSG!!!";




	public String RegisterConfigurations_PinsModelHeading = "!!!MISSING MSG!!!";





	/**
	 * Here the prefix part is PinsPropertyModels, plural, so its key differs from the PinsModel
	 * and PropertyModel fields around it.
	 */
	public String RegisterConfigurations_PinsPropertyModelsErrorDefValConflict = "!!!MISSING MSG!!!";




	public String RegisterConfigurations_PropertyModelDesc = "!!!MISSING MSG!!!";

	/**
	 * This field and the next differ only by State versus Value; each is its own entry.
	 */
	public String RegisterConfigurations_PropertyModelErrorDefaultState = "!!!MISSING MSG!!!";
	public String RegisterConfigurations_PropertyModelErrorDefaultValue = "!!!MISSING MSG!!!";




	public String RegisterConfigurations_PropertyModelHeading = "!!!MISSING MSG!!!";
	public String RegisterConfigurations_UnroutedPinFunctionNotOnPin = "!!!MISSING MSG!!!";



	/**
	 * This field and RegisterConfigurations_ValidatingPinsModelEmfModel are distinct keys, and
	 * likewise the two PropModel fields further down.
	 */
	public String RegisterConfigurations_ValidatingPinsModelDefVal = "!!!MISSING MSG!!!";









	public String RegisterConfigurations_ValidatingPinsModelEmfModel = "!!!MISSING MSG!!!";


















	public String RegisterConfigurations_ValidatingPropModelDefVal = "!!!MISSING MSG!!!";









	public String RegisterConfigurations_ValidatingPropModelEmfModel = "!!!MISSING MSG!!!";

























	/**
	 * After the underscore, the RegisterConflict_ fields start with lowercase error or log, and
	 * their keys must keep that lowercase form.
	 */
	public String RegisterConflict_errorMessageBeginning = "!!!MISSING MSG!!!";






	public String RegisterConflict_errorMessageBitFieldSpec = "!!!MISSING MSG!!!";





	public String RegisterConflict_errorMessageCausedBy = "!!!MISSING MSG!!!";
	public String RegisterConflict_errorMessageWrongConflict = "!!!MISSING MSG!!!";




















	/**
	 * The five log fields here are separate keys; OrigReq and OrigReqNotFound in particular do not
	 * share a text.
	 */
	public String RegisterConflict_logConflictWithAuto = "!!!MISSING MSG!!!";
	public String RegisterConflict_logConflictWithDisallow = "!!!MISSING MSG!!!";
	public String RegisterConflict_logNoConfigFound = "!!!MISSING MSG!!!";
	public String RegisterConflict_logOrigReq = "!!!MISSING MSG!!!";
	public String RegisterConflict_logOrigReqNotFound = "!!!MISSING MSG!!!";



	/**
	 * ShellTitle and Title further down are separate keys in this group.
	 */
	public String SmartDetectionDialog_ActionLabel = "!!!MISSING MSG!!!";
	public String SmartDetectionDialog_InformationText = "!!!MISSING MSG!!!";
	/**
	 * The five Radio fields each need their own key; AlwaysOverwriteAllModules and
	 * AlwaysOverwriteModule differ only by All and the plural.
	 */
	public String SmartDetectionDialog_RadioAlwaysOverwriteAllModules = "!!!MISSING MSG!!!";
	public String SmartDetectionDialog_RadioAlwaysOverwriteModule = "!!!MISSING MSG!!!";
	public String SmartDetectionDialog_RadioDoNotOverwrite = "!!!MISSING MSG!!!";
	public String SmartDetectionDialog_RadioNeverOverwriteModule = "!!!MISSING MSG!!!";
	public String SmartDetectionDialog_RadioOverwriteModule = "!!!MISSING MSG!!!";
	public String SmartDetectionDialog_ShellTitle = "!!!MISSING MSG!!!";
	public String SmartDetectionDialog_Title = "!!!MISSING MSG!!!";





























	/**
	 * The SynchronizedFileAction_ fields fall into Error_, Log_ and Status_ subsets.
	 * Error_FileCreationFailed and Log_FileCreationFailed, for example, are separate keys with
	 * independent texts.
	 */
	public String SynchronizedFileAction_Error_FileCreationFailed = "!!!MISSING MSG!!!";
	public String SynchronizedFileAction_Error_FileCreationRejected = "!!!MISSING MSG!!!";
	public String SynchronizedFileAction_Error_FileDeletionFailed = "!!!MISSING MSG!!!";
	public String SynchronizedFileAction_Error_FileUpdateFailed = "!!!MISSING MSG!!!";
	public String SynchronizedFileAction_Log_FileCreationFailed = "!!!MISSING MSG!!!";
	public String SynchronizedFileAction_Log_FileDeleted = "!!!MISSING MSG!!!";
	public String SynchronizedFileAction_Log_FileDeletionFailed = "!!!MISSING MSG!!!";
	public String SynchronizedFileAction_Log_FileDeletionRejected = "!!!MISSING MSG!!!";
	public String SynchronizedFileAction_Log_FileUpdateFailed = "!!!MISSING MSG!!!";
	public String SynchronizedFileAction_Log_FileUpdateRejected = "!!!MISSING MSG!!!";
	public String SynchronizedFileAction_Log_StaticFileCreated = "!!!MISSING MSG!!!";
	public String SynchronizedFileAction_Log_StaticFileUpdated = "!!!MISSING MSG!!!";
	/**
	 * The Status_ fields differ only in their suffixes, and every one needs its own bundle entry.
	 */
	public String SynchronizedFileAction_Status_Modified = "!!!MISSING MSG!!!";
	public String SynchronizedFileAction_Status_ModifiedNoNeeded = "!!!MISSING MSG!!!";
	public String SynchronizedFileAction_Status_ModifiedSrcUpdated = "!!!MISSING MSG!!!";
	public String SynchronizedFileAction_Status_NoMoreNeeded = "!!!MISSING MSG!!!";
	public String SynchronizedFileAction_Status_PrjFileNotFound = "!!!MISSING MSG!!!";
	public String SynchronizedFileAction_Status_SrcUpdated = "!!!MISSING MSG!!!";
	public String SynchronizedFileAction_Status_UpToDate = "!!!MISSING MSG!!!";

	/**
	 * The TCompnt_ prefix is spelled this way in all three fields, and the keys must match it.
	 */
	public String TCompnt_Error_ItemWasNotLoaded = "!!!MISSING MSG!!!";
	public String TCompnt_SettingOptionNotSupportedOnIMX = "!!!MISSING MSG!!!";
	public String TCompnt_SignalIsDuplicatedWith = "!!!MISSING MSG!!!";






















	/**
	 * These CpuPin_ fields continue the group declared near the top; splitting the group has no
	 * effect on lookup.
	 */
	public String CpuPin_PeripheralFunction = "!!!MISSING MSG!!!";
	public String CpuPin_DeviceRoutedInFunctions = "!!!MISSING MSG!!!";




	public String CpuPin_DeviceRoutedToSignals = "!!!MISSING MSG!!!";
	public String CpuPin_Features = "!!!MISSING MSG!!!";
	public String CpuPin_PinNo = "!!!MISSING MSG!!!";
















	/**
	 * This field and the next differ only by AndDedicated; each is a separate key.
	 */
	public String CpuSignalRoute_RoutedAfterReset = "!!!MISSING MSG!!!";
	public String CpuSignalRoute_RoutedAfterResetAndDedicated = "!!!MISSING MSG!!!";























	
	/**
	 * This key is separate from TPinFuncPropItem_PropertyDoesNotSupportAutomatic further down.
	 */
	public String TEnumPropertyModelItem_ErrMsg_AutomaticNotSupported = "!!!MISSING MSG!!!";
	public String TEnumPropertyModelItem_ErrMsg_InvalidValue = "!!!MISSING MSG!!!";
	public String TEnumPropertyModelItem_ErrMsg_NovalueSelected = "!!!MISSING MSG!!!";
	public String TEnumPropertyModelItem_ErrMsg_PropertModelNotSpecified = "!!!MISSING MSG!!!";
	public String TEnumPropertyModelItem_ErrMsg_PropertyModeNotSupportedForProcessor = "!!!MISSING MSG!!!";
	public String TEnumPropertyModelItem_ErrMsg_TargetProcessorIsNotSelected = "!!!MISSING MSG!!!";
	public String TEnumPropertyModelItem_Tooltip_InitSequence = "!!!MISSING MSG!!!";
	/**
	 * Three separate fields end in Error_InvalidValueForItem: this one and the TPinFuncPropItem_
	 * and TPinIdentifierItem_ ones further down. Each must be translated on its own.
	 */
	public String TEnumPropertyModelItem_Error_InvalidValueForItem = "!!!MISSING MSG!!!";

	/**
	 * TInspItem_ERRORColonSpace and TInspItem_ERRORSColonSpace differ by one letter S, and
	 * likewise the two WARNING fields, so there are four keys in all.
	 */
	public String TInspItem_INFOColonSpace = "!!!MISSING MSG!!!";
	public String TInspItem_ItemValue = "!!!MISSING MSG!!!";

	public String TInspItem_IdSetting = "!!!MISSING MSG!!!";
	public String TInspItem_ERRORColonSpace = "!!!MISSING MSG!!!";
	public String TInspItem_WARNINGColonSpace = "!!!MISSING MSG!!!";
	public String TInspItem_ERRORSColonSpace = "!!!MISSING MSG!!!";
	public String TInspItem_WARNINGSColonSpace = "!!!MISSING MSG!!!";
	public String TListItemForPins_ValueInSetting = "!!!MISSING MSG!!!";
	public String TListItemForPins_unassigned = "!!!MISSING MSG!!!";
	/**
	 * The TMacroProcessor_JavaScript fields are separate from the JavaScriptHandler_ fields near
	 * the top.
	 */
	public String TMacroProcessor_JavaScriptInstallationFailed = "!!!MISSING MSG!!!";
	public String TMacroProcessor_JavaScriptInterrupted = "!!!MISSING MSG!!!";
	public String TMacroProcessor_JavaScriptNotFound = "!!!MISSING MSG!!!";
	public String TMacroProcessor_JavaScriptSecurityException = "!!!MISSING MSG!!!";
	public String TMacroProcessor_JavaScriptTimeout = "!!!MISSING MSG!!!";
	public String TPinCoordsItem_Hint_PinNo = "!!!MISSING MSG!!!";
	public String TPinCoordsItem_Hint_SignalIsNotRouted = "!!!MISSING MSG!!!";
	public String TPinFuncPropItem_NoInit = "!!!MISSING MSG!!!";
	public String TPinFuncPropItem_NotInitDescription = "!!!MISSING MSG!!!";
	/**
	 * This field and the next differ only by ButSet; each is its own key.
	 */
	public String TPinNumItem_Error_PinWasNotFound = "!!!MISSING MSG!!!";
	public String TPinNumItem_Error_PinWasNotFoundButSet = "!!!MISSING MSG!!!";
	public String TPinRouteDirectionItem_ConnectedExpansionBoard = "!!!MISSING MSG!!!";
	public String TPinRouteDirectionItem_Direction = "!!!MISSING MSG!!!";
	/**
	 * The ERR_, WARN_, TOOLTIP_ and EXTRATEXT_ parts of these names are written in capitals, and
	 * the keys must be too.
	 */
	public String TPinRouteDirectionItem_ERR_DIRECTION_MUST_BE_SELECTED = "!!!MISSING MSG!!!";
	public String TPinRouteDirectionItem_ERR_PINLINK_NOT_SPECIFIED = "!!!MISSING MSG!!!";
	public String TPinRouteDirectionItem_ERR_PINS_MODEL_NOT_SUPPORTED = "!!!MISSING MSG!!!";
	public String TPinRouteDirectionItem_ERR_TARGET_PROCESSOR_NOT_SELECTED = "!!!MISSING MSG!!!";
	public String TPinRouteDirectionItem_EXTRATEXT_DIR_NOT_SELECTED = "!!!MISSING MSG!!!";
	public String TPinRouteDirectionItem_pinRequires = "!!!MISSING MSG!!!";
	/**
	 * Names ending in 2 or 3 are distinct keys, not variants chosen at run time by this class;
	 * each needs its own bundle entry.
	 */
	public String TPinRouteDirectionItem_TOOLTIP_DIRECTION_NOT_CONFIGURABLE = "!!!MISSING MSG!!!";
	public String TPinRouteDirectionItem_TOOLTIP_DIRECTION_NOT_CONFIGURABLE2 = "!!!MISSING MSG!!!";
	public String TPinRouteDirectionItem_WARN_DIRECTION_NOT_APPLICABLE = "!!!MISSING MSG!!!";
	public String TPinRouteDirectionItem_WARN_DIRECTION_NOT_APPLICABLE2 = "!!!MISSING MSG!!!";
	public String TPinRouteDirectionItem_WARN_DIRECTION_NOT_APPLICABLE3 = "!!!MISSING MSG!!!";
	public String TPinRouteDirectionItem_WARN_DIRECTION_NOT_SUPPORTED = "!!!MISSING MSG!!!";
	/**
	 * The TPinRoutingParamItem_ fields here run down to
	 * TPinRoutingParamItem_TargetProcessorNotSelected, each looked up by its own name.
	 */
	public String TPinRoutingParamItem_IsNotSelected = "!!!MISSING MSG!!!";
	public String TPinRoutingParamItem_PrphDoesNotSupportRouting = "!!!MISSING MSG!!!";
	public String TPinRoutingParamItem_PrphDoesNotSupportSignal = "!!!MISSING MSG!!!";
	public String TPinRoutingParamItem_PrphSelSignalCanNotBeRoutedToPin = "!!!MISSING MSG!!!";
	public String TPinRoutingParamItem_PeripheralCanNotBeRoutedToPin = "!!!MISSING MSG!!!";
	public String TPinRoutingParamItem_SelectedPrphNotSupportedForRouting = "!!!MISSING MSG!!!";
	public String TPinRoutingParamItem_SelectedValueNotSupported = "!!!MISSING MSG!!!";
	public String TPinRoutingParamItem_SignalCanNotBeRoutedToPin = "!!!MISSING MSG!!!";
	public String TPinRoutingParamItem_SignalNotConfigurableOnInternalSignal = "!!!MISSING MSG!!!";
	public String TPinRoutingParamItem_SignalNotConfigurableOnPin = "!!!MISSING MSG!!!";
	public String TPinRoutingParamItem_TargetProcessorDoesNotSupportPinsModel = "!!!MISSING MSG!!!";

	public String TPinRoutingParamItem_TargetProcessorNotSelected = "!!!MISSING MSG!!!";
	/**
	 * This field and TPortItem_pinRequiresSigType below belong to the large TPortItem_ group
	 * declared further down; position in the file does not affect lookup.
	 */
	public String TPortItem_PeripheralName_Pin = "!!!MISSING MSG!!!";


	public String TPortItem_pinRequiresSigType = "!!!MISSING MSG!!!";
	/**
	 * The TProcessorForPinsTool_ fields, including LabelPrjChanged below, are separate keys.
	 */
	public String TProcessorForPinsTool_Error_LoadingFailed = "!!!MISSING MSG!!!";
	public String TProcessorForPinsTool_Error_TagNotFound = "!!!MISSING MSG!!!";
	public String TProcessorForPinsTool_ProcessorNotSupportedNoCustomName = "!!!MISSING MSG!!!";


	public String TProcessorForPinsTool_LabelPrjChanged = "!!!MISSING MSG!!!";


























	
	/**
	 * The TProject_ fields here and the ExpansionBoard ones further down are all distinct keys.
	 */
	public String TProject_Error_CantSetProcVariant = "!!!MISSING MSG!!!";
	public String TProject_Error_DifferentDataVersion = "!!!MISSING MSG!!!";
	public String TProject_Error_DifferentProcessor = "!!!MISSING MSG!!!";
	public String TProject_Error_DifferentVariant = "!!!MISSING MSG!!!";
	public String TProject_Error_InvalidFunctionName = "!!!MISSING MSG!!!";
	public String TProject_Error_InvalidYamlContent = "!!!MISSING MSG!!!";
	/**
	 * These three InvalidYamlMissing fields are separate keys, and the first one's name contains
	 * the other two parts, though its text is independent of theirs.
	 */
	public String TProject_Error_InvalidYamlMissingProcVariantOrSwToolsDataID = "!!!MISSING MSG!!!";
	public String TProject_Error_InvalidYamlMissingPackage = "!!!MISSING MSG!!!";
	public String TProject_Error_InvalidYamlMissingSwToolsDataID = "!!!MISSING MSG!!!";
	public String TProject_Error_InvalidValueOf = "!!!MISSING MSG!!!";
	public String TProject_Error_CantLoadBoard = "!!!MISSING MSG!!!";
	public String TProject_Error_CantLoadKit = "!!!MISSING MSG!!!";
	public String TProject_Error_NoFunctionLoaded = "!!!MISSING MSG!!!";

	/**
	 * These TPinFuncPropItem_ fields join the TPinFuncPropItem_NoInit and NotInitDescription
	 * fields above; all are separate keys.
	 */
	public String TPinFuncPropItem_Reset = "!!!MISSING MSG!!!";
	public String TPinFuncPropItem_Error_InvalidValueForItem = "!!!MISSING MSG!!!";
	public String TPinFuncPropItem_ConfigFailed = "!!!MISSING MSG!!!";
	/**
	 * This field and TPinFuncPropItem_ConfigFailed above differ only by DueTo.
	 */
	public String TPinFuncPropItem_ConfigFailedDueTo = "!!!MISSING MSG!!!";

	public String TPinFuncPropItem_DefaultAfterResetValue = "!!!MISSING MSG!!!";
	public String TPinFuncPropItem_DefaultPeripheralSignalValue = "!!!MISSING MSG!!!";
	public String TPinFuncPropItem_DescriptionForValue = "!!!MISSING MSG!!!";
	public String TPinFuncPropItem_FeatureCanNotBeConfiguredPinNotSelected = "!!!MISSING MSG!!!";
	/**
	 * The three FeatureNotSupported fields differ only in what follows For, and each needs its own
	 * bundle entry.
	 */
	public String TPinFuncPropItem_FeatureNotSupportedForDirection = "!!!MISSING MSG!!!";
	public String TPinFuncPropItem_FeatureNotSupportedForNotSpecifiedDirection = "!!!MISSING MSG!!!";
	public String TPinFuncPropItem_FeatureNotSupportedForPrphSignal = "!!!MISSING MSG!!!";
	public String TPinFuncPropItem_FunctionalPropertiesNotSupportedForProcessor = "!!!MISSING MSG!!!";
	public String TPinFuncPropItem_NotInitialized = "!!!MISSING MSG!!!";
	public String TPinFuncPropItem_NoValueSelected = "!!!MISSING MSG!!!";
	public String TPinFuncPropItem_PinNameNotSupported = "!!!MISSING MSG!!!";
	public String TPinFuncPropItem_PropertyDoesNotSupportAutomatic = "!!!MISSING MSG!!!";




	public String TPinFuncPropItem_SelectedPinDoesNotSupportFeature = "!!!MISSING MSG!!!";
	public String TPinFuncPropItem_SelectedPinNotSupported = "!!!MISSING MSG!!!";
	public String TPinFuncPropItem_SelectedValueNotSupported = "!!!MISSING MSG!!!";
	public String TPinFuncPropItem_ValueCanNotBeSelectedAutomaticaly = "!!!MISSING MSG!!!";
	/**
	 * The TPinIdentifierItem_ fields from here to ValueCantBeLonger are each looked up by their
	 * own name.
	 */
	public String TPinIdentifierItem_CannotBeConfiguredPinNotSelected = "!!!MISSING MSG!!!";
	public String TPinIdentifierItem_DiscouragedNameLength = "!!!MISSING MSG!!!";
	public String TPinIdentifierItem_DuplicatedError = "!!!MISSING MSG!!!";
	public String TPinIdentifierItem_Error_InvalidValueForItem = "!!!MISSING MSG!!!";
	public String TPinIdentifierItem_InvalidNameMessage = "!!!MISSING MSG!!!";

	public String TPinIdentifierItem_PinIdentifier = "!!!MISSING MSG!!!";


	public String TPinIdentifierItem_SelectedValueNotSupported = "!!!MISSING MSG!!!";
	public String TPinIdentifierItem_SelectIdentifierToGenerateDirection = "!!!MISSING MSG!!!";




	public String TPinIdentifierItem_ValueCantBeLonger = "!!!MISSING MSG!!!";
	public String TPinLabelItem_PinLabel = "!!!MISSING MSG!!!";



	/**
	 * The TPinNumItem_ fields here join the two Error_ ones declared above.
	 */
	public String TPinNumItem_PinNumDiffersFromReqValue = "!!!MISSING MSG!!!";
	public String TPinNumItem_SelectedPinDoesNotMatchComp = "!!!MISSING MSG!!!";
	public String TPinNumItem_SelectedPinNotSupported = "!!!MISSING MSG!!!";




	/**
	 * The TPortItem_ fields fall into Assert_, Error_, ErrorCDE_, Exception_, Hint_, Issue_ and
	 * Message_ subsets. Every one is its own key, so a missing entry affects only that field.
	 */
	public String TPortItem_Assert_Destroying = "!!!MISSING MSG!!!";
	public String TPortItem_Assert_MakeDefines = "!!!MISSING MSG!!!";
	public String TPortItem_Assert_UnsupportedIOPortWidth = "!!!MISSING MSG!!!";
	public String TPortItem_Error_16bitPortMissing8BitPorts = "!!!MISSING MSG!!!";
	public String TPortItem_Error_ADCMustBeAssignedForPort = "!!!MISSING MSG!!!";
	public String TPortItem_Error_FailedRetrievePinDirection = "!!!MISSING MSG!!!";
	public String TPortItem_Error_InvalidPropertyConfig = "!!!MISSING MSG!!!";
	public String TPortItem_Error_NoPinRouted = "!!!MISSING MSG!!!";
	public String TPortItem_Error_PinNotInterconnected = "!!!MISSING MSG!!!";
	public String TPortItem_Error_PinNotPPGreg = "!!!MISSING MSG!!!";
	public String TPortItem_Error_PinNotType = "!!!MISSING MSG!!!";
	public String TPortItem_Error_PinNotWatchdogOut = "!!!MISSING MSG!!!";
	public String TPortItem_Error_PortDontContainPin = "!!!MISSING MSG!!!";
	public String TPortItem_Error_ValueRO = "!!!MISSING MSG!!!";
	public String TPortItem_ErrorCDE_DirectionCantBeApplied = "!!!MISSING MSG!!!";
	public String TPortItem_ErrorCDE_FeatureSameValueIndexInvalid = "!!!MISSING MSG!!!";
	public String TPortItem_ErrorCDE_InvalidRoutingVector = "!!!MISSING MSG!!!";
	public String TPortItem_Exception_ErrorInCombinedIOPort = "!!!MISSING MSG!!!";
	public String TPortItem_Exception_WrongSubPortsOf32bitPort = "!!!MISSING MSG!!!";
	public String TPortItem_Hint_None = "!!!MISSING MSG!!!";
	public String TPortItem_Hint_PinModelRoutingVector = "!!!MISSING MSG!!!";
	public String TPortItem_Hint_RoutingSequence = "!!!MISSING MSG!!!";
	/**
	 * This field and the next differ only by ForCpu.
	 */
	public String TPortItem_Issue_AutoNotSupported = "!!!MISSING MSG!!!";
	public String TPortItem_Issue_AutoNotSupportedForCpu = "!!!MISSING MSG!!!";
	public String TPortItem_Issue_DoesntSupportODrain = "!!!MISSING MSG!!!";
	public String TPortItem_Issue_NoCpu = "!!!MISSING MSG!!!";
	public String TPortItem_Issue_NoPin = "!!!MISSING MSG!!!";
	public String TPortItem_Issue_NoPinAutoselected = "!!!MISSING MSG!!!";
	public String TPortItem_Issue_PinDirNotSupported = "!!!MISSING MSG!!!";
	public String TPortItem_Issue_PinDoesntExist = "!!!MISSING MSG!!!";
	public String TPortItem_Issue_PullDoesntMatch = "!!!MISSING MSG!!!";
	public String TPortItem_Issue_SamePinIndex = "!!!MISSING MSG!!!";
	public String TPortItem_Issue_SelectedPeripheralDontMatch = "!!!MISSING MSG!!!";
	public String TPortItem_Issue_UnknownPeripheral = "!!!MISSING MSG!!!";
	public String TPortItem_Issue_UnknownTypeName = "!!!MISSING MSG!!!";
	public String TPortItem_Issue_UnsupporteePinName = "!!!MISSING MSG!!!";
	public String TPortItem_Message_Conflict = "!!!MISSING MSG!!!";
	public String TPortItem_Message_Special = "!!!MISSING MSG!!!";
	public String TPortItem_Message_Warning = "!!!MISSING MSG!!!";
	public String TPortItem_Pin = "!!!MISSING MSG!!!";
	/**
	 * The four PinSigCanNotBe and PinSigAlreadyRouted fields differ only in their last words; each
	 * requires its own entry.
	 */
	public String TPortItem_PinSigAlreadyRouted = "!!!MISSING MSG!!!";
	public String TPortItem_PinSigAlreadyRoutedToPeripheral = "!!!MISSING MSG!!!";
	public String TPortItem_PinSigCanNotBeUsedForPrphSigChannel = "!!!MISSING MSG!!!";
	public String TPortItem_PinSigCanNotBeRoutedToPrphSig = "!!!MISSING MSG!!!";
	public String TPortItem_PinSigCanNotBeRoutedToPrph = "!!!MISSING MSG!!!";
	public String TPortItem_InternalSignal = "!!!MISSING MSG!!!";
	/**
	 * These TProject_ExpansionBoard fields sit apart from the other TProject_ fields above, which
	 * does not affect lookup.
	 */
	public String TProject_ExpansionBoardReferencesNotDefinedConnector = "!!!MISSING MSG!!!";
	public String TProject_ExpansionBoardDescription = "!!!MISSING MSG!!!";
	public String TProject_ExpansionBoardIncompatible = "!!!MISSING MSG!!!";
	public String TProject_ExpansionBoardReferencesNotDefinedHeader = "!!!MISSING MSG!!!";
	public String TProject_ExpansionBoardReferencesNotDefinedPin = "!!!MISSING MSG!!!";
	public String TProject_ExpansionBoardReferencesNotDefinedSignalType = "!!!MISSING MSG!!!";
	/**
	 * This field and the next differ only by the SPEC suffix.
	 */
	public String TPrphItem_PeripheralDoesNotSupportHWInt = "!!!MISSING MSG!!!";
	public String TPrphItem_PeripheralDoesNotSupportHWIntSPEC = "!!!MISSING MSG!!!";

	public String TPrphItem_PeripheralNotPartOf = "!!!MISSING MSG!!!";


	public String TPrphItem_PinSharingHasNoEffectOnSignals = "!!!MISSING MSG!!!";
	public String TPrphItem_ProcessorDoesNotContainType = "!!!MISSING MSG!!!";
	/**
	 * This field and the next differ only by IsAllocated.
	 */
	public String TPrphItem_SharedPeripheralMustBeInitialized = "!!!MISSING MSG!!!";
	public String TPrphItem_SharedPeripheralMustBeInitializedIsAllocated = "!!!MISSING MSG!!!";
	public String TPrphItem_Unassigned = "!!!MISSING MSG!!!";
	/**
	 * TPrphItem_UnknownName and TPrphItem_UnkwownPeripheral are separate keys. Each name's
	 * spelling has to be matched exactly in the bundle.
	 */
	public String TPrphItem_UnknownName = "!!!MISSING MSG!!!";
	public String TPrphItem_UnkwownPeripheral = "!!!MISSING MSG!!!";
	public String TRoutePrphFuncPropItem_PropertyNotConfigurableOnSelectedPinSig = "!!!MISSING MSG!!!";
	/**
	 * The PowerRailsConflict_ keys begin with a lowercase warning after the underscore.
	 */
	public String PowerRailsConflict_warningMessageBeginning = "!!!MISSING MSG!!!";
	public String PowerRailsConflict_warningMessageDifferentVoltageSpec = "!!!MISSING MSG!!!";
	public String PowerRailsToolTip_ActualVoltageLevelHint = "!!!MISSING MSG!!!";
	public String PowerRailsToolTip_AllowedRangeHint = "!!!MISSING MSG!!!";
	public String PowerRailsToolTip_ErrorsInfo = "!!!MISSING MSG!!!";
	public String PowerRailsToolTip_ErrorsUnsupportedValue = "!!!MISSING MSG!!!";
	public String PowerRailsToolTip_PowerGroupName = "!!!MISSING MSG!!!";
	public String PowerRailsToolTip_StatusInfo = "!!!MISSING MSG!!!";
	/**
	 * Its prefix spells Tooltip with a lowercase t, unlike the PowerRailsToolTip_ fields above, so
	 * its key must use that lowercase form.
	 */
	public String PowerRailsTooltip_AllowedValues = "!!!MISSING MSG!!!";



	/**
	 * Returns the message object callers read texts from. When SWT_SINGLETON was created, it is
	 * the result of every call, so all callers share one set of texts. When it is null, each call
	 * delegates to getLocalizedMessages with the same bundle name and class, passing no locale.
	 * This class keeps no copy of that result, so whether repeated calls yield the same object
	 * depends on the proxy.
	 */
	public static Messages get()
	{
		// For example, if SWT_SINGLETON is null the proxy is asked again; otherwise the singleton
		// is returned unchanged without touching the proxy.
		final Messages res = SWT_SINGLETON == null 
			? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class)
			: SWT_SINGLETON;
		// Checked only when assertions are enabled with -ea. It states the non-null result that
		// @NonNullByDefault requires of this return. With assertions off, a null from the proxy
		// would reach the caller as is.
		assert res != null;
		return res;
	}

}
