/*
 * Defines constants shared across this package: small enums for modes, testing kinds, error types
 * and file kinds; single-bit masks for error categories and combinations of them; and ID-string
 * tables for number formats and extension types. The two tables are sized from their enums' value
 * counts and hold no labels until initializeModule fills them, slot by slot, at each constant's
 * ordinal. TErrorType pairs each error type with the prefix put in front of its messages, and
 * TCompTesting prints a readable label instead of its constant name. initializeModule runs once,
 * guarded by PEtypes_loaded, and first starts the runtime modules these types rely on.
 */
package com.ralvelor.swtools.core.service.pe;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class PEtypes {
	static boolean PEtypes_loaded = false;
	public enum TAutoConnectResult
	{ acrNONE, acrSET, acrERROR;
  		/**
  		 * Compares declaration order only, and X may be of any enum type: acrERROR (ordinal 2)
  		 * isGtrThan acrSET (ordinal 1) is true, and acrNONE against anything is false.
  		 */
  		public boolean isGtrThan(Enum<?> X)  { if(this.ordinal() > X.ordinal()) return true; else  return false ; }
	};
	/*!
	 *  \brief Component testing types.
	 */
	public enum TCompTesting
	{	ctNONE("unknown"),  ctCHG("CHG"),ctDECLARATION("declaration"),
		;
		private @NonNull String text;
		/**
		 * The label passed here is what toString returns, so ctCHG prints "CHG" and ctNONE prints
		 * "unknown".
		 */
		private TCompTesting(@NonNull String text) {
			this.text = text;
		}
		@Override
		public String toString() {
			return text;
		}
	};
	/*!
	 *  \brief Common report message item groups
	 */
	public static final @NonNull String INTERNAL_MSG_STR    = "{{INTERNAL}} " ;
	public static final @NonNull String DVLPMNT_MSG_STR    = "{{DEVELOPMENT}} " ;
	/*
	 * Bit-wise masks for the error types.
	  */
	public static final int errERROR_MASK         = 0x0001;
	public static final int errSMALLERROR_MASK    = 0x0002;
	public static final int errWARN_MASK          = 0x0004;
	public static final int errHINT_MASK          = 0x0008;
	public static final int errINFORMATION_MASK   = 0x0010;
	public static final int errINTERNAL_MASK      = 0x0020;
	public static final int errTOOL_MASK          = 0x0100;
	public static final int errGENER_MASK         = 0x0200;
	public static final int errINTERNAL_LOG_MASK  = 0x0400;
	public static final int errDEVELOPMENT_LOG_MASK  = 0x4000;
	public static final int errCHG_MASK           = 0x0800;
	/**
	 * These values combine the masks above: DEBUG_INTERNAL_LOG is 0x0100|0x0020|0x0400 = 0x0520
	 * and GENER_ERROR is 0x0201. Testing (type & errERROR_MASK) != 0 is true for GENER_ERROR and
	 * TOOL_ERROR but not for INTERNAL_TOOL (0x0120).
	 */
	public static final int ERROR_TYPE_DEBUG_INTERNAL_LOG  = errTOOL_MASK | errINTERNAL_MASK | errINTERNAL_LOG_MASK;
	public static final int ERROR_TYPE_GENER_ERROR         = errERROR_MASK | errGENER_MASK;
	public static final int ERROR_TYPE_INTERNAL_TOOL       = errTOOL_MASK | errINTERNAL_MASK;
	public static final int ERROR_TYPE_TOOL_ERROR          = errERROR_MASK | errTOOL_MASK;


	/*!
	 *  \brief Error types with their message prefix strings.
	 */

	public static enum TErrorType
	{
	/*  type               * message prefix string
	 * --------------------------------------------------*/
		errERROR            ("ERROR: "),
		/**
		 * Uses the same prefix as errERROR, so both print identically.
		 */
		errSMALLERROR       ("ERROR: "),
		errWARN             ("Warning: "),
		errHINT             ("Hint: "),
		errINFORMATION      (""),
		errINTERNAL         ("FAILURE: "),
		/**
		 * The only entry with a null prefix; callers read prefixes through getErrorMessagePrefix,
		 * which passes the field to UtilsText.safeString.
		 */
		errINTERNAL_LOG     (null),
		;
		private  final @Nullable String errMsgPrefixStr;
		private TErrorType(@Nullable String errMsgPrefixStr) {
			this.errMsgPrefixStr = errMsgPrefixStr;
		}
		public @NonNull String getErrorMessagePrefix() {
			return UtilsText.safeString(errMsgPrefixStr);
		}
	}


	public enum TEventCodeType {evcodeINTERFACE,evcodeIMPLEMENT };
	public enum TExtType
	{
	/*  Extension Type*
	 *----------------*/
		extHEADER,
		extCODE,
		extASMBL,
		extMANIFESTCONST,
		extLISTING,
		extMAP,
		extJAVA,
		extLINKER,
		extMAKEFILE,
		extLIBRARY,
		extTEXT_DOC
	};
	public enum TIdentType { idtCHARS, idtCHARSNUMS, idtANSI, idtANY } ;
	public enum TKeepExtraFiles
	{
		keepNONE,
		keepLIST,
		keepALL_WITH_CONTENT,
		keepALL_SAVE_TEMP,
		keepDISCARD
	} ;

	/*int, hex, bin*/
	public enum TNumberFormat { nfDEC, nfHEX, nfBIN};
	/*!
	 *  \brief represent the types of generated temp files
	  */
	public enum TTempGeneratedFileType {
				tgftOTHER,
				tgftBEAN,
				tgftBEAN_DONTWRITE,
				tgftBEAN_MANIFEST,
				tgftOTHER_USER_MODULE,
				tgftGEN_INFO
	} ;
	/**
	 * Indexed by TNumberFormat ordinal; a new constant enlarges the array automatically, but its
	 * slot holds no label until initializeModule sets one.
	 */
	public static @NonNull String[] NUM_FORMAT_2_IDSTR  = new String[TNumberFormat.values().length];  /* ID strings of the number formats */
	/**
	 * Indexed by TExtType ordinal, filled the same way as NUM_FORMAT_2_IDSTR.
	 */
	public static String[] EXT_TYPE_2_IDSTR  = new String[TExtType.values().length];  /* ID strings of the extension types */
	public static final @NonNull String INHR_BEAN_BASE_NAME = "Inhr"; /* base name for inherited beans */
	public static final @NonNull String INHR_BEAN_TMP_NAME_PREFIX = "$_"; /* prefix for temporary names of inherited beans */

	/**
	 * true gives "yes", false gives "no".
	 */
	public static @NonNull String convertBoolToYesNo(boolean val) {
		return val ? "yes" : "no" ;
	}
	public  static void  PEtypes_initialization() {
	}

	public  static void  PEtypes_finalization() {
	}
	@SuppressWarnings("deprecation")
	@Deprecated
	public static void main(String args[]) {
		// Only runs the one-time module initialization.
		initializeModule();
	}

	public  static void  initializeModule() {
		if(PEtypes_loaded) {
			return;
		}
		// The flag is set before the other modules start, so a call that comes back here while
		// they do returns early.
		PEtypes_loaded = true;
		// The tables are prepared with SYSTEM.InitArray before any label is written into them.
		SYSTEM.InitArray(NUM_FORMAT_2_IDSTR);
		SYSTEM.InitArray(EXT_TYPE_2_IDSTR);
		SYSTEM.initializeModule();
		Classes.initializeModule();
		SysUtils.initializeModule();
		Utils_System.initializeModule();
		// Each label is stored at its constant's ordinal, so reordering an enum keeps every label
		// with its constant.
		NUM_FORMAT_2_IDSTR[TNumberFormat.nfDEC.ordinal()] = "DEC";
		NUM_FORMAT_2_IDSTR[TNumberFormat.nfHEX.ordinal()] = "HEX";
		NUM_FORMAT_2_IDSTR[TNumberFormat.nfBIN.ordinal()] = "BIN";
		EXT_TYPE_2_IDSTR[TExtType.extHEADER.ordinal()] = "Header";
		EXT_TYPE_2_IDSTR[TExtType.extCODE.ordinal()] = "Code";
		EXT_TYPE_2_IDSTR[TExtType.extASMBL.ordinal()] = "Asembl";
		EXT_TYPE_2_IDSTR[TExtType.extMANIFESTCONST.ordinal()] = "ManifestConsts";
		EXT_TYPE_2_IDSTR[TExtType.extLISTING.ordinal()] = "Listing";
		EXT_TYPE_2_IDSTR[TExtType.extMAP.ordinal()] = "Map";
		EXT_TYPE_2_IDSTR[TExtType.extJAVA.ordinal()] = "Java";
		EXT_TYPE_2_IDSTR[TExtType.extLINKER.ordinal()] = "Linker";
		EXT_TYPE_2_IDSTR[TExtType.extMAKEFILE.ordinal()] = "Maker";
		EXT_TYPE_2_IDSTR[TExtType.extLIBRARY.ordinal()] = "Library";
		EXT_TYPE_2_IDSTR[TExtType.extTEXT_DOC.ordinal()] = "TextDoc";
	}
}
