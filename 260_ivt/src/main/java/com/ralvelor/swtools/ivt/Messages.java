/*
 * Supplies the IVT tool's user-visible texts as public static String fields that Eclipse NLS fills
 * from the properties bundle when the class initializes. Each field name doubles as the key looked
 * up in the bundle, so renaming a field without renaming its key breaks the link. The static block
 * runs before any outside code can read a field, so callers see loaded values.
 */
package com.ralvelor.swtools.ivt;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS lets initializeMessages find and set these fields by reflection; the fields must
 * stay public, static and non-final for that to work.
 */
public class Messages extends NLS {
	/**
	 * Resolved like a class name: messages.properties in package com.ralvelor.swtools.ivt, plus locale
	 * variants such as messages_de.properties.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.ivt.messages"; //$NON-NLS-1$

	/**
	 * A key absent from the bundle does not leave its field null: NLS assigns a placeholder
	 * message that names the missing key.
	 */
	public static String StatusMsg_OK;

	
	public static String ImageTableTitle;
	public static String StatusLabel;
	public static String ConflictualMemoryZone;
	public static String FullyOverlappingMemoryZone;
	public static String PartiallyOverlappingMemoryZone;
	public static String PointerImageLbl;
	public static String PointerImageNodeTitle;
	public static String MultipleOverlappingMemoryZone;
	public static String MemorySegmentWithConflict;
	public static String Msg_FileSizeOutOfRange;
	public static String Msg_InvalidHeaderValue;
	public static String MsgEmptyIvtPointer;
	public static String MsgInvalidFile;
	public static String MsgNoFile;

	public static String BootConfigTitle;
	public static String IvtAddrTitle;

	public static String IvtImage;
	public static String IvtImageAddr;

	public static String EndAddrMsgLabel;
	public static String EndAddrOverflowsMsg;
	public static String ExportBlobImage;
	public static String ExportImage;
	public static String ExportImageMessage;
	public static String ExportImageEmptyFieldsMessage;
	public static String ExportImageEmptyCode;
	public static String ExportBlobImgErrorMessage;
	public static String ExportIvtImage;
	public static String ExportIvtErrorMessage;
	public static String ImportIvtImage;
	public static String DefaultExportFileName;
	public static String IvtAlignAddr;

	public static String AlignTitle;
	public static String Btn_Align;

	/**
	 * The exact spelling of each field, including case and underscores, must match its bundle key
	 * character for character.
	 */
	public static String AutoAlignAddrReserveErrMsg;
	public static String AutoAlignAddrUnapplicableMsg;
	public static String Automatic_Align_Successful_Message;
	public static String Automatic_Align_Fail_Message;
	public static String Automatic_Align_No_Changes_Message;
	public static String Automatic_Align_Pointers_Locked_Message;
	public static String Automatic_Align_Overflow_Message;
	
	public static String Btn_Browse;
	public static String Lbl_End;
	public static String SelectFile;
	public static String Lbl_StartAddress;
	public static String Lbl_Size;
	public static String Lbl_IVTPointerNode;
	public static String Lbl_MemoryMapper;
	public static String Str_Ratio;
	public static String Lbl_Start;

	public static String InvalidWidthValue;
	public static String InvalidValue;
	public static String EmptyTextfield;
	public static String FieldValue;

	public static String FileTooLargeMsgBox;
	public static String FileTooLargeTitleBox;

	public static String EmptyFieldValue;
	public static String ErrMsg_ImgCodeLength;
	public static String ErrMsg_ValueNotAligned;
	public static String ErrMsg_OutOfRangeVal;
	public static String ErrMsg_SizeNotAligned;

	// Error and warning messages
	public static String ErrorAlertMessage;
	public static String ErrorAlertTitle;
	public static String ErrorIvtSizeMessage;
	public static String ErrorMsg_InvalidFile;
	public static String ErrorMsg_EmptyFile;
	public static String InputTextProblem;
	public static String WarningAlertMessage;
	public static String WarningAlertTitle;
	public static String WarningAlertTitle_ImportImg;
	public static String WarningIvtSizeMessage;
	public static String WrongProblemTypeProvided;
	public static String AddressMemoryOverlapping;
	public static String ErrorSegmentWithConflict;
	public static String ErrorTitle_InvalidFile;
	
	public static String Controller_McuNotSelectedMessage;
	public static String Controller_CorruptedMcuData;
	public static String Controller_ToolDisabled;
	
	public static String Controller_Action_ResetToProcessorDefaults;
	public static String Controller_Action_LockAllPointers;
	public static String Controller_Action_UnlockAllPointers;
	
	public static String IVT_Pointer_Configuration_Changed;
	public static String Boot_Configuration_Changed;
	public static String IVT_Image_Configuration_Changed;
	public static String IVT_Automatic_Align_Changed;
	public static String IVT_Image_Start_Address_Warning;
	
	public static String Btn_Yes; 
	public static String Btn_Cancel; 
	public static String Btn_No;
	
	public static String ImportTitle_Confirmation;
	public static String ImportMessage_DoYouWantToSaveConfig;
	
	// Reserved segment overlapping messages
	public static String ReserveButtonTooltipMsg;
	public static String ReservedValErrLbl;
	public static String ReservedValErrMsg;
	public static String ReservedEndAddrErrMsg;
	public static String ReservedSegmentOverlappingErrMsg;
	
	/**
	 * These fields are read-only by convention only; assigning one at runtime changes the text for
	 * every later reader.
	 */
	public static String BeginComment;
	public static String EndComment;
	public static String CodeGenerationError;

	/**
	 * Keys are looked up in the locale variant first, falling back to the base properties file
	 * when no variant defines them.
	 */
	public static String ResetToProcessorDefaultsDialog_ConfirmButton;
	public static String ResetToProcessorDefaultsDialog_DeclineButton;
	public static String ResetToProcessorDefaultsDialog_Text;
	public static String ResetToProcessorDefaultsDialog_Title;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor keeps the class to static access; an instance would carry nothing,
	 * since every message lives in a static field.
	 */
	private Messages() {
	}
}
