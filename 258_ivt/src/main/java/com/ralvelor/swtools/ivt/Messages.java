/*
 * Holds the IVT tool's localized user-facing strings as public static fields, which Eclipse NLS
 * fills from a properties bundle. Callers read a field directly. The first access triggers class
 * initialization, whose static block loads the bundle and gives each field the value of the key
 * with the same name. The fields cover dialog titles, labels, tooltips, button texts and status
 * text. They also cover the error and warning messages for import, export, alignment, memory
 * overlap and flashing.
 */
package com.ralvelor.swtools.ivt;

import org.eclipse.osgi.util.NLS;

/**
 * Each field is null until the class is initialized. Any read of a static field triggers that
 * initialization first, so a caller sees the loaded text, not null.
 */
public class Messages extends NLS {
	/**
	 * Bundle base name: NLS resolves it to messages.properties in the com/ralvelor/swtools/ivt
	 * package. It prefers a locale-specific variant such as messages_fr.properties for the current
	 * locale and falls back to the base file.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.ivt.messages"; //$NON-NLS-1$
	/**
	 * NLS matches every field below to a properties key by exact name through reflection. Renaming
	 * a field without renaming its key leaves it holding NLS's missing-message placeholder instead
	 * of the intended text. Fields must stay public, static and non-final for NLS to assign them.
	 * Declaration order and blank lines have no effect.
	 */
	public static String EmptyTextfield;
	public static String BinaryContentTitle;

	public static String ShowContentButtonTooltip;

	public static String ExportImage;

	public static String ImportIvtImage;

	public static String ImportBlobImage;

	public static String ExportIvtImage;

	public static String DefaultExportFileName;

	public static String InvalidWidthValue;

	public static String Flash_Dialog_Choose_Algorithm_Title;

	public static String Flash_Dialog_Choose_Blob_Title;

	public static String Flash_Algorithm_Label;

	public static String IvtAlignAddr;

	public static String AlignTitle;

	public static String AlignButtonTooltip;

	public static String IvtImageAddr;

	public static String IvtImage;

	public static String Flash_Image_Label;

	public static String Flash_Message;

	public static String IvtAddrTitle;

	/**
	 * As with every field, this spelling must match the key in the bundle character for character,
	 * or the field gets the placeholder text.
	 */
	public static String Flash_Porgress_Label_Progress;

	public static String BootConfigTitle;

	public static String LifeCycleTitle;

	public static String LifeCycleWarningMessage;

	public static String BeginComment; 

	public static String EndComment;

	public static String Lbl_StartAddress;

	public static String Lbl_IVTPointerNode;

	public static String Lbl_MemoryMapper;

	public static String Lbl_Start;

	public static String Lbl_End;

	public static String Lbl_Size;

	public static String Btn_Flash;

	public static String Boot_Configuration_Changed;

	public static String CodeGenerationError;

	public static String PointerImageNodeTitle;

	public static String PointerImageLbl;

	public static String PointerImage_DoYouWantToChangeConfig;

	public static String PointerImage_TitleConfirmation;

	public static String Btn_Cancel;

	public static String Btn_Yes;
	
	public static String Btn_No;

	public static String ImportMessage_DoYouWantToSaveConfig;

	public static String ImportMessage_DoYouWantToSaveBlob;

	public static String ImportTitle_Confirmation;

	public static String Error_InvalidLengthString;

	public static String Error_EmptyValue;

	public static String ErrorPredefinedData;

	public static String AutoAlignAddrReserveErrMsg;

	public static String ReservedEndAddrErrMsg;

	public static String ReservedSegmentOverlappingErrMsg;

	public static String EmptyFieldValue;

	public static String FieldValue;

	public static String InvalidValue;

	public static String Str_Ratio;

	public static String InvalidFileLbl;

	public static String EmptyFileError;

	public static String InvalidFileError;

	public static String ErrorBinaryFileToLarge;

	public static String FileTooLargeMsgBox;

	public static String FileTooLargeTitleBox;

	public static String ImportedFileTooLargeMsgBox;

	public static String MsgInvalidFile;

	public static String MsgEmptyIvtPointer;

	public static String IVT_Pointer_Configuration_Changed;

	public static String IVT_Automatic_Align_Changed;

	public static String IVT_Image_Configuration_Changed;

	public static String Msg_Reserved;

	public static String Msg_FileSize;

	public static String Msg_FileSizeOutOfRange;

	public static String Msg_EmptyString;

	public static String Msg_InvalidString;

	public static String Msg_InvalidHeaderValue;

	public static String Msg_InvalidHeaderValue_ExpectedActualValues;

	public static String Msg_InvalidHeaderValue_FileSize;

	public static String Msg_InvalidHeaderValue_ValueUnder;

	public static String Msg_InvalidImageStructure;

	public static String Msg_InvalidPointerFile;

	public static String ImageTableTitle;

	public static String AutoAlignAddrUnapplicableMsg;

	public static String ReservedValErrLbl;

	public static String ReservedValErrMsg;

	public static String AbsValueLbl;

	public static String ConflictualMemoryZone;

	public static String MultipleOverlappingMemoryZone;

	public static String PartiallyOverlappingMemoryZone;

	public static String FullyOverlappingMemoryZone;

	public static String MemorySegmentWithConflict;

	public static String EndAddrMsgLabel;

	public static String EndAddrOverflowsMsg;

	public static String WarningAlertTitle;

	public static String WarningBlobAlertTitle;

	public static String SelectFile;


	public static String ErrorAlertTitle;

	public static String ErrorBlobAlertTitle;

	public static String ErrorIvtSizeMessage;

	public static String WarningIvtSizeMessage;

	public static String ErrorSegmentWithConflict;

	public static String ExportImageMessage;

	public static String ExportImageEmptyFieldsMessage;
	public static String ExportImageEmptyCode;

	public static String ExportIvtErrorMessage;

	public static String ExportBlobImage;

	public static String ExportBlobImgErrorMessage;



	public static String SignImageBtnTooltip;

	public static String Btn_Add;

	public static String Btn_Clear;

	public static String Btn_Browse;

	public static String Btn_Stop;

	public static String Btn_Align;

	public static String Flash_LifeCycle_Title_Message;

	public static String Flash_LifeCycle_Warning_Message;

	public static String Tooltip_RandomGeneration;

	public static String BrowseButtonTooltip;

	public static String Automatic_Align_Address_Tooltip;

	public static String AddressMemoryOverlapping;

	public static String WarningAlertTitle_ImportImg;

	public static String StatusLabel;

	public static String StatusMsg_OK;

	public static String Flash_Configuration_Changed;

	public static String ErrorMsg_FileAlreadyUsed;

	public static String ErrorMsg_EmptyFile;

	public static String ErrorMsg_FileDoesNotExist;

	public static String ErrorMsg_OversizedFile;

	public static String ErrorMsg_InvalidFlashPageSize;

	public static String Automatic_Align_No_IVT_Address_Available;

	public static String Automatic_Align_No_Changes_Message;

	public static String Automatic_Align_Overflow_Message;

	public static String InfoTitle_ChangeBootDevice;

	public static String InfoMsg_ChangeBootDevice;

	public static String ErrorNoFileLoaded;

	public static String Automatic_Align_Pointers_Locked_Message;

	public static String Automatic_Align_Successful_Message;

	public static String Automatic_Align_Fail_Message;
	
	/**
	 * Fields grouped without blank lines, like these, are still independent keys. NLS assigns each
	 * one separately, so a missing key affects only that field.
	 */
	public static String ErrorABImport;
	public static String ErrorABExport;
	public static String ErrorInvalidAB;
	
	public static String ErrorRawBinaryFile;
	public static String ErrorRawBinary;

	public static String ErrorDDRCImport;
	public static String ErrorDDRCExport;
	
	public static String ErrorPredefinedDataFile;

	public static String ErrorPointerSettings;
	public static String ErrorInvalidPointerSettings;

	public static String WrongProblemTypeProvided;

	public static String Flash_Failed_Message;

	public static String Flash_Aborted_Message;

	public static String Flash_Completed_Message;

	public static String Flash_Aborted_Detailed_Message;

	public static String Flash_Completed_Detailed_Message;

	public static String ResetButtonTooltip;

	public static String LockButtonTooltip;

	public static String ReserveButtonTooltipMsg;

	public static String ErrorMsg_PointerMustBeConfiguredCondition;

	public static String ErrorTitle_InvalidValue;

	public static String InputTextProblem;
	
	public static String Flash_Port_Label;

	public static String ErrorCorruptFile;

	public static String ErrorTitle_InvalidFile;

	public static String ErrMsg_MaximumCodeLength;

	public static String ResetPointerFieldsButtonTooltip;
	public static String ErrMsg_ImgCodeLength;
	public static String ErrMsg_CodeLengthTooSmall;
	public static String ErrMsg_CompleteImgNotExported;

	public static String ResetToProcessorDefaultsDialog_Title;
	
	public static String ResetToProcessorDefaultsDialog_Text;

	public static String ResetToProcessorDefaultsDialog_ConfirmButton;

	public static String ResetToProcessorDefaultsDialog_DeclineButton;

	public static String Controller_Action_ResetToProcessorDefaults;

	public static String Controller_Action_UnlockAllPointers;

	public static String Controller_Action_LockAllPointers;

	public static String Controller_McuNotSelectedMessage;

	public static String Controller_ToolDisabled;

	public static String Controller_CorruptedMcuData;

	public static String ErrMsg_OutOfRangeVal;

	public static String ErrMsg_SizeNotAligned;

	public static String ErrMsg_ValueNotAligned;

	public static String ErrMsg_AbsAddrOverflows;

	public static String ErrMsg_AbsEndAddrOverflows;

	public static String ErrMsg_FileCannotBeFound;

	public static String ErrMsg_InvalidApplicationImageStructure;

	public static String ErrMsg_BlobTooBig;

	public static String Error_InvalidValue;

	/**
	 * To add a message, declare a public static String field anywhere in the class and add a key
	 * of the same name to the bundle. Without the key, NLS fills in its missing-message
	 * placeholder.
	 */
	public static String ErrMsg_IvtImageTooBig;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor means outside code cannot create an instance. Everything is reached
	 * through the static fields, which the static initializer fills.
	 */
	private Messages() {
	}
}
