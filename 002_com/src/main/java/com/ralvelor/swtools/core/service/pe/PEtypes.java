package com.ralvelor.swtools.core.service.pe;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

/**
 * Shared enums, error-type bit masks and one-time initialization for the error and generator code.
 */
public class PEtypes {

	public enum TTempGeneratedFileType {
		tgftOTHER, // common extra-temporal file, not important
		tgftBEAN, // generated bean, typically main header, code or headers
		tgftBEAN_DONTWRITE, // like tgftBEAN, but used only as temporary and not to write
		tgftBEAN_MANIFEST, // description of bean (module) properties
		tgftOTHER_USER_MODULE, // file which is managed like a module itself (eg. MAK files or others)
		tgftGEN_INFO; // dedicated xml file for generator properties
	}
	
	public enum TNumberFormat {
		nfDEC, nfHEX, nfBIN
	}

	public enum  TKeepExtraFiles {
		keepNONE,			// none of temporarily generated files will be saved
		keepLIST,			// only temporal files listed in the generator file list ini section = tgftBEAN
		keepALL_WITH_CONTENT, // all possible files of any extension but only with any content like context, not empty Temporal directory
		keepALL_SAVE_TEMP,
		keepDISCARD 		// temporal folder won't be saved and cleared completely if previously occupied (even with a keepLIST file)
	}

	public enum TIdentType {
		idtCHARS, idtCHARSNUMS, idtANSI, idtANY
	}
	
	public enum TExtType
	{
		@NonNull extHEADER,
		@NonNull extCODE,
		@NonNull extASMBL,
		@NonNull extMANIFESTCONST,
		@NonNull extLISTING,
		@NonNull extMAP,
		@NonNull extJAVA,
		@NonNull extLINKER,
		@NonNull extMAKEFILE,
		@NonNull extLIBRARY,
		@NonNull extTEXT_DOC
	}

	public enum TEventCodeType {
		evcodeINTERFACE, evcodeIMPLEMENT
	} 

	/**
	 * Declaration order is load-bearing. TErrorAdapter.addError builds a mask as 1 << ordinal, so
	 * errERROR..errINTERNAL give 0x1..0x20, matching the *_MASK constants. The counter array is
	 * also indexed by these ordinals.
	 */
	public enum TErrorType
	{
		errERROR("ERROR: "),
		errSMALLERROR("ERROR: "),
		errWARN("Warning: "),
		errHINT("Hint: "),
		errINFORMATION(""),
		errINTERNAL("FAILURE: "),
		errINTERNAL_LOG(null); // only for internal development logging

		/**
		 * Left null only for errINTERNAL_LOG, whose messages get no prefix.
		 */
		@Nullable
		private final String errMsgPrefixStr;
		TErrorType(@Nullable String errMsgPrefixStr) { this.errMsgPrefixStr = errMsgPrefixStr; }
		public @NonNull String getErrorMessagePrefix() { return UtilsText.safeString(errMsgPrefixStr); }
	};

	public enum TCompTesting {
		ctNONE("unknown"), 
		ctCHG("CHG"), 
		ctDECLARATION("declaration");
		@NonNull
		private String text;
		TCompTesting(@NonNull String text) { this.text = text; }
		@Override
		public String toString() {
			return text;
		}
	}
	
	public enum TAutoConnectResult {
		acrNONE, acrSET, acrERROR;

		/**
		 * Ranking comes from declaration order, so acrERROR > acrSET > acrNONE. Any enum is
		 * accepted, and only positions are compared.
		 */
		public boolean isGtrThan(Enum<?> X) {
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}
	}
	

	static boolean PEtypes_loaded = false; 
	public static void initializeModule()
	{
		// The flag is set before the dependent modules are initialized, so a re-entrant call from
		// one of them returns at once.
		if (PEtypes_loaded)
			return;
		PEtypes_loaded = true;
		SYSTEM.initializeModule();
		Classes.initializeModule();
		SysUtils.initializeModule();
		Utils_System.initializeModule();
	}
	
	public static void PEtypes_initialization() {
	}
	
	static public void PEtypes_finalization() {
	}

	public static @NonNull String convertBoolToYesNo(boolean val) {
		return val ? "yes" : "no";
	}

	public final static @NonNull String INTERNAL_MSG_STR = "{{INTERNAL}} ";
	public final static @NonNull String DVLPMNT_MSG_STR = "{{DEVELOPMENT}} ";

	/**
	 * Each mask is a distinct single bit, and several may be set on one message. errCHG and
	 * errDEVELOPMENT_LOG sit out of numeric order but do not overlap the others.
	 */
	public final static int errERROR_MASK		       = 0x00000001;
	public final static int errSMALLERROR_MASK         = 0x00000002; 
	public final static int errWARN_MASK               = 0x00000004;
	public final static int errHINT_MASK               = 0x00000008;
	public final static int errINFORMATION_MASK        = 0x00000010;
	public final static int errINTERNAL_MASK           = 0x00000020;
	public final static int errTOOL_MASK           	   = 0x00000100;
	public final static int errGENER_MASK              = 0x00000200;
	public final static int errINTERNAL_LOG_MASK       = 0x00000400; 
	public final static int errDEVELOPMENT_LOG_MASK    = 0x00004000; 
	public final static int errCHG_MASK                = 0x00000800;
	/**
	 * The bits are disjoint, so + equals |. For example, 0x400 + 0x20 = 0x420.
	 */
	public final static int ERROR_TYPE_DEBUG_INTERNAL_LOG = (errINTERNAL_LOG_MASK+errINTERNAL_MASK);
	public final static int ERROR_TYPE_GENER_ERROR     = (errGENER_MASK+errERROR_MASK);
	public final static int ERROR_TYPE_INTERNAL_TOOL   = (errTOOL_MASK+errINTERNAL_MASK);
	public final static int ERROR_TYPE_TOOL_ERROR   = (errTOOL_MASK+errERROR_MASK);

	public final static @NonNull String INHR_BEAN_BASE_NAME = "Inhr";
	public final static @NonNull String INHR_BEAN_TMP_NAME_PREFIX = "$_";

}
