/*
 * Supplies the tool's user-facing text as public static String fields, which Eclipse's NLS fills
 * from a properties bundle when the class is first initialized. The static block at the end runs
 * once, on the first access to any field. NLS matches each field name to a property key with the
 * same spelling and assigns the text by reflection. A field with no matching key receives a
 * placeholder text that names the missing key, not null.
 */
package com.ralvelor.swtools.ivt;

import org.eclipse.osgi.util.NLS;

/**
 * This Messages class retrieves strings from a messages.properties file
 * for the IVT project.
 */
public class Messages extends NLS {
	/**
	 * This is a base name, not a file path. It resolves to com/ralvelor/swtools/ivt/messages.properties
	 * on the classpath, with locale variants such as messages_de.properties tried first. The
	 * trailing marker keeps Eclipse's string-externalization check from flagging the literal.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.ivt.messages"; //$NON-NLS-1$

	/**
	 * NLS fills only fields that are public, static and not final, so every message field here
	 * must keep those modifiers. The field's name is its lookup key.
	 */
	public static String BinaryContentTitle;

	public static String FileTooLargeTitleBox;

	public static String FileTooLargeMsgBox;

	public static String ImportedFileTooLargeMsgBox;

	/**
	 * Only the raw text is stored here. Where a message contains {0}-style slots, callers fill
	 * them with NLS.bind, which numbers its arguments from zero in the same way MessageFormat
	 * does.
	 */
	public static String CodeLength_DoYouWantToOverwrite;

	public static String BrowseButtonTooltip;

	public static String ShowContentButtonTooltip;

	public static String EmptyTextfield;

	public static String IvtImage;

	/**
	 * Outside code never sees these fields unset. Reading any one of them first runs the class's
	 * static initializer, which loads the whole bundle in one pass.
	 */
	public static String StatusLabel;

	public static String StatusMsg_OK;

	/**
	 * These three address labels sit together only for readability. Field order has no effect on
	 * loading, because NLS looks up each field by its name.
	 */
	public static String IvtAddrTitle;
	public static String IvtAlignAddr;
	public static String IvtImageAddr;

	public static String InvalidValue;
	public static String EmptyFieldValue;
	public static String FieldValue;

	/**
	 * Keys are case-sensitive. The ErrorMsg_, ErrMsg_ and Error_ prefixes used below are separate
	 * families, and a key in the properties file must match the field's exact prefix and case.
	 */
	public static String ErrorMsg_FileAlreadyUsed;

	public static String ErrorTitle_InvalidFile;

	public static String ErrorMsg_OversizedFile;

	public static String ErrorMsg_EmptyFile;

	public static String ErrorMsg_FileDoesNotExist;
	public static String ErrorMsg_PointerMustBeConfiguredCondition;
	public static String ErrorMsg_FssFwPointerMustBeConfigured;

	public static String ErrorIvtSizeMessage;

	public static String Error_InvalidLengthString;
	public static String Error_InvalidValue;
	public static String Error_EmptyValue;
	
	public static String EndAddrOverflowsMsg;

	public static String ExportImage;

	public static String ExportImageEmptyCode;

	public static String ExportImageMessage;

	public static String ExportImageEmptyFieldsMessage;
	public static String DefaultExportFileName;
	public static String ErrorPointerSettings;
	public static String ErrorInvalidPointerSettings;
	public static String ErrorSegmentWithConflict;
	public static String ErrorNoFileLoaded;
	public static String ErrorABImport;
	public static String ErrorABExport;
	public static String ErrorInvalidAB;
	public static String ErrorDDRCImport;
	public static String ErrorDDRCExport;
	public static String ErrorPredefinedDataFile;
	public static String CodeGenerationError;
	public static String ErrorCorruptFile;
	/**
	 * The key is this exact spelling. Renaming the field needs the same change to its line in the
	 * properties file, or the field falls back to the missing-message placeholder.
	 */
	public static String ErrorBinaryFileToLarge;
	public static String ErrorPredefinedData;
	public static String ErrorRawBinaryFile;
	public static String ErrorRawBinary;
	
	public static String MsgEmptyIvtPointer;
	public static String LifeCycleWarningMessage;
	public static String LifeCycleTitle;
	public static String MemorySegmentWithConflict;
	public static String ImportTitle_Confirmation;
	public static String ImportMessage_DoYouWantToSaveConfig;
	public static String ImportMessage_DoYouWantToSaveBlob;
	public static String ImportMessage_WhatStartAddressValueDoYouWantToKeep;
	
	public static String CustomPointerLbl;
	public static String Controller_CorruptedMcuData;
	public static String Controller_McuNotSelectedMessage;
	public static String Controller_ToolDisabled;
	public static String Lbl_Start;
	public static String Lbl_End;
	public static String Lbl_Size;

	public static String AbsValueLbl;
	public static String Lbl_AddBtn;
	public static String Lbl_StartAddress;
	public static String Lbl_MemoryMapper;
	public static String Btn_AddCustomPointerInfo;
	public static String Btn_RemoveCustomPointerInfo;
	public static String ErrorBlobAlertTitle;
	public static String ExportIvtImage;
	public static String ExportIvtErrorMessage;
	public static String ExportBlobImage;
	public static String ExportBlobImgErrorMessage;
	public static String ImportIvtImage;

	public static String InvalidFileError;
	public static String ErrMsg_InvalidApplicationImageStructure;

	public static String ImportBlobImage;
	public static String ErrorAlertTitle;
	public static String WarningAlertTitle;
	public static String WarningAlertTitle_ImportImg;

	public static String EmptyFileError;

	public static String InvalidWidthValue;

	public static String EndComment;

	public static String BeginComment;
	
	public static String SignImageBtnTooltip;
	
	public static String AlignTitle;
	public static String BootConfigTitle;

	public static String IVT_Pointer_Configuration_Changed;

	/**
	 * These Msg_ keys are separate from the similarly worded ErrMsg_ keys further down. Each one
	 * needs its own line in the properties file even where the texts would read alike.
	 */
	public static String Msg_FileSizeOutOfRange;
	public static String Msg_FileSize;
	public static String Msg_InvalidHeaderValue_ExpectedActualValues;
	public static String Msg_InvalidHeaderValue_FileSize;
	public static String Msg_InvalidHeaderValue_ValueUnder;
	public static String Msg_InvalidHeaderValue;
	public static String Msg_InvalidImageStructure;
	public static String Msg_InvalidPointerFile;
	public static String Msg_Reserved;

	public static String Msg_InvalidString;

	public static String InfoMsg_ChangeBootDevice;

	public static String InfoTitle_ChangeBootDevice;

	public static String AutoAlignAddrUnapplicableMsg;
	public static String AlignButtonTooltip;
	public static String Btn_Align;
	public static String LockButtonTooltip;
	public static String LockButtonComponentsTooltip;

	public static String ErrMsg_AbsAddrOverflows;
	public static String ErrMsg_AbsEndAddrOverflows;
	public static String ErrMsg_IvtImageTooBig;
	public static String ErrMsg_ValueNotAligned;
	public static String ErrMsg_OutOfRangeVal;
	public static String ErrMsg_ImgCodeLength;
	public static String ErrMsg_MaximumCodeLength;
	public static String ErrMsg_CodeLengthTooSmall;
	public static String ErrMsg_SizeNotAligned;
	public static String ErrMsg_CompleteImgNotExported;
	public static String ErrMsg_BlobTooBig;
	public static String ErrMsg_FileCannotBeFound;

	public static String ImageTableTitle;
	public static String PointerImageNodeTitle;
	public static String PointerImage_DoYouWantToChangeConfig;
	public static String PointerImage_DoYouWantToPerformAutoAlign;
	public static String PointerImage_PointerOverlapError;
	public static String PointerImage_TitleUpdateImage;
	public static String PointerImage_TitlePerformAutoAlign;

	public static String Automatic_Align_Fail_Message;

	public static String Automatic_Align_Address_Tooltip;

	public static String IVT_Automatic_Align_Changed;

	public static String Automatic_Align_Successful_Message;

	public static String Automatic_Align_No_Changes_Message;

	public static String IVT_Image_Configuration_Changed;
	public static String ReservedValErrLbl;
	public static String ReservedValErrMsg;
	public static String ReservedEndAddrErrMsg;
	public static String ReservedSegmentOverlappingErrMsg;

	public static String Str_Ratio;
	public static String ResetPointerFieldsButtonTooltip;
	public static String Automatic_Align_Overflow_Message;

	public static String Automatic_Align_Pointers_Locked_Message;

	public static String Title_CustomPointersPanel;
	public static String Automatic_Align_No_IVT_Address_Available;
	public static String BlobSizeLabel;
	
	public static String WarningBlobAlertTitle;
	public static String ReserveButtonTooltipMsg;
	public static String WarningIvtSizeMessage;
	public static String ImportMessage_DoYouWantToStopTheImportProcess;
	

	/**
	 * A new field can be added anywhere in this list. Each one needs a matching line in
	 * messages.properties, or it reads as the placeholder text.
	 */
	public static String Controller_Action_ResetToProcessorDefaults;
	public static String ResetButtonTooltip;
	public static String Controller_Action_LockAllPointers;
	public static String Controller_Action_UnlockAllPointers;
	
	public static String ResetToProcessorDefaultsDialog_Title;
	public static String ResetToProcessorDefaultsDialog_Text;
	public static String ResetToProcessorDefaultsDialog_ConfirmButton;
	public static String ResetToProcessorDefaultsDialog_DeclineButton;
	public static String Flash_LifeCycle_Warning_Message;
	public static String Flash_LifeCycle_Title_Message;
	
	public static String Flash_Algorithm_Label;
	/**
	 * Looked up exactly as written here. The properties file has to use this same spelling, since
	 * NLS does no fuzzy matching between field names and keys.
	 */
	public static String Flash_Porgress_Label_Progress;
	public static String Flash_Message;

	public static String Flash_Configuration_Changed;
	public static String Btn_Flash;
	public static String Btn_Stop;
	public static String Btn_Cancel;
	public static String Btn_Finish;
	public static String Btn_Browse;
	public static String Btn_Add;
	public static String Btn_Yes;
	public static String Btn_No;
	
	public static String Msg_EmptyString;
	public static String Msg_StartAddressHEX;
	public static String Msg_ProcessBlobImage;
	public static String Msg_BigCustomPointerAddress;

	public static String CustomPointersDialog_Header;

	public static String CustomPointersDialog_Title;

	public static String Tooltip_DeletePointerNode;

	public static String Tooltip_RandomGeneration;

	public static String Flash_Image_Label;

	public static String Flash_Port_Label;

	public static String Flash_Aborted_Message;

	public static String Flash_Failed_Message;

	public static String Flash_Completed_Message;

	public static String Flash_Dialog_Choose_Algorithm_Title;

	public static String Flash_Dialog_Choose_Blob_Title;

	public static String Flash_Completed_Detailed_Message;

	public static String Flash_Aborted_Detailed_Message;

	public static String SelectFile;

	public static String WrongProblemTypeProvided;

	public static String PointerImageLbl;

	public static String MsgInvalidFile;

	public static String MsgNoFile;

	public static String EndAddrMsgLabel;

	public static String Lbl_IVTPointerNode;

	public static String ErrorAlertMessage;

	public static String ErrorMsg_InvalidFile;

	public static String WarningAlertMessage;

	/**
	 * The last message field. Nothing else in the class depends on it being last, since NLS walks
	 * the class's fields by reflection and not in source order.
	 */
	public static String IVT_Image_Start_Address_Warning;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private and empty, so other classes cannot create an instance. Everything the class offers
	 * is static.
	 */
	private Messages() {
	}
}
