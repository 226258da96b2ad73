/*
 * Holds the plug-in's user-visible text as public static String fields that Eclipse's NLS loader
 * fills from a properties bundle. Each field's name is the key looked up in that bundle, and its
 * initializer is only the value it holds before loading runs. The first read of any field
 * initializes the class. Java then runs every field initializer in declaration order, followed by
 * the static block at the end, which passes the bundle name and this class to
 * NLS.initializeMessages so the loaded values are assigned. No instance is ever created and no
 * other method runs; callers simply read the fields.
 */
package com.ralvelor.swtools.mem.validation;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized runtime messages, loaded from the messages.properties bundle.
 * Fields keep their placeholder value when the bundle has no entry for them.
 */
public class Messages extends NLS {

  /**
   * Base name of the bundle, written in dotted package form. The loader turns it into the resource
   * path com/ralvelor/swtools/mem/validation/messages.properties and also looks for
   * locale-specific siblings with suffixes such as _de or _de_CH. If the properties file is moved
   * or this package is renamed without updating this constant, no field gets a loaded value. The
   * NON-NLS marker tells Eclipse's externalization check that this literal is a key, not display
   * text to translate. Because it is private and final, it is not one of the fields the loader
   * assigns.
   */
  private static final String BUNDLE_NAME = "com.ralvelor.swtools.mem.validation.messages"; //$NON-NLS-1$
  /**
   * Every message field must stay public, static and non-final, because the loader assigns it by
   * reflection after the initializer has run, and Java reflection cannot assign a static final
   * field. Renaming a field changes the key it reads, so the matching line in messages.properties
   * and in each locale file must be renamed with it. All fields but one use this same initial
   * literal.
   */
  public static String StartValidation = "!!!MISSING MSG!!!";
  public static String WARN_SELECT_SCENARIO_MSG = "!!!MISSING MSG!!!";
  public static String WARN_ANOTHER_JOB_RUNNING_MSG = "!!!MISSING MSG!!!";
  /**
   * After initialization a field is just a String held in a static field, so each read is a plain
   * field access with no bundle lookup.
   */
  public static String RefreshRestoreTool_0 = "!!!MISSING MSG!!!";
  public static String RefreshRestoreTool_1 = "!!!MISSING MSG!!!";
  public static String ExecViewRefreshMsg = "!!!MISSING MSG!!!";
  /**
   * The numeric suffix is part of the key itself: JobName_3 is looked up as the literal text
   * JobName_3, not as entry three of a list. Nothing in this class collects these fields into an
   * array or indexes them. Each number is therefore an independent message, and the numbers carry
   * no order or count that code could rely on.
   */
  public static String JobName_0 = "!!!MISSING MSG!!!";
  public static String JobName_1 = "!!!MISSING MSG!!!";
  public static String JobName_2 = "!!!MISSING MSG!!!";
  public static String JobName_3 = "!!!MISSING MSG!!!";
  public static String JobName_4 = "!!!MISSING MSG!!!";
  public static String JobName_5 = "!!!MISSING MSG!!!";
  public static String JobName_6 = "!!!MISSING MSG!!!";
  public static String JobName_7 = "!!!MISSING MSG!!!";
  public static String JobName_8 = "!!!MISSING MSG!!!";
  public static String JobName_9 = "!!!MISSING MSG!!!";
  public static String JobName_10 = "!!!MISSING MSG!!!";
  public static String JobName_11 = "!!!MISSING MSG!!!";
  public static String JobName_12 = "!!!MISSING MSG!!!";
  public static String JobName_13 = "!!!MISSING MSG!!!";
  public static String JobName_14 = "!!!MISSING MSG!!!";
  public static String JobName_15 = "!!!MISSING MSG!!!";
  public static String JobName_16 = "!!!MISSING MSG!!!";
  public static String JobName_17 = "!!!MISSING MSG!!!";
  public static String JobName_18 = "!!!MISSING MSG!!!";
  public static String JobName_19 = "!!!MISSING MSG!!!";
  public static String JobName_20 = "!!!MISSING MSG!!!";
  public static String JobName_21 = "!!!MISSING MSG!!!";
  public static String JobName_22 = "!!!MISSING MSG!!!";
  public static String JobName_23 = "!!!MISSING MSG!!!";
  public static String JobName_24 = "!!!MISSING MSG!!!";
  public static String JobName_25 = "!!!MISSING MSG!!!";
  public static String JobName_26 = "!!!MISSING MSG!!!";
  public static String JobName_27 = "!!!MISSING MSG!!!";
  public static String JobName_28 = "!!!MISSING MSG!!!";
  public static String JobName_29 = "!!!MISSING MSG!!!";
  public static String JobName_30 = "!!!MISSING MSG!!!";
  public static String JobName_31 = "!!!MISSING MSG!!!";
  public static String JobName_32 = "!!!MISSING MSG!!!";
  public static String JobName_33 = "!!!MISSING MSG!!!";
  public static String JobName_34 = "!!!MISSING MSG!!!";
  public static String JobName_35 = "!!!MISSING MSG!!!";
  public static String JobName_36 = "!!!MISSING MSG!!!";
  public static String JobName_37 = "!!!MISSING MSG!!!";
  public static String JobName_38 = "!!!MISSING MSG!!!";
  public static String JobName_39 = "!!!MISSING MSG!!!";
  public static String JobName_40 = "!!!MISSING MSG!!!";
  public static String JobName_41 = "!!!MISSING MSG!!!";
  public static String JobName_42 = "!!!MISSING MSG!!!";
  public static String JobName_43 = "!!!MISSING MSG!!!";
  public static String JobName_44 = "!!!MISSING MSG!!!";
  public static String JobName_45 = "!!!MISSING MSG!!!";
  public static String JobName_46 = "!!!MISSING MSG!!!";
  public static String JobName_47 = "!!!MISSING MSG!!!";
  public static String JobName_48 = "!!!MISSING MSG!!!";
  public static String JobName_50 = "!!!MISSING MSG!!!";
  public static String JobName_51 = "!!!MISSING MSG!!!";
  public static String JobName_52 = "!!!MISSING MSG!!!";
  public static String JobName_53 = "!!!MISSING MSG!!!";
  public static String JobName_54 = "!!!MISSING MSG!!!";
  public static String JobName_55 = "!!!MISSING MSG!!!";
  public static String JobName_56 = "!!!MISSING MSG!!!";
  public static String JobName_57 = "!!!MISSING MSG!!!";
  /**
   * Keys are compared exactly, including case. JobName_DDRv is a separate entry from any other
   * capitalisation of the same letters, and a properties line whose key differs only in case
   * leaves this field unassigned by the loader.
   */
  public static String JobName_DDRv = "!!!MISSING MSG!!!";
  public static String RefreshUIRunnable_0 = "!!!MISSING MSG!!!";
  public static String RefreshUIRunnable_2 = "!!!MISSING MSG!!!";
  public static String RefreshUIRunnable_dataErrorTxt = "!!!MISSING MSG!!!";
  public static String WaitForSyncButtonString = "!!!MISSING MSG!!!";
  public static String WaitForSyncTooltipString = "!!!MISSING MSG!!!";
  public static String CancelTests = "!!!MISSING MSG!!!";
  public static String NextStepButtonString = "!!!MISSING MSG!!!";
  public static String RestartButtonString = "!!!MISSING MSG!!!";
  public static String TableFigureRefreshUpdater_0 = "!!!MISSING MSG!!!";
  public static String TableFigureRefreshUpdater_1 = "!!!MISSING MSG!!!";
  public static String TableFigureRefreshUpdater_2 = "!!!MISSING MSG!!!";
  public static String TableFinishUiUpdater_0 = "!!!MISSING MSG!!!";
  public static String TableFinishUiUpdater_1 = "!!!MISSING MSG!!!";
  public static String TargetAccessDiscovery_0 = "!!!MISSING MSG!!!";
  public static String TargetAccessDiscovery_1 = "!!!MISSING MSG!!!";
  public static String TargetAccessDiscovery_2 = "!!!MISSING MSG!!!";
  public static String TargetAccessDiscovery_3 = "!!!MISSING MSG!!!";
  public static String TargetAccessDiscovery_4 = "!!!MISSING MSG!!!";
  public static String TargetAccessDiscovery_5 = "!!!MISSING MSG!!!";
  public static String TargetAccessDiscovery_6 = "!!!MISSING MSG!!!";
  public static String UnsupportedTargetAccessType = "!!!MISSING MSG!!!";
  public static String TASystemDescriptor_0 = "!!!MISSING MSG!!!";
  public static String TEST_OPTIONS_TAB_NAME = "!!!MISSING MSG!!!";
  public static String REPORT_TOOLTIP = "!!!MISSING MSG!!!";
  public static String SELECT_ALL_CELLS_TOOLTIP = "!!!MISSING MSG!!!";
  public static String INVERT_SELECTION_TOOLTIP = "!!!MISSING MSG!!!";
  public static String DiagTestNoData = "!!!MISSING MSG!!!";
  public static String DiagTestCollectingData = "!!!MISSING MSG!!!";
  public static String IReportGenerator_0 = "!!!MISSING MSG!!!";
  public static String IReportGenerator_1 = "!!!MISSING MSG!!!";
  public static String IReportGenerator_2 = "!!!MISSING MSG!!!";
  public static String IReportGenerator_3 = "!!!MISSING MSG!!!";
  public static String CELL_ERROR_COLORING_TOOLTIP = "!!!MISSING MSG!!!";
  public static String ConnectionLostUIUpdater_0 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_0 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_1 = "!!!MISSING MSG!!!";
  /**
   * Declaration order has no effect on loading, because the loader matches fields to keys by name,
   * so CsvReportGenerator_10 sitting before CsvReportGenerator_2 changes nothing. The only
   * position rule in this class is that every field is declared before the static block at the
   * end.
   */
  public static String CsvReportGenerator_10 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_11 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_12 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_13 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_14 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_15 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_16 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_17 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_18 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_19 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_2 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_20 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_21 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_22 = "!!!MISSING MSG!!!";
  /**
   * This field sits inside the run of CsvReportGenerator keys, but grouping and blank lines here
   * are only visual. No field is tied to its neighbours, and moving this one elsewhere in the
   * class would not change what it loads.
   */
  public static String ReportGeneratorcannotGenerate = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_3 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_4 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_5 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_6 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_7 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_8 = "!!!MISSING MSG!!!";
  public static String CsvReportGenerator_9 = "!!!MISSING MSG!!!";
  public static String LEGEND_LABEL = "!!!MISSING MSG!!!";
  public static String LEGEND_TOOLTIP = "!!!MISSING MSG!!!";
  public static String LEGEND_TEST_FAILED_CELL_TOOLTIP = "!!!MISSING MSG!!!";
  public static String LEGEND_CONFIGURATION_ERROR_CELL_TOOLTIP = "!!!MISSING MSG!!!";
  public static String LEGEND_TARGET_ERROR_CELL_TOOLTIP = "!!!MISSING MSG!!!";
  public static String LEGEND_STABLE_CELL_TOOLTIP = "!!!MISSING MSG!!!";
  /**
   * Upper-case, mixed-case and underscore-heavy names all follow the same rule; the style of a
   * name means nothing to the loader beyond the exact characters.
   */
  public static String ERR_CONFIG_MSG = "!!!MISSING MSG!!!";
  public static String ERR_SCRIPT_CONFIG_MSG = "!!!MISSING MSG!!!";
  public static String ErrorStateChangeUIUpdater_0 = "!!!MISSING MSG!!!";
  public static String WARN_DISCONNECTED = "!!!MISSING MSG!!!";
  public static String LOG_NOT_GENERATED_TEST_SKIPPED = "!!!MISSING MSG!!!";
  public static String LOG_DOES_NOT_EXIST = "!!!MISSING MSG!!!";
  public static String LogsLabel = "!!!MISSING MSG!!!";
  public static String HtmlReportGenerator_0 = "!!!MISSING MSG!!!";
  public static String HtmlReportGenerator_1 = "!!!MISSING MSG!!!";
  public static String HtmlReportGenerator_10 = "!!!MISSING MSG!!!";
  public static String HtmlReportGenerator_11 = "!!!MISSING MSG!!!";
  public static String HtmlReportGenerator_12 = "!!!MISSING MSG!!!";
  public static String HtmlReportGenerator_13 = "!!!MISSING MSG!!!";
  public static String HtmlReportGenerator_14 = "!!!MISSING MSG!!!";
  public static String HtmlReportGenerator_15 = "!!!MISSING MSG!!!";
  public static String HtmlReportGenerator_16 = "!!!MISSING MSG!!!";
  public static String HtmlReportGenerator_17 = "!!!MISSING MSG!!!";
  public static String HtmlReportGenerator_2 = "!!!MISSING MSG!!!";
  public static String HtmlReportGenerator_3 = "!!!MISSING MSG!!!";
  public static String HtmlReportGenerator_4 = "!!!MISSING MSG!!!";
  public static String HtmlReportGenerator_5 = "!!!MISSING MSG!!!";
  public static String HtmlReportGenerator_6 = "!!!MISSING MSG!!!";
  public static String HtmlReportGenerator_7 = "!!!MISSING MSG!!!";
  public static String HtmlReportGenerator_8 = "!!!MISSING MSG!!!";
  public static String HtmlReportGenerator_9 = "!!!MISSING MSG!!!";
  public static String ScenarioFinishUiUpdater_0 = "!!!MISSING MSG!!!";
  public static String ScenarioFinishUiUpdater_1 = "!!!MISSING MSG!!!";
  public static String ScenarioFinishUiUpdater_2 = "!!!MISSING MSG!!!";
  public static String ScenarioOptionsUiUpdater_0 = "!!!MISSING MSG!!!";
  public static String ScenarioOptionsUiUpdater_1 = "!!!MISSING MSG!!!";
  public static String ScenarioFinishUiUpdater_validationError = "!!!MISSING MSG!!!";
  public static String RESULTS_TAB_NAME = "!!!MISSING MSG!!!";
  public static String ApplyCurrentConfig = "!!!MISSING MSG!!!";
  public static String RunResultsUiUpdater_0 = "!!!MISSING MSG!!!";
  public static String SummaryLabel = "!!!MISSING MSG!!!";
  public static String PhyDebugLabel = "!!!MISSING MSG!!!";
  public static String RunResultsUiUpdater_1 = "!!!MISSING MSG!!!";
  public static String ValidationStartUiUpdater_0 = "!!!MISSING MSG!!!";
  public static String ValidationStartUiUpdater_1 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_0 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_1 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_10 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_11 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_12 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_13 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_14 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_15 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_16 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_17 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_18 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_19 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_2 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_20 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_21 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_22 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_3 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_4 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_5 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_6 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_7 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_8 = "!!!MISSING MSG!!!";
  public static String XlsReportGenerator_9 = "!!!MISSING MSG!!!";
  /**
   * The loaded text is exposed as-is. If a value contains MessageFormat-style argument markers,
   * filling them is up to the code that reads the field, since nothing in this class substitutes
   * arguments.
   */
  public static String CgenManagerStringFormat = "!!!MISSING MSG!!!";
  public static String WarningTemplateIncorectlyDefined = "!!!MISSING MSG!!!";
  public static String NullPathDefaultTimestamp = "!!!MISSING MSG!!!";
  public static String VisibilityForScriptNotFound = "!!!MISSING MSG!!!";
  public static String Template_0 = "!!!MISSING MSG!!!";
  public static String CgenManager_0 = "!!!MISSING MSG!!!";
  public static String IllegalFilePart = "!!!MISSING MSG!!!";
  public static String NullEventForFilePart = "!!!MISSING MSG!!!";
  
  /**
   * The JVM serializes class initialization, so a thread reading any field here either runs the
   * loading itself or waits until it has finished; no caller can see a half-filled set of
   * messages. Loading happens once per class loader, for the locale in effect at that moment, so a
   * later locale change does not reload these values.
   */
  public static String UpdateDataModel_JobName = "!!!MISSING MSG!!!";
  public static String ddrv_presentation_model_config_errors = "!!!MISSING MSG!!!";
  public static String ddrv_presentation_model_connection_timed_out = "!!!MISSING MSG!!!";
  public static String ddrv_presentation_model_err_code_generation = "!!!MISSING MSG!!!";
  public static String ddrv_presentation_model_target_fail = "!!!MISSING MSG!!!";
  public static String ddrv_presentation_model_unable_to_unlock = "!!!MISSING MSG!!!";
  
  public static String RunScriptAction_0 = "!!!MISSING MSG!!!";
  public static String ValidationJob_0 = "!!!MISSING MSG!!!";
  public static String ValidationJob_1 = "!!!MISSING MSG!!!";
  public static String ValidationJob_2 = "!!!MISSING MSG!!!";
  public static String ValidationJob_3 = "!!!MISSING MSG!!!";
  public static String ValidationJob_4 = "!!!MISSING MSG!!!";
  public static String ValidationJob_5 = "!!!MISSING MSG!!!";
  public static String ValidationJob_6 = "!!!MISSING MSG!!!";
  public static String ValidationJob_7 = "!!!MISSING MSG!!!";
  public static String ValidationJob_8 = "!!!MISSING MSG!!!";
  public static String ValidationJob_9 = "!!!MISSING MSG!!!";
  public static String ValidationJobUpdater_0 = "!!!MISSING MSG!!!";
  public static String ValidationJobUpdater_1 = "!!!MISSING MSG!!!";
  
  /**
   * Prefixes such as HexIntegerParamKeyListener_ are just characters in the key. The loader does
   * not check that a class of that name exists or that only such a class reads the field, so any
   * code may use any message here.
   */
  public static String HexIntegerParamKeyListener_InvalidNumber = "!!!MISSING MSG!!!";
  public static String HexIntegerParamKeyListener_InvalidUserInput = "!!!MISSING MSG!!!";
  
  public static String ScriptConfigSelectionListener_NotATableItem = "!!!MISSING MSG!!!";
  public static String ScriptConfigSelectionListener_NotAVScriptConfig = "!!!MISSING MSG!!!";
  public static String ScriptConfigSelectionListener_WarningText = "!!!MISSING MSG!!!";
  public static String ScriptConfigSelectionListener_WarningMessage = "!!!MISSING MSG!!!";
  public static String BoolParamSelectionListener_WarningMessage = "!!!MISSING MSG!!!";
  
  public static String ValidationButtonListener_UnknownMode = "!!!MISSING MSG!!!";
  
  public static String StageTreeLabelProvider_UnexpectedScenario = "!!!MISSING MSG!!!";
  public static String StageTreeLabelProvider_ZeroPercent = "!!!MISSING MSG!!!";
  public static String StageTreeLabelProvider_HundredPercent = "!!!MISSING MSG!!!";
  public static String StageTreeLabelProvider_Percent = "!!!MISSING MSG!!!";
  
  public static String TestScriptsComboLabelProvider_OneRun = "!!!MISSING MSG!!!";
  public static String TestScriptsComboLabelProvider_MultipleRuns = "!!!MISSING MSG!!!";
  
  public static String VScript_0 = "!!!MISSING MSG!!!";
  public static String VScriptConfig_0 = "!!!MISSING MSG!!!";
  
  public static String VScriptParser_0 = "!!!MISSING MSG!!!";
  public static String VScriptParser_1 = "!!!MISSING MSG!!!";
  public static String VScriptParser_2 = "!!!MISSING MSG!!!";
  public static String VScriptParser_3 = "!!!MISSING MSG!!!";
  public static String VScriptParser_4 = "!!!MISSING MSG!!!";
  public static String VScriptParser_5 = "!!!MISSING MSG!!!";
  

  /**
   * Field names must be unique within the class, which is what lets each key feed exactly one
   * field. A bundle entry whose key matches no field here has nowhere to go and cannot be reached
   * through this class. Adding a message therefore takes both a new field here and a new line in
   * messages.properties.
   */
  public static String AddTimestampBtn = "!!!MISSING MSG!!!";
  public static String AutoGenEveryLabel = "!!!MISSING MSG!!!";
  public static String AutoGenReportShell = "!!!MISSING MSG!!!";
  public static String AutoReportName = "!!!MISSING MSG!!!";
  public static String BrowseBtn = "!!!MISSING MSG!!!";
  public static String CancelBtn = "!!!MISSING MSG!!!";
  public static String DetailedCellBtn = "!!!MISSING MSG!!!";
  public static String EnableAutoGenBtn = "!!!MISSING MSG!!!";
  public static String ErrCaptureRegistersBtn = "!!!MISSING MSG!!!";
  public static String FileLabel = "!!!MISSING MSG!!!";
  public static String InitialConfigBtn = "!!!MISSING MSG!!!";
  public static String InvalidFilePath = "!!!MISSING MSG!!!";
  public static String InvalidFilePathOrExtension = "!!!MISSING MSG!!!";
  public static String InvalidValue = "!!!MISSING MSG!!!";
  public static String OkBtn = "!!!MISSING MSG!!!";
  public static String OpenFileTitle = "!!!MISSING MSG!!!";
  public static String PermissionDenied = "!!!MISSING MSG!!!";
  public static String ReportOptions = "!!!MISSING MSG!!!";
  public static String SWTDialog = "!!!MISSING MSG!!!";
  public static String TimeoutInputLabel = "!!!MISSING MSG!!!";
  public static String TimestampTemplate = "!!!MISSING MSG!!!";
  public static String TypeLabel = "!!!MISSING MSG!!!";
  public static String UpdateRegistersBtn = "!!!MISSING MSG!!!";
  
  public static String BrowseLabel = "!!!MISSING MSG!!!";
  public static String CellCustomView_DefaultGroupName = "!!!MISSING MSG!!!";
  public static String CellCustomView_DefaultName = "!!!MISSING MSG!!!";
  public static String CellTestLabel = "!!!MISSING MSG!!!";
  
  public static String CellLogsExport = "!!!MISSING MSG!!!";
  public static String CustomTestLabel = "!!!MISSING MSG!!!";
  public static String DDRValidationLabel = "!!!MISSING MSG!!!";
  public static String DecFormat = "!!!MISSING MSG!!!";
  public static String DefaultReportName = "!!!MISSING MSG!!!";
  
  public static String DetailedResultsLabel = "!!!MISSING MSG!!!";
  public static String Err = "!!!MISSING MSG!!!";
  public static String ErrCaptureRegsLabel = "!!!MISSING MSG!!!";
  public static String ErrorCaptureRegsMsg = "!!!MISSING MSG!!!";
  public static String ExecTimeoutMsg = "!!!MISSING MSG!!!";
  public static String CloseExecTimeoutMsg = "!!!MISSING MSG!!!";
  public static String FailedMsg = "!!!MISSING MSG!!!";
  public static String FailReasonLabel = "!!!MISSING MSG!!!";
  public static String HintsLabel = "!!!MISSING MSG!!!";
  public static String SymptomLabel = "!!!MISSING MSG!!!";
  public static String PossibleCausesLabel = "!!!MISSING MSG!!!";
  public static String LogLevelSymptom = "!!!MISSING MSG!!!";
  public static String LogLevelCause = "!!!MISSING MSG!!!";
  public static String NotAvailable = "!!!MISSING MSG!!!";
  
  public static String ElapsedTimeLabel = "!!!MISSING MSG!!!";
  
  public static String GenerateReportLabel = "!!!MISSING MSG!!!";
  
  public static String HexFormat = "!!!MISSING MSG!!!";
  public static String InitialDDRConfigLabel = "!!!MISSING MSG!!!";
  public static String NameLabel = "!!!MISSING MSG!!!";
  public static String NoneFailedLabel = "!!!MISSING MSG!!!";
  public static String NonePassedLabel = "!!!MISSING MSG!!!";
  public static String NoneQueuedLabel = "!!!MISSING MSG!!!";
  public static String NoneSelected = "!!!MISSING MSG!!!";
  public static String NoneSkippedLabel = "!!!MISSING MSG!!!";
  public static String OpenInEditorLabel = "!!!MISSING MSG!!!";
  public static String ParametersLabel = "!!!MISSING MSG!!!";
  public static String PassedMsg = "!!!MISSING MSG!!!";
  public static String QueuedMsg = "!!!MISSING MSG!!!";
  public static String RepetitionLabel = "!!!MISSING MSG!!!";
  public static String ReportOptLabel = "!!!MISSING MSG!!!";
  public static String ResultLabel = "!!!MISSING MSG!!!";
  public static String RunLabel = "!!!MISSING MSG!!!";
  public static String ScenariosLabel = "!!!MISSING MSG!!!";
  public static String ScriptLabel = "!!!MISSING MSG!!!";
  public static String SelectFileDialogTitle = "!!!MISSING MSG!!!";
  public static String SelectScenarioLabel = "!!!MISSING MSG!!!";
  public static String SkippedMsg = "!!!MISSING MSG!!!";
  public static String SWTDialogTitle = "!!!MISSING MSG!!!";
  public static String SyncSelectionLabel = "!!!MISSING MSG!!!";
  public static String TestDescriptionLabel = "!!!MISSING MSG!!!";
  public static String TestLabel = "!!!MISSING MSG!!!";
  public static String TestResultsTitle = "!!!MISSING MSG!!!";
  
  /**
   * These fields hold only loaded text. Nothing in this class formats numbers or chooses between
   * them, so that choice is made where they are read.
   */
  public static String TooltipGB = "!!!MISSING MSG!!!";
  public static String TooltipKB = "!!!MISSING MSG!!!";
  public static String TooltipMB = "!!!MISSING MSG!!!";
  public static String TooltipRadixErr = "!!!MISSING MSG!!!";
  public static String UnitB = "!!!MISSING MSG!!!";
  public static String UnitGB = "!!!MISSING MSG!!!";
  public static String UnitKB = "!!!MISSING MSG!!!";
  public static String UnitMB = "!!!MISSING MSG!!!";
  
  public static String UpdatedConfigRegsMsg = "!!!MISSING MSG!!!";
  public static String UpdatedRegsLabel = "!!!MISSING MSG!!!";
  public static String ValueLabel = "!!!MISSING MSG!!!";
  
  public static String TroubleshootHeader = "!!!MISSING MSG!!!";
  public static String CheckJtag = "!!!MISSING MSG!!!";
  public static String CheckConn = "!!!MISSING MSG!!!";
  public static String CheckDevices = "!!!MISSING MSG!!!";
  public static String CheckDDRConfig = "!!!MISSING MSG!!!";
  public static String ValidateDDRConfigAdjust = "!!!MISSING MSG!!!";
  public static String ValidateDDRConfigCustom = "!!!MISSING MSG!!!";
  public static String TryAgain = "!!!MISSING MSG!!!";
  public static String CheckBndsBist = "!!!MISSING MSG!!!";
  public static String CheckBndsRegs = "!!!MISSING MSG!!!";
  
  /**
   * Prefix and postfix fields are separate messages. This class never joins them with any other
   * text, so the order in which they are combined is decided where they are read.
   */
  public static String InitializationErrPrefix = "!!!MISSING MSG!!!";
  public static String TestErrPrefix = "!!!MISSING MSG!!!";
  public static String ErrPostfix = "!!!MISSING MSG!!!";
  public static String DefaultInitErrMsg = "!!!MISSING MSG!!!";
  public static String DefaultTestErrMsg = "!!!MISSING MSG!!!";
  
  /**
   * A field's spelling, whatever it is, is its key. Changing the spelling here means changing the
   * properties key and every call site together, and the compiler checks only the call sites, not
   * the properties files.
   */
  public static String ErrDisconedctedFromServer = "!!!MISSING MSG!!!";
  
  public static String AppTimeout = "!!!MISSING MSG!!!";
  public static String AutomaticCalibrationErr = "!!!MISSING MSG!!!";
  public static String CableDisconnected = "!!!MISSING MSG!!!";
  public static String CCSErr = "!!!MISSING MSG!!!";
  public static String ConnectingErr = "!!!MISSING MSG!!!";
  public static String CorrectWriteLevelValues = "!!!MISSING MSG!!!";
  public static String DMAFail = "!!!MISSING MSG!!!";
  public static String ErrDetect = "!!!MISSING MSG!!!";
  public static String FailedToConnect = "!!!MISSING MSG!!!";
  public static String InitiatizationFailed = "!!!MISSING MSG!!!";
  public static String InterruptedExc = "!!!MISSING MSG!!!";
  public static String InvalidConfig = "!!!MISSING MSG!!!";
  public static String InvestigateHwIssues = "!!!MISSING MSG!!!";
  public static String LoadingErr = "!!!MISSING MSG!!!";
  public static String MemoryErrDetected = "!!!MISSING MSG!!!";
  public static String Miscompare = "!!!MISSING MSG!!!";
  public static String Mismatch = "!!!MISSING MSG!!!";
  public static String MostRecentCall = "!!!MISSING MSG!!!";
  public static String NetworkTimeout = "!!!MISSING MSG!!!";
  public static String NotClearedMCTR = "!!!MISSING MSG!!!";
  public static String NotResponding = "!!!MISSING MSG!!!";
  public static String OtherIssues = "!!!MISSING MSG!!!";
  public static String PhyErr = "!!!MISSING MSG!!!";
  public static String ResetErr = "!!!MISSING MSG!!!";
  public static String ScanTimeout = "!!!MISSING MSG!!!";
  public static String StartingErr = "!!!MISSING MSG!!!";
  public static String SubcoreErr = "!!!MISSING MSG!!!";
  public static String SuspendingErr = "!!!MISSING MSG!!!";
  public static String TargetConfigErr = "!!!MISSING MSG!!!";
  public static String TestFailed = "!!!MISSING MSG!!!";
  public static String TestFailedException = "!!!MISSING MSG!!!";
  public static String TestInitFailed = "!!!MISSING MSG!!!";
  public static String TestNotRun = "!!!MISSING MSG!!!";
  
  public static String EmptyHintTokens = "!!!MISSING MSG!!!";
  
  public static String CopyFromInexistentDir = "!!!MISSING MSG!!!";
  public static String CreateDirFailed = "!!!MISSING MSG!!!";
  public static String DeleteFailed = "!!!MISSING MSG!!!";
  public static String FolderNotExists = "!!!MISSING MSG!!!";
  public static String InvalidPath = "!!!MISSING MSG!!!";
  public static String InvalidPathStructure = "!!!MISSING MSG!!!";
  public static String NotFolderType = "!!!MISSING MSG!!!";
  public static String TargetConnected = "!!!MISSING MSG!!!";
  public static String TargetDisconnected = "!!!MISSING MSG!!!";
  public static String TargetNotReady = "!!!MISSING MSG!!!";
  
  public static String ResultHeader = "!!!MISSING MSG!!!";
  public static String RunHeader = "!!!MISSING MSG!!!";
  public static String ScriptNotGenerated = "!!!MISSING MSG!!!";
  
  public static String VScenarioView_defaultDQ = "!!!MISSING MSG!!!";
  public static String VScenarioView_defaultGoldenCoord = "!!!MISSING MSG!!!";
  public static String VScenarioView_horizontalLabel = "!!!MISSING MSG!!!";
  public static String VScenarioView_verticalLabel = "!!!MISSING MSG!!!";
  public static String VScenarioView_diagsTabName = "!!!MISSING MSG!!!";
    
  /**
   * Unlike every other field, this one starts as an empty string. The loader treats it the same
   * way and replaces that value with the bundle's text when the bundle has this key.
   */
  public static String ExecutionView_ConnectionsGroupLabel = "";
  public static String SelectConnectionLabel = "!!!MISSING MSG!!!";
  
  public static String PropertyNotFound_0 = "!!!MISSING MSG!!!";
  public static String PythonDirecoryNotFound_0 = "!!!MISSING MSG!!!";
  
  public static String NoConnectionData = "!!!MISSING MSG!!!";
  
  /**
   * However long it is, a field name is still matched character for character, so the repeated
   * segment in this name has to appear the same way in the properties key.
   */
  public static String RunScriptRequest_RunScriptRequest_UnableToGenerateFile = "!!!MISSING MSG!!!";
  
  public static String RunAction_AddressStr = "!!!MISSING MSG!!!";
  public static String RunAction_DatMisscompareMsg = "!!!MISSING MSG!!!";
  public static String RunAction_DDRErrMsg = "!!!MISSING MSG!!!";
  public static String RunAction_DMAErrMsg = "!!!MISSING MSG!!!";
  public static String RunAction_NoFailMsg = "!!!MISSING MSG!!!";
  public static String RunAction_TestDataLabel = "!!!MISSING MSG!!!";
  public static String RunAction_TestFail = "!!!MISSING MSG!!!";
  public static String RunAction_TestPass = "!!!MISSING MSG!!!";
  
  public static String TimeHours = "!!!MISSING MSG!!!";
  public static String TimeMinutes = "!!!MISSING MSG!!!";
  
  public static String SizeParameterRequired = "!!!MISSING MSG!!!";
  public static String SizeTooSmall = "!!!MISSING MSG!!!";
  public static String SizeTooBig = "!!!MISSING MSG!!!";
  public static String ParamsOutOf32BitRange = "!!!MISSING MSG!!!";
  public static String ParamsOutOfMemory = "!!!MISSING MSG!!!";
  public static String AddressOutOfRange = "!!!MISSING MSG!!!";
  public static String InvalidPattern = "!!!MISSING MSG!!!";
  
  /**
   * When a locale-specific file lacks a key, the value from the less specific file is used,
   * falling back as far as messages.properties itself. A new field therefore needs at least a line
   * in the base file to get a loaded value in every locale.
   */
  public static String ConnectionServerDown_0 = "!!!MISSING MSG!!!";
  public static String ConnectionServerDown_1 = "!!!MISSING MSG!!!";
  public static String TargetConnectionFailed_0 = "!!!MISSING MSG!!!";
  public static String StartConnectionServer_0 = "!!!MISSING MSG!!!";
  
  public static String ValidationDataLoader = "!!!MISSING MSG!!!";
  public static String MissingValidationDataFiles = "!!!MISSING MSG!!!";
  public static String InvalidValidationScriptData = "!!!MISSING MSG!!!";
  public static String InvalidValidationTableData = "!!!MISSING MSG!!!";
  public static String InvalidValidationStagesData = "!!!MISSING MSG!!!";
  
  /**
   * The value each field holds after loading is shared by every reader in the plug-in. Text
   * written for one view also appears wherever else the same field is read, so rewording a shared
   * message affects all of those places.
   */
  public static String TimeParamView_TimeoutTooLargeWarn = "!!!MISSING MSG!!!";
  public static String TimeParamView_ToolTip = "!!!MISSING MSG!!!";

  public static String VScenario_CustomCellOperationError = "!!!MISSING MSG!!!";

  public static String ddrv_presentation_model_ignore_time_out = "!!!MISSING MSG!!!";
  
  /**
   * Removing a field makes each of its call sites fail to compile, which shows every place the
   * message is used. The leftover key in the properties files does not disturb loading, but it can
   * no longer be reached.
   */
  public static String Confirm_SaveAs = "!!!MISSING MSG!!!";
  public static String UserTestNotDeleted = "!!!MISSING MSG!!!";
  public static String RemoveUserTest = "!!!MISSING MSG!!!";
  public static String Overwrite_Message = "!!!MISSING MSG!!!";
  
  public static String SelectLogButtonLabel = "!!!MISSING MSG!!!";
  
  public static String Select = "!!!MISSING MSG!!!";
  public static String Decoding = "!!!MISSING MSG!!!";
  public static String DecodingFailedMessage = "!!!MISSING MSG!!!";
  public static String MemTypeFailedMessage = "!!!MISSING MSG!!!";
  public static String DecodeButtonLabel = "!!!MISSING MSG!!!";
  public static String ExportPhyButtonLabel = "!!!MISSING MSG!!!";
  public static String TimeoutMessage = "!!!MISSING MSG!!!";
  public static String TerminatedMessage = "!!!MISSING MSG!!!";
  public static String InternalErrorMessage = "!!!MISSING MSG!!!";
  public static String MissingContentMessage = "!!!MISSING MSG!!!";
  
  public static String SelectButtonTooltip = "!!!MISSING MSG!!!";
  public static String BrowseInputTestFile = "!!!MISSING MSG!!!";
  public static String INVALID_FILE_PATH = "!!!MISSING MSG!!!";
  
  /**
   * The static block below must stay after this and every other field declaration. Java runs
   * static initializers in textual order, so a field declared after the block would have its
   * initializer run after loading and overwrite the loaded text.
   */
  public static String AddCustomTestButtonText = "!!!MISSING MSG!!!";
  
  
  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * The private constructor keeps the class from being instantiated. Everything is static, so
   * callers read fields such as Messages.OkBtn directly and never need an instance.
   */
  private Messages() {
  }
}
