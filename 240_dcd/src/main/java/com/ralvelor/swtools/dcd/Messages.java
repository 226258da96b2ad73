/*
 * Holds the localized text for the configuration UI, for the problem reports and tooltips shown on
 * invalid fields, and for the validator messages. The static initializer calls
 * NLS.initializeMessages, which loads the bundle named by BUNDLE_NAME. It then assigns each public
 * static String field the value stored under the key with exactly the same name. Callers read the
 * fields directly, for example Messages.DcdAlignmentProblem in DCDValidatedTextField and
 * Messages.InvalidEmptyValue in RegisterValidator. The fields get their text when the class is
 * first initialized, so no setup call is needed before using them.
 */
package com.ralvelor.swtools.dcd;

import org.eclipse.osgi.util.NLS;

/**
 *	Handles Externalized Strings for this package 
 */
public class Messages extends NLS {
	
	/**
	 * Base name of the properties bundle, found on the classpath as messages.properties in the
	 * com/ralvelor/swtools/dcd package, with locale variants such as messages_de.properties chosen
	 * by the platform locale. Each field below must have a key of the same name in that file.
	 * Renaming a field without renaming its key leaves the field without its intended text.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.dcd.messages"; //$NON-NLS-1$

	/**
	 * These four texts serve DCDValidatedTextField.setError as tooltip text. The last three also
	 * serve updateProblems as the message of the problem entry. A field must stay public, static
	 * and non-final, because NLS assigns it by reflection when the class loads.
	 */
	public static String DcdImageSizeProblem;
	public static String DcdAlignmentProblem;
	public static String DcdIncompatibleProblem;
	public static String DcdValueNotFoundProblem;
	public static String AddressLabel;
	public static String AddressUnset;
	public static String CheckCommandLabel;
	public static String CheckRegisterControlAddress;
	public static String CheckRegisterControlCount;
	public static String CheckRegisterControlValueMask;
	public static String CheckRegisterControlAdvanced;
	public static String CommandArgumentControlAction;
	public static String CommandArgumentControlNA;
	public static String CommandArgumentControlWidth;
	public static String CommandHeaderControlAddAbove;
	public static String CommandHeaderControlAddBelow;
	public static String CommandHeaderControlBytes;
	public static String CommandHeaderControlDelete;
	public static String CommandHeaderControlLength;
	public static String CommandHeaderControlType;
	public static String CountLabel;
	public static String Label_AddRegister;
	public static String Label_WriteRegisterControlAddress;
	public static String Label_WriteRegisterControlAdvanced;
	public static String CountFieldDefaultValue;
	public static String CheckCountProblem;
	public static String ErrorAlertMessage;
	public static String ErrorAlertTitle_MexImport;
	public static String ErrorAlertMessage_MexImport;
	
	public static String ErrorAlertTitle;
	public static String ErrorMsg_InvalidFile;
	public static String ErrorTitle_InvalidFile;
	public static String WarningAlertMessage;
	public static String WarningAlertTitle;
	/**
	 * Logged at severe level by setError when it gets a problem type that its switch does not
	 * handle; no tooltip or error style is applied in that case.
	 */
	public static String WrongProblemTypeProvided;
	public static String ConfigurationViewTitle;
	/**
	 * Used with Label_CommandType and FieldValue by createTextInputProblem to build the problem's
	 * source and value texts, for example the command type followed by this text and the field
	 * label minus its last character.
	 */
	public static String RegisterTextField;
	public static String StandardView;
	public static String AdvancedView;
	public static String AdvancedOnlyTooltip;
	public static String Label_WriteRegisterControlValue;
	public static String Label_CommandType;
	public static String Label_NewCommand;
	public static String Label_Set;
	public static String WriteRegisterViewAddAbove;
	public static String WriteRegisterViewAddBelow;
	public static String BinaryPaneImportButton;
	public static String BinaryPaneExportButton;
	public static String ExpandButton;
	public static String AddRegisterToCommand_ProblemText;
	public static String Resource_Peripheral_box;
	public static String Resource_Register_box;
	public static String Resource_Bitfields_box;
	public static String DCDBinaryTitle;
	public static String DCDBinaryImageSize;
	public static String ValueLabel;
	public static String ValueUnset;
	public static String NopCommandLabel;
	public static String WriteCommandLabel;
	public static String BinaryPaneColumnHeader;
	public static String ExportErrorMessage;
	public static String ImportPanelTitle;
	public static String FileExtensionName;
	public static String DefaultExportFileName;
	/**
	 * Returned by RegisterValidator when the text matches neither the decimal nor the hexadecimal
	 * pattern; InvalidEmptyValue covers an empty required field.
	 */
	public static String InvalidValue;
	public static String InvalidEmptyValue;
	/**
	 * Formatted by WriteRegisterValidator with MessageFormat, passing the restricted range's lower
	 * boundary as {0} and upper boundary as {1}. A single quote in this text acts as an escape in
	 * MessageFormat, so a literal quote must be written as two.
	 */
	public static String InvalidWRITEValue;
	public static String ReadOnlyValue;
	public static String InvalidPeripheralName;
	public static String InvalidRegisterName;
	public static String InvalidRegisterAddressAllignment;
	public static String InputTextProblem;
	public static String FieldValue;
	public static String isSelfTest;
	/**
	 * Returned when a decimal value exceeds the width limit, cannot be parsed as a long, or a hex
	 * string is longer than the maximum for the width.
	 */
	public static String InvalidTargetWithValue;
	public static String ImportedImageTooLarge;
	public static String ImportErrorOrigin;
	public static String ImportErrorResource;
	public static String ImportErrorDialogTitle;
	public static String ImportDialogHeaderTag;
	public static String ImportDialogConfirmationMessage;
	public static String Controller_McuNotSelectedMessage;
	public static String Controller_CorruptedMcuData;
	public static String Controller_ToolDisabled;
	public static String Controller_Action_ResetToProcessorDefaults;
	
	public static String NOP_Commands_Changed;
	public static String CHECK_Commands_Changed;
	public static String WRITE_Commands_Changed;
	public static String DCD_Commands_Changed;
	public static String Self_Test_Changed;
	public static String CHECK_Command_Deleted;
	public static String WRITE_Command_Deleted;
	public static String NOP_Command_Deleted;
	public static String Label_Peripheral;
	public static String Label_Register;
	public static String Label_Bitfields;
	public static String Label_Description;
	public static String Label_Bits;
	public static String PeripheralBoxDefaultValue;
	public static String RegisterBoxDefaultValue;
	public static String BitFieldDefaultValue;
	public static String DescriptionAllBitfieldsReserved;
	public static String WriteCommandComment;
	public static String CheckCommandComment ;
	public static String NopCommandComment;
	public static String WriteRegisterComment;
	public static String WriteRegisterPeripheralComment;
	public static String CheckRegisterComment;
	public static String CheckRegisterPeripheralComment;
	public static String TagComment;
	public static String LengthComment;
	public static String VersionComment;
	public static String HeaderComment;
	public static String ReservedComment;
	public static String CommandsComment;
	public static String BeginComment;
	public static String EndComment;
	public static String CodeGenerationError;
	
	public static String ResetToProcessorDefaultsDialog_ConfirmButton;
	public static String ResetToProcessorDefaultsDialog_DeclineButton;
	public static String ResetToProcessorDefaultsDialog_Text;
	public static String ResetToProcessorDefaultsDialog_Title;
	
    public static String Btn_Yes;
    public static String Btn_Cancel;
    public static String Btn_No;
                               
    public static String ImportTitle_Confirmation;
    public static String ImportMessage_DoYouWantToSaveConfig;       
	
	/**
	 * Initializes messages
	 */
	static {NLS.initializeMessages(BUNDLE_NAME, Messages.class); }

	/**
	 * Constructor
	 */
	private Messages() {
		//nothing to do
	}
}
