/*
 * Exposes localized strings as public static String fields that Eclipse NLS fills in from a
 * properties bundle when the class is first loaded. The name of each field is also its key in the
 * bundle, so other code reads a message simply as Messages.SomeKey. No instance is ever created,
 * and the fields are not final so that NLS can assign them by reflection.
 */
package com.ralvelor.swtools.quadspi;

import org.eclipse.osgi.util.NLS;

/**
 * 
 * Internationalization class -- retrieves locale specific strings from resource bundles
 */
public class Messages extends NLS
{
   /**
    * Base name of the bundle. NLS looks for messages.properties in this package, plus any
    * locale-specific variants of it.
    */
   private static final String BUNDLE_NAME = "com.ralvelor.swtools.quadspi.messages";

   /**
    * Each field is bound to the bundle entry with exactly the same name. If a field is renamed
    * without also renaming its key in the properties file, the field no longer receives its
    * translated text.
    */
   public static String BeginComment;
   public static String BitStr;
   public static String BitsStr;
   public static String CodeGenerationError;
   public static String Controller_Action_ResetToProcessorDefaults;
   public static String CorruptedMcuDataMsg;
   public static String DescriptionStr;
   public static String EmptyFieldValue;
   public static String EmptyTextfield;
   public static String EndComment;
   public static String ErrMsg_ConfigurationWithErrors;
   public static String ErrMsg_InvalidItemConfig;
   public static String ErrMsg_InvalidSelectedFile;
   public static String ErrMsg_ItemNotFound;
   public static String ErrMsg_OutOfRangeVal;
   public static String ErrMsg_ValueNotAligned;
   public static String ErrorAlertTitle;
   public static String ErrorMsg_EmptyFile;
   public static String ErrorMsg_FileTooLarge;
   public static String ErrorMsg_FileOutOfRange;
   public static String ErrorMsg_FileDoesNotExist;
   public static String ErrorMsg_InvalidFile;
   public static String ErrorTitle;
   public static String ErrorTitle_EmptyFile;
   public static String ErrorTitle_FileTooLarge;
   public static String ErrorTitle_InvalidFile;
   public static String ErrTitle_InvalidItem;
   public static String ErrTitle_InvalidSelectedFile;
   public static String ExportQuadSPIImg;
   public static String FieldValue;
   public static String ImportMsg_DoYouWantToSaveConfig;
   public static String ImportQuadSPIImg;
   public static String ImportTitle_Confirmation;
   public static String IndexColumnHeader;
   public static String Label_Cancel;
   public static String Label_No;
   public static String Label_Yes;
   public static String Lbl_AddBtn;
   public static String Lbl_CancelBtn;
   public static String Lbl_EditBtn;
   public static String Lbl_OkBtn;
   public static String Lbl_RemoveBtn;
   public static String Lbl_Sequence;
   public static String Msg_ExportImageError;
   public static String Msg_ImportEmptyFile;
   public static String Msg_ResetRegisterValue;
   public static String Msg_ToolDisable;
   public static String NameStr;
   public static String NoMcuSelectedMsg;
   public static String QuadSPI_Image_Config_Changed;
   public static String QuadSPI_Image_Config_Imported;
   public static String RegisterDescriptionLbl;
   public static String RegisterNameLbl;
   public static String RegistersRootItemMsg;
   public static String RegistersTable_Title;
   public static String RegisterValueLbl;
   public static String ReservedLbl;
   public static String ReservedFieldValue;
   public static String Str_IndexElement;
   public static String SelectFile;
   public static String ShowContentButtonTooltip;
   public static String Title_ExportImage;
   public static String ValueStr;
   public static String WarningAlertTitle;
   public static String WrongProblem;
   public static String WarningMsg_MaxRows;
   public static String WarningMsg_lastItem;
   public static String ResetToProcessorDefaultsDialog_ConfirmButton;
   public static String ResetToProcessorDefaultsDialog_DeclineButton;
   public static String ResetToProcessorDefaultsDialog_Text;
   public static String ResetToProcessorDefaultsDialog_Title;
   
   /**
    * Runs once when the class is loaded, so every field is populated before any caller can read
    * it.
    */
   static
   {
      // initialize resource bundle
      NLS.initializeMessages(BUNDLE_NAME, Messages.class);
   }

   /**
    * Private so the class is used only through its static fields and is never instantiated.
    */
   private Messages()
   {
   }
}
