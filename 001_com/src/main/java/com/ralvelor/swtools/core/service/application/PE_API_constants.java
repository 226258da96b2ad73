/*
 * Shared constants for the PE API: bit-flag project object types, numeric project status codes,
 * line-break characters, and XML keywords, command names and prebuilt result strings.
 * initializeModule runs the runtime SYSTEM module once for this module.
 */
package com.ralvelor.swtools.core.service.application;

import com.ralvelor.swtools.common.utils.NonNull;

import mhc.runtime.pas.SYSTEM;

public class PE_API_constants{
	
  /**
   * Guards initializeModule so the runtime SYSTEM module is initialized only on the first call.
   */
  static boolean PE_API_constants_loaded = false;
  /**
   * otANY is zero, and each other object type is a single distinct bit, for example otCPU is 0x4
   * and otBEAN is 0x8.
   */
  public static final int otANY = 0x00000000;
  public static final int otCONFIG = 0x00000002;
  public static final int otCPU = 0x00000004;
  public static final int otBEAN = 0x00000008;
  public static final int otUSR_PROG = 0x00000010;
  public static final int otGEN_PROG = 0x00000020;
  public static final int otDOC = 0x00000040;
  public static final int otPESL_MODULE = 0x00000080;
  public static final int otUNSUPPORTED = 0x40000000;
  /**
   * Project status codes run from 0 to 4, with the three error states first and then the two OK
   * states.
   */
  public static final int psERR_NO_CPU = 0;
  public static final int psERR_SETTINGS = 1;
  public static final int psERR_UNTITLED = 2;
  public static final int psOK_NOT_GENERATED = 3;
  public static final int psOK_GENERATED = 4;
  public static final char CR = (char) 13;
  public static final char LF = (char) 10;
  /**
   * The leading empty string makes this string concatenation; CR + LF alone would be char
   * arithmetic giving the int 23.
   */
  public static final @NonNull String CRLF = "" + CR + LF; //$NON-NLS-1$
  public static final @NonNull String COM_API_DIAGNOSTIC_ERR_MSG_OWNR = "Plug-in Diagnostics"; //$NON-NLS-1$
  public static final @NonNull String KWD_XML_NAME = "Name"; //$NON-NLS-1$
  public static final @NonNull String KWD_XML_RESULT = "Result"; //$NON-NLS-1$
  public static final @NonNull String KWD_TRUE = "true"; //$NON-NLS-1$
  public static final @NonNull String KWD_FALSE = "false"; //$NON-NLS-1$
  public static final @NonNull String ERR_UNK_CPU_INFO = "Unknown CPU information request command!"; //$NON-NLS-1$
  public static final @NonNull String ERR_NO_CPU = "No CPU selected"; //$NON-NLS-1$
  public static final @NonNull String KWD_PE_PROJECT = "PEproject"; //$NON-NLS-1$
  
  /**
   * This command is obsolete
   */
  @Deprecated
  public static final @NonNull String CMD_XML_CMD_AUTOCONNECT = "autoconnect"; //$NON-NLS-1$
  public static final @NonNull String CMD_XML_CMD_RENAME_COMP = "renameComp"; //$NON-NLS-1$
  public static final @NonNull String CMD_ALLOCATE_PERIPHERAL = "allocatePeripheral"; //$NON-NLS-1$
  public static final @NonNull String CMD_EXEC_INIT_CHG_SCRIPT = "execInitChgScript"; //$NON-NLS-1$
  public static final @NonNull String CMD_XML_CPU_PACKAGE = "CpuPackage"; //$NON-NLS-1$
  public static final @NonNull String CMD_XML_CPU_PERIPHERAL_PINS = "GetPeripheralPins"; //$NON-NLS-1$
  public static final @NonNull String CMD_XML_CPU_PERIPHERAL_PROPERTIES = "GetPeripheralProperties"; //$NON-NLS-1$
  public static final @NonNull String CMD_XML_CPU_PORT_PROPERTIES = "GetPortProperties"; //$NON-NLS-1$
  public static final @NonNull String CMD_XML_CPU_PIN_PROPERTIES = "GetPinProperties"; //$NON-NLS-1$
  public static final @NonNull String CMD_XML_CPU_PERIPHERAL_USER_NAME = "GetPeripheralUserName"; //$NON-NLS-1$
  public static final @NonNull String CMD_XML_CPU_SET_PERIPHERAL_USER_NAME = "SetPeripheralUsername"; //$NON-NLS-1$
  public static final @NonNull String CMD_XML_CPU_GET_VRNT_ITEM_POPUP_VALUES = 
		  "GetVariantItemPopupValues"; //$NON-NLS-1$
  public static final @NonNull String CMD_XML_CPU_GET_DB_VERSION = "GetDBVersion"; //$NON-NLS-1$
  public static final @NonNull String CMD_XML_PROJECT_INFO_USER_GEN_MODULES_CHANGES = 
		  "GetGenUserModulesSmartChangesDescr"; //$NON-NLS-1$
  public static final @NonNull String KWD_PE_OBJECT = "PEObject"; //$NON-NLS-1$
  public static final @NonNull String KWD_AUTO_CONNECT = "autoconnect"; //$NON-NLS-1$
  public static final @NonNull String KWD_BEAN_TYPE = "BeanType"; //$NON-NLS-1$
  public static final @NonNull String KWD_ENABLE_ALL_CONFIGS = "EnableInAllConfigs"; //$NON-NLS-1$
  public static final @NonNull String KWD_ITEM = "Item"; //$NON-NLS-1$
  public static final @NonNull String KWD_ITEM_STATE = "ItemState"; //$NON-NLS-1$
  /**
   * Together with SEN_XML_RESULT_END, this wraps a text in a Result element.
   */
  public static final @NonNull String SEN_XML_RESULT = "<" + KWD_XML_RESULT + ">"; //$NON-NLS-1$ //$NON-NLS-2$
  public static final @NonNull String SEN_XML_RESULT_END = "</" + KWD_XML_RESULT + ">"; //$NON-NLS-1$ //$NON-NLS-2$
  /**
   * Evaluates to "<Result>Unknown CPU information request command!</Result>"; all the parts are
   * compile-time constants, so the value is fixed at compile time.
   */
  public static final @NonNull String SEN_XML_ERR_UNK_CPU_INFO = 
		  SEN_XML_RESULT + ERR_UNK_CPU_INFO + SEN_XML_RESULT_END;
  /**
   * Evaluates to "<Result>No CPU selected</Result>".
   */
  public static final @NonNull String SEN_XML_ERR_NO_CPU = 
		  SEN_XML_RESULT + ERR_NO_CPU + SEN_XML_RESULT_END;
    
  public static void initializeModule(){
    // The flag is set before SYSTEM.initializeModule runs, so a nested call back into this method
    // returns at once.
    if( PE_API_constants_loaded) return; PE_API_constants_loaded = true;
    SYSTEM.initializeModule();
  }
}//class PE_API_constants
