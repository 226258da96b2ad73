/*
 * Supplies the plug-in's UI strings as one object whose public String fields each hold one
 * message. When the class is initialized, it first passes the bundle name and this class to NLS.
 * It then asks SWTFactoryProxy for an instance built for the default locale and keeps that
 * instance. Callers reach the object only through get(), which returns the kept instance or, when
 * it is null, asks the proxy for a localized instance. Every field starts as the same placeholder
 * text, so an entry that is never filled in shows up as that text rather than as null.
 */
package com.ralvelor.swtools.dcdx;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * Internationalization support for UI messages.
 */
public class Messages extends NLS {
  /**
   * Base name of the resource bundle; the same value goes to NLS and to both proxy methods, so all
   * three read the same bundle.
   */
  private static final String BUNDLE_NAME = "com.ralvelor.swtools.dcdx.messages";
  /**
   * Null when createMessagesForSWT gives no instance, and get() treats that null as the cue to
   * fall back to getLocalizedMessages. It is a blank final, assigned exactly once in the static
   * block below.
   */
  @Nullable
  private static final Messages SWT_SINGLETON;

  /**
   * Returns the kept instance when one exists, so in that case every caller shares one set of
   * fields. Otherwise nothing is cached in this class, and each call goes back to the proxy. The
   * assert is checked only with assertions enabled; without them, a null from the proxy is handed
   * straight to the caller.
   */
  public static Messages get() {
    Messages res = (SWT_SINGLETON == null) ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class) : SWT_SINGLETON;
    assert res != null;
    return res;
  }

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    // The assert records that a default locale is present before it is handed to the proxy; like
    // the one in get(), it runs only when assertions are enabled.
    Locale locale = Locale.getDefault();
    assert locale != null;
    // Runs after NLS.initializeMessages and is the only assignment of the final field, so once
    // class initialization finishes, get() sees either this result or null.
    SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale, Messages.class);
  }

  /**
   * Column headings of the DCDx window. The fields are public and not final, so a caller that
   * assigns one on the kept instance changes that text for every later caller of get().
   */
  public String AImportWizard_ImportDcdFile = "!!!MISSING MSG!!!";
  public String DCDxWindow_AddressColumn = "!!!MISSING MSG!!!";
  public String DCDxWindow_CommandColumn = "!!!MISSING MSG!!!";
  public String DCDxWindow_CommentColumn = "!!!MISSING MSG!!!";
  public String DCDxWindow_GroupColumn = "!!!MISSING MSG!!!";
  public String DCDxWindow_PollColumn = "!!!MISSING MSG!!!";
  public String DCDxWindow_SizeColumn = "!!!MISSING MSG!!!";
  public String DCDxWindow_StepColumn = "!!!MISSING MSG!!!";
  public String DCDxWindow_ValueColumn = "!!!MISSING MSG!!!";

  /**
   * Texts for DCDxView actions on commands and groups; the enable, disable, expand, collapse and
   * clipboard texts for the same view are declared further down.
   */
  public String DCDxView_AddCommand = "!!!MISSING MSG!!!";
  public String DCDxView_AddGroup = "!!!MISSING MSG!!!";
  public String DCDxView_Clear = "!!!MISSING MSG!!!";
  public String DCDxView_RemoveCommand = "!!!MISSING MSG!!!";
  public String DCDxView_RemoveGroup = "!!!MISSING MSG!!!";
  public String DCDxExportSourcesWizard_Title = "!!!MISSING MSG!!!";

  /**
   * Labels, file-selection prompts and outcome texts for the page that imports a legacy binary or
   * DCD file. The outcomes range from correctly parsed, through a minor inconsistency and an
   * incomplete array, to corrupted code.
   */
  public String ImportLegacySourcesPage_BinaryFile = "!!!MISSING MSG!!!";
  public String ImportLegacySourcesPage_CodeCorrectlyParsed = "!!!MISSING MSG!!!";
  public String ImportLegacySourcesPage_ErrorCodeCorrupted = "!!!MISSING MSG!!!";
  public String ImportLegacySourcesPage_ImportBinary = "!!!MISSING MSG!!!";
  public String ImportLegacySourcesPage_InfoCodeMinorInconsistency = "!!!MISSING MSG!!!";
  public String ImportLegacySourcesPage_InvalidFileName = "!!!MISSING MSG!!!";
  public String ImportLegacySourcesPage_SelectBinaryFile = "!!!MISSING MSG!!!";
  public String ImportLegacySourcesPage_SelectBinaryToImport = "!!!MISSING MSG!!!";
  public String ImportLegacySourcesPage_SelectFile = "!!!MISSING MSG!!!";
  public String ImportLegacySourcesPage_SeeLogView = "!!!MISSING MSG!!!";
  public String ImportLegacySourcesPage_SelectLegacyDCDFile = "!!!MISSING MSG!!!";
  public String ImportLegacySourcesPage_WarningCodeIncompleteIncorrectArray = "!!!MISSING MSG!!!";


  // LegacyCodeParser.java
  public String LegacyCodeParser_ArrayLengthShortForHeader = "!!!MISSING MSG!!!";
  /**
   * Parser errors, one per step that can fail: finding the array and its closing, reading the
   * header tag, version and overall length, and reading each command's tag, address, count,
   * length, value and parameter. The RestOfArrayTooShort texts cover input that ends before the
   * next item.
   */
  public String LegacyCodeParser_DcdArrayInitNotFound = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_DcdArrayInitNotFoundInCModule = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_DcdClosingNotFound = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_FailedToGetAction = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_FailedToGetTargetWidth = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_FailedToParseCommandAddress = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_FailedToParseCommandCount = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_FailedToParseCommandLength = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_FailedToParseCommandParameter = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_FailedToParseCommandTag = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_FailedToParseCommandValue = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_FailedToParseDcdCommand = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_FailedToParseDcdContent = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_FailedToParseDcdHeader = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_FailedToReadFile = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_InvalidCommandTag = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_InvalidDcdVersion = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_InvalidParsedDcdHeaderTag = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_OverallDcdLengthNotMatch = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_RestOfArrayTooShortForAddress = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_RestOfArrayTooShortForCommand = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_RestOfArrayTooShortForCount = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_RestOfArrayTooShortForRegister = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_RestOfArrayTooShortForValue = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_UnableToParseDcdHeaderTag = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_UnableToParseDcdVersion = "!!!MISSING MSG!!!";
  public String LegacyCodeParser_UnableToParseOverallDcdLength = "!!!MISSING MSG!!!";

  // ResetToDefaultsHandler
  public String ResetToBoardDefaultsHandler_ConfirmationMessage = "!!!MISSING MSG!!!";
  /**
   * Kept under the ResetToDefaultsHandler heading beside the board-defaults confirmation, although
   * its prefix names the processor-defaults handler.
   */
  public String ResetToProcDefaultsHandler_DeviceConfigurationTool = "!!!MISSING MSG!!!";

  // Row
  public String Row_CommentField = "!!!MISSING MSG!!!";
  /**
   * Field labels shown for a single row: comment, poll, register address, description and name,
   * size and value.
   */
  public String Row_PollField = "!!!MISSING MSG!!!";
  public String Row_RegisterAddrressTitle = "!!!MISSING MSG!!!";
  public String Row_RegisterAddresField = "!!!MISSING MSG!!!";
  public String Row_RegisterDescriptionField = "!!!MISSING MSG!!!";
  public String Row_RegisterNameField = "!!!MISSING MSG!!!";
  public String Row_SizeField = "!!!MISSING MSG!!!";
  public String Row_ValueField = "!!!MISSING MSG!!!";

  // Utils
  public String Utils_CanNotRestoreCommand = "!!!MISSING MSG!!!";
  public String Utils_CanNotRestoreRegister = "!!!MISSING MSG!!!";
  public String Utils_CanNotRestoreValue = "!!!MISSING MSG!!!";
  public String Utils_MissingCommandParameter = "!!!MISSING MSG!!!";
  public String Utils_TargetAddressOverlapForRegisters = "!!!MISSING MSG!!!";
  
  // BitFieldsDialog
  public String BitFieldsDialog_BitFieldsLabel = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_ClearMaskLabel = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_DescriptionColumn = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_DirectValueLabel = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_DirectValueTooltipCheck = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_DirectValueTooltipWildcard = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_DirectValueTooltipWrite = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_InvalidValue = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_NameColumn = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_ResultLabel = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_SetMaskLabel = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_ValueColumn = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_MultiBitSuffix = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_Reserved = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_ResetValue = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_ResetValueTooltip = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_SingleBitSuffix = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_StarMeansNotModified = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_ValueDoesNotSetBitfield = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_ValueExceedsRegisterWidth = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_ValueExceedsSizeWidth = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_WildcardsOnlyForBinaryFormat = "!!!MISSING MSG!!!";
  public String OutputFormatContributionItem_Output = "!!!MISSING MSG!!!";

  // ColumnCreator helper
  public String ColumnCreatorHelper_GeneratedBy = "!!!MISSING MSG!!!";
  public String ColumnCreatorHelper_ValueSizeTooltip = "!!!MISSING MSG!!!";
  
  // Config
  public String Config_RestoredGroupNameNotUnique = "!!!MISSING MSG!!!";
  public String Config_ValueSizeError = "!!!MISSING MSG!!!";

  // Controller
  public String Controller_GroupNameNotUnique = "!!!MISSING MSG!!!";
  public String Controller_McuNotSelected = "!!!MISSING MSG!!!";
  public String Controller_MoveGroup = "!!!MISSING MSG!!!";
  public String Controller_OutputFormat = "!!!MISSING MSG!!!";
  public String Controller_Refresh = "!!!MISSING MSG!!!";
  public String Controller_RemoveRows = "!!!MISSING MSG!!!";
  public String Controller_RenameGroup = "!!!MISSING MSG!!!";
  public String Controller_SetGroupComment = "!!!MISSING MSG!!!";
  public String Controller_SetValue = "!!!MISSING MSG!!!";
  public String Controller_UpdateConfiguration = "!!!MISSING MSG!!!";
  public String Controller_IMAGE_LENGTH_ERROR = "!!!MISSING MSG!!!";
  
  // Verification messages
  public String Config_ERROR_ADDRESS_OUT_OF_RANGE = "!!!MISSING MSG!!!";
  public String Config_WARNING_UNKNOWN_ADDRESS = "!!!MISSING MSG!!!";

  // Rows Validators
  public String Config_GlobalProblemSummary = "!!!MISSING MSG!!!";
  public String Config_RowProblemSummary = "!!!MISSING MSG!!!";
  public String DCDxProblem_RowNotValid = "!!!MISSING MSG!!!";
  public String DCDxProblem_RowWithInfo = "!!!MISSING MSG!!!";
  public String DCDxProblem_RowWithWarnings = "!!!MISSING MSG!!!";
  public String ValidationUtils_ClrSetMaskNotValid = "!!!MISSING MSG!!!";
  public String ValidationUtils_ValueOverwritesReadOnlyBits = "!!!MISSING MSG!!!";
  public String ValidationUtils_ValueNotConfigured = "!!!MISSING MSG!!!";

  public String DCDxView_DisableGroup = "!!!MISSING MSG!!!";
  public String DCDxView_EnableGroup = "!!!MISSING MSG!!!";
  
  
  //group dump
  public String Group_ConfiguredPeripherals = "!!!MISSING MSG!!!";
  public String Group_DisabledState = "!!!MISSING MSG!!!";
  public String Group_GroupGeneratedBy = "!!!MISSING MSG!!!";
  /**
   * Two more bit-fields dialog texts, declared here apart from the main group, for a value that is
   * not allowed and a read-only warning.
   */
  public String BitFieldsDialog_NotAllowedBitFieldValue = "!!!MISSING MSG!!!";
  public String BitFieldsDialog_ReadOnlyWarning = "!!!MISSING MSG!!!";
  
  /**
   * View actions for the tree (collapse and expand all) and for the clipboard (copy, cut, paste).
   */
  public String DCDxView_CollapseAll = "!!!MISSING MSG!!!";
  public String DCDxView_ExpandAll = "!!!MISSING MSG!!!";
  public String DCDxView_Copy = "!!!MISSING MSG!!!";
  public String DCDxView_Cut = "!!!MISSING MSG!!!";
  public String DCDxView_Paste = "!!!MISSING MSG!!!";
  
  // Get updated bin UpdateDcdDialog
  public String UpdateDcdDialog_AddNewGroup = "!!!MISSING MSG!!!";
  public String UpdateDcdDialog_DcdCanNotBeUpdated = "!!!MISSING MSG!!!";
  public String UpdateDcdDialog_RemoveCommands = "!!!MISSING MSG!!!";
  public String UpdateDcdDialog_ReplaceExistingGroup = "!!!MISSING MSG!!!";
  public String UpdateDcdDialog_UpdateDcdConfig = "!!!MISSING MSG!!!";
}
