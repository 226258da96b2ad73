/*
 * Holds the user-visible texts of the dcd package as public static String fields, which the
 * Eclipse NLS loader fills from the properties bundle named by BUNDLE_NAME. The static block runs
 * once, when the class is first initialized. NLS then matches each bundle key to the field of the
 * same name by reflection, so callers just read fields such as Messages.RestrictedAddressValue.
 * Some texts are patterns: the restricted-address validator passes RestrictedAddressValue to
 * MessageFormat.format with two boundary arguments. The literal on each field is its value only
 * until the static block runs, and the class is never instantiated.
 */
package com.ralvelor.swtools.dcd;

import org.eclipse.osgi.util.NLS;

/**
 * Extends NLS so that NLS.initializeMessages can assign this class's fields by reflection. NLS
 * only fills fields that are public, static and not final, which is why none of the fields below
 * is final. It also means any code in the program can reassign them, and every reader shares the
 * changed value.
 */
public class Messages extends NLS
    {
    /**
     * Base name of the resource bundle: the dots map to folders, so NLS looks for
     * messages.properties in the com/ralvelor/swtools/dcd folder of the class path. A
     * locale-suffixed file such as messages_de.properties takes precedence over the plain one for
     * matching keys. Moving or renaming the properties file requires changing this string to
     * match, or no field gets a loaded value.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.swtools.dcd.messages"; //$NON-NLS-1$
    /**
     * The field name is the key NLS looks up, so this field is filled only by a bundle entry whose
     * key is exactly DcdImageOverMaxLength, case included. The same holds for every field below.
     * Renaming a field without renaming its bundle key leaves that field unmatched, and it keeps
     * whatever it held before loading.
     */
    public static String DcdImageOverMaxLength = "!!!MISSING MSG!!!";
    public static String DcdImageLengthProblem = "!!!MISSING MSG!!!";
    public static String DcdAlignmentProblem = "!!!MISSING MSG!!!";
    public static String DcdIncompatibleProblem = "!!!MISSING MSG!!!";
    public static String DcdIncompatibleTargetWidthProblem = "!!!MISSING MSG!!!";
    public static String DcdValueNotFoundProblem = "!!!MISSING MSG!!!";
    /**
     * DcfInvalidStopBit and the later InvalidDCFStopBit are separate keys, each filled from its
     * own bundle entry. Changing the text of one leaves the other unchanged.
     */
    public static String DcfInvalidStopBit = "!!!MISSING MSG!!!";
    
    public static String AddressLabel = "!!!MISSING MSG!!!";
    public static String AddressUnset = "!!!MISSING MSG!!!";
    public static String CheckCommandLabel = "!!!MISSING MSG!!!";
    public static String CheckRegisterControlAddress = "!!!MISSING MSG!!!";
    public static String CheckRegisterControlCount = "!!!MISSING MSG!!!";
    public static String CheckRegisterControlValueMask = "!!!MISSING MSG!!!";
    public static String CheckRegisterControlAdvanced = "!!!MISSING MSG!!!";
    public static String CommandArgumentControlAction = "!!!MISSING MSG!!!";
    public static String CommandArgumentControlNA = "!!!MISSING MSG!!!";
    public static String CommandArgumentControlWidth = "!!!MISSING MSG!!!";
    public static String CommandHeaderControlAddAbove = "!!!MISSING MSG!!!";
    public static String CommandHeaderControlAddBelow = "!!!MISSING MSG!!!";
    public static String CommandHeaderControlBytes = "!!!MISSING MSG!!!";
    public static String CommandHeaderControlDelete = "!!!MISSING MSG!!!";
    public static String CommandHeaderControlDuplicate = "!!!MISSING MSG!!!";
    public static String CommandHeaderControlLength = "!!!MISSING MSG!!!";
    public static String CommandHeaderControlType = "!!!MISSING MSG!!!";
    public static String CountLabel = "!!!MISSING MSG!!!";
    public static String Label_AddRegister = "!!!MISSING MSG!!!";
    public static String Label_WriteRegisterControlAddress = "!!!MISSING MSG!!!";
    public static String Label_WriteRegisterControlAdvanced = "!!!MISSING MSG!!!";
    public static String CountFieldDefaultValue = "!!!MISSING MSG!!!";
    public static String CheckCountProblem = "!!!MISSING MSG!!!";
    public static String ErrorAlertMessage = "!!!MISSING MSG!!!";
    public static String ErrorAlertTitle_MexImport = "!!!MISSING MSG!!!";
    public static String ErrorAlertMessage_DCD_MexImport = "!!!MISSING MSG!!!";
    public static String ErrorAlertMessage_DCF_MexImport = "!!!MISSING MSG!!!";
    public static String ErrorAlertTitle = "!!!MISSING MSG!!!";
    public static String ErrorMsg_InvalidFile = "!!!MISSING MSG!!!";
    public static String ErrorTitle_InvalidFile = "!!!MISSING MSG!!!";
    public static String ErrorAlertMessage_EmptyFile = "!!!MISSING MSG!!!";
    public static String WarningAlertTitle = "!!!MISSING MSG!!!";
    
    /**
     * The //$NON-NLS-1$ marker tells Eclipse's string-externalization checks that the first string
     * literal on the line is not meant for translation. It is an ordinary comment to the compiler
     * and has no effect at run time, so fields with and without it load the same way.
     */
    public static String WrongProblemTypeProvided = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ConfigurationViewTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String DCFConfigurationViewTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String RegisterTextField = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String StandardView = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String AdvancedView = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String AdvancedOnlyTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String AddressWriteTooltip = "!!!MISSING MSG!!!";
    public static String AddressCheckTooltip = "!!!MISSING MSG!!!";
    public static String ValueWriteTooltip = "!!!MISSING MSG!!!";
    public static String ValueCheckTooltip = "!!!MISSING MSG!!!";
    public static String PeripheralTooltip = "!!!MISSING MSG!!!";
    public static String RegisterTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    
    public static String InvalidDCDImageHeader = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String InvalidDCDImageLength = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String InvalidDCDImageVersion = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String InvalidWriteCommandLength = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String InvalidCheckCommandLength = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String InvalidNopCommandLength = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String InvalidCommandHeader = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String InvalidDCFStartRecord = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String InvalidDCFStopBit = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String RecordCommandLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String NewRecordCommandLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String TargetModuleSelectionLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String TargetModuleSelectionFieldName = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String TargetModuleSelectionDefaultValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String TargetModuleSelectionTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ClientSelectionLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ClientSelectionFieldName = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ClientSelectionDefaultValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ClientSelectionTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String DataWordView = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String DataWordTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    
    public static String ControlWordView = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ControlWordTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String AddressDCFTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ChipSelectionFieldName = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ChipSelectionDefaultValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ChipSelectionToolTip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ParityBitCheckBoxTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String DcfParityBitWrongValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String DcfMultipleSelectedChipsProblem = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String DcfParityBitWrongValueResource = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String DcfStopBitSetProblem = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String Label_WriteRegisterControlValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String CountTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String Label_CommandType = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    public static String Label_NewCommand = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String Label_Set = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    public static String WriteRegisterViewAddAbove = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String WriteRegisterViewAddBelow = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    
    public static String BinaryPaneImportButton = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String BinaryPaneExportButton = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ExpandButton = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String AddRegisterToCommand_ProblemText = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    
    public static String Resource_Peripheral_box = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String Resource_Register_box = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String Resource_Bitfields_box = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    
    public static String DCDBinaryTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String DCFBinaryTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    
    public static String DCDBinaryImageLength = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ValueLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ValueUnset = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String NopCommandLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String WriteCommandLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String BinaryPaneColumnHeader = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    
    public static String DCD_BitFieldTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String DCF_BitFieldTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    
    public static String ExportErrorMessage_DCD = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ExportErrorMessage_DCF = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ImportPanelTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String FileExtensionName = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String DefaultExportFileName = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    /**
     * Used as a MessageFormat pattern by RestrictedAddressRegisterValidator. The validator wraps
     * it in UtilsText.safeString and passes the matching restriction's lower boundary as {0} and
     * its upper boundary as {1}. For example, a pattern Address in range {0} to {1} with
     * boundaries 0x1000 and 0x1FFF yields Address in range 0x1000 to 0x1FFF. In this pattern, a
     * single quote starts quoted text and an unmatched brace is a syntax error, so the translated
     * text must write a literal apostrophe as two quotes.
     */
    public static String RestrictedAddressValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ReadOnlyValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ImageLengthByteAlignError = "!!!MISSING MSG!!!"; //$NON-NLS-1$
   
    public static String DcdImageLength = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String DcfImageLength = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String DcdImage = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String DcfImage = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    
    public static String InputTextProblem = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    
    public static String FieldValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String isSelfTest = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String InvalidTargetWithValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ImportedImageTooLarge = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    
    public static String ImportErrorOrigin = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ImportErrorResource = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ImportErrorDialogTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ImportDialogHeaderTag = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String ImportDialogConfirmationMessage = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String Controller_McuNotSelectedMessage = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String Controller_CorruptedMcuData = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String Controller_DCD_ToolDisabled = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String Controller_DCF_ToolDisabled = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String Controller_Action_ResetToProcessorDefaults = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    
    public static String NOP_Commands_Changed = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String CHECK_Commands_Changed = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String WRITE_Commands_Changed = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    public static String DCD_Commands_Changed = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    
    public static String Self_Test_Changed = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String Command_Deleted = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    public static String Label_Peripheral = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String Label_Register = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String Label_Bitfields = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    
    public static String Label_Description = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String Label_Bits = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    
    public static String PeripheralBoxDefaultValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String RegisterBoxDefaultValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String BitFieldDefaultValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String BitFieldTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    public static String DescriptionAllBitfieldsReserved = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    public static String WriteCommandComment = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String CheckCommandComment = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String StartRecordComment = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String StopRecordComment = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String RecordCommandComment = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String NopCommandComment = ""; //$NON-NLS-1$
    public static String WriteRegisterComment = ""; //$NON-NLS-1$
    public static String WriteRegisterPeripheralComment = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String CheckRegisterComment = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String CheckRegisterPeripheralComment = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String TagComment = "!!!MISSING MSG!!!";
    public static String LengthComment = "!!!MISSING MSG!!!";
    public static String VersionComment = "!!!MISSING MSG!!!";
    public static String HeaderComment = "!!!MISSING MSG!!!";
    public static String ReservedComment = "!!!MISSING MSG!!!";

    public static String CommandsComment = "!!!MISSING MSG!!!";
    public static String BeginComment = "!!!MISSING MSG!!!";
    public static String EndComment = "!!!MISSING MSG!!!";
    public static String CodeGenerationError = "!!!MISSING MSG!!!";
    
    public static String ResetToProcessorDefaultsDialog_ConfirmButton="!!!MISSING MSG!!!";
    public static String ResetToProcessorDefaultsDialog_DeclineButton="!!!MISSING MSG!!!";
    public static String ResetToProcessorDefaultsDialog_Text="!!!MISSING MSG!!!";
    public static String ResetToProcessorDefaultsDialog_Title="!!!MISSING MSG!!!";
    public static String Btn_Yes="!!!MISSING MSG!!!";
    public static String Btn_Cancel="!!!MISSING MSG!!!";
    public static String Btn_No="!!!MISSING MSG!!!";
    public static String ImportTitle_Confirmation="!!!MISSING MSG!!!";
    public static String ImportMessage_DoYouWantToSaveDCDConfig="!!!MISSING MSG!!!";
    public static String ImportMessage_DoYouWantToSaveDCFConfig="!!!MISSING MSG!!!";
    
    /**
     * The twelve OldCheckActions fields are four suffixes, AllBitsMaskClear, AnyBitMaskSet,
     * BitsMaskClear and BitsMaskSet, each appearing once with the Id, Name and Value prefixes.
     * Each of the twelve needs its own bundle key.
     */
    public static String OldCheckActions_IdAllBitsMaskClear="!!!MISSING MSG!!!";
    public static String OldCheckActions_IdAnyBitMaskSet="!!!MISSING MSG!!!";
    public static String OldCheckActions_IdBitsMaskClear="!!!MISSING MSG!!!";
    public static String OldCheckActions_IdBitsMaskSet="!!!MISSING MSG!!!";
    public static String OldCheckActions_NameAllBitsMaskClear="!!!MISSING MSG!!!";
    public static String OldCheckActions_NameAnyBitMaskSet="!!!MISSING MSG!!!";
    public static String OldCheckActions_NameBitsMaskClear="!!!MISSING MSG!!!";
    public static String OldCheckActions_NameBitsMaskSet="!!!MISSING MSG!!!";
    public static String OldCheckActions_ValueAllBitsMaskClear="!!!MISSING MSG!!!";
    public static String OldCheckActions_ValueAnyBitMaskSet="!!!MISSING MSG!!!";
    public static String OldCheckActions_ValueBitsMaskClear="!!!MISSING MSG!!!";
    public static String OldCheckActions_ValueBitsMaskSet="!!!MISSING MSG!!!";
    
    public static String CodeGenerationFailed="!!!MISSING MSG!!!";
    public static String CodeGenerationSuccess="!!!MISSING MSG!!!";
    public static String CodeGenerationNoConfig="!!!MISSING MSG!!!";
    /**
     * InvalidValue is for text that fits neither number format. InvalidEmptyValue is for an empty
     * required field.
     */
    public static String InvalidValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public static String InvalidEmptyValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    /**
     * Static initializers and static blocks run in textual order. So this block runs after every
     * field literal above has been assigned, and the loaded texts replace those literals. A field
     * declared below this block would get its literal assigned afterwards, overwriting the loaded
     * text, so new fields belong above it. The block runs once per class loader, triggered by the
     * first access to any field of Messages.
     */
    static
        {
        // initialize resource bundle
            NLS.initializeMessages(BUNDLE_NAME, Messages.class);
        }

    /**
     * Private and empty because the class only holds static fields. NLS.initializeMessages works
     * on the Class object and never needs an instance.
     */
    private Messages()
        {
        }
    }
