/*
 * Maps string message IDs such as "WARN" or "YNC_CNFRM" to a dialog message type and a button set,
 * both drawn from TZpravaFlag. The zpr*_TYPE and zpr*_BUTTONS constants pair up per message set.
 * initializeModule fills ZPR_ID_RECS with one record per ID from those pairs, and the two strId2
 * lookups scan that list. Until initializeModule has run the list is empty, so every lookup
 * returns the fallback values.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;

import java.util.ArrayList;
import java.util.List;

import mhc.runtime.pas.SYSTEM;

public class InfoWin {

	/**
	 * Guards initializeModule so the ID table is filled only once.
	 */
	static boolean InfoWin_loaded = false;
		// =================================================================================
		// === Type used by dialog to autodetectd default icon, button and dialog title  ===  
		// =================================================================================
		public static enum TZpravaFlag {
		  /**
		   * One enum carries both dialog types (zprTYPE_*) and button sets (zprBUT_*). The table
		   * filled in initializeModule and the lookup fallbacks keep the two groups apart: types
		   * come only from the first group, buttons only from the second.
		   */
		  zprTYPE_INFORMATION,
		  zprTYPE_CONFIRMATION,
		  zprTYPE_QUESTION,
		  zprTYPE_WARNING,
		  zprTYPE_ERROR,
		  zprTYPE_INTERNAL_ERROR,
		  zprBUT_OK,  // default buttons only
		  zprBUT_CANCEL, 
		  zprBUT_YES_NO, // buttons which swaps from left to right for Yes and no 
		  zprBUT_YES_NO_CANCEL, 
		  zprBUT_NO_YES, // buttons which not swaps from left to right for Yes and no
		  zprBUT_NO_YES_CANCEL
		};
		
		// =========== predefined message sets ================
		@NonNull public static final TZpravaFlag zprWARN_TYPE            = TZpravaFlag.zprTYPE_WARNING;   
		@NonNull public static final TZpravaFlag zprWARN_BUTTONS         = TZpravaFlag.zprBUT_OK;

		@NonNull public static final TZpravaFlag zprINFO_TYPE            = TZpravaFlag.zprTYPE_INFORMATION;
		@NonNull public static final TZpravaFlag zprINFO_BUTTONS         = TZpravaFlag.zprBUT_OK;

		@NonNull public static final TZpravaFlag zprYN_CNFRM_TYPE        = TZpravaFlag.zprTYPE_QUESTION;
		@NonNull public static final TZpravaFlag zprYN_CNFRM_BUTTONS     = TZpravaFlag.zprBUT_YES_NO;

		@NonNull public static final TZpravaFlag zprYNC_CNFRM_TYPE       = TZpravaFlag.zprTYPE_QUESTION;
		@NonNull public static final TZpravaFlag zprYNC_CNFRM_BUTTONS    = TZpravaFlag.zprBUT_YES_NO_CANCEL;

		/**
		 * The _N variants differ from their plain counterparts only in button order, NO_YES
		 * instead of YES_NO.
		 */
		@NonNull public static final TZpravaFlag zprYN_CNFRM_N_TYPE       = TZpravaFlag.zprTYPE_QUESTION;
		@NonNull public static final TZpravaFlag zprYN_CNFRM_N_BUTTONS    = TZpravaFlag.zprBUT_NO_YES;

		@NonNull public static final TZpravaFlag zprYNC_CNFRM_N_TYPE      = TZpravaFlag.zprTYPE_QUESTION;
		@NonNull public static final TZpravaFlag zprYNC_CNFRM_N_BUTTONS   = TZpravaFlag.zprBUT_NO_YES_CANCEL;

		@NonNull public static final TZpravaFlag zprERR_TYPE             = TZpravaFlag.zprTYPE_ERROR;
		@NonNull public static final TZpravaFlag zprERR_BUTTONS          = TZpravaFlag.zprBUT_OK;

		/**
		 * C_ERROR keeps the error type but offers Cancel instead of OK.
		 */
		@NonNull public static final TZpravaFlag zprC_ERR_TYPE           = TZpravaFlag.zprTYPE_ERROR;
		@NonNull public static final TZpravaFlag zprC_ERR_BUTTONS        = TZpravaFlag.zprBUT_CANCEL;

		
		@NonNull public static final TZpravaFlag zprINTERNAL_ERR_TYPE    = TZpravaFlag.zprTYPE_INTERNAL_ERROR;
		@NonNull public static final TZpravaFlag zprINTERNAL_ERR_BUTTONS = TZpravaFlag.zprBUT_OK;

	/**
	 * Filled by initializeModule and searched linearly by both lookups, which take the first
	 * record whose Id matches.
	 */
	static List<TZprIdRec> ZPR_ID_RECS = new ArrayList<TZprIdRec>();


	/**
	 * Returns the record's type for a known ID and zprTYPE_INTERNAL_ERROR otherwise; for example,
	 * "WARN" gives zprTYPE_WARNING and "FOO" gives zprTYPE_INTERNAL_ERROR. Matching is exact and
	 * case-sensitive, and a null ID throws NullPointerException once the list holds records.
	 */
	public static TZpravaFlag strId2MessageType(String ZprId) {
		for (TZprIdRec idRec: ZPR_ID_RECS) 		// unoptimized lookup, shouldn't be an issue
			if (idRec.Id.contentEquals(ZprId))
				return idRec.MessageType;
		return TZpravaFlag.zprTYPE_INTERNAL_ERROR; 
	}

	/**
	 * Unknown IDs get zprBUT_CANCEL, unlike "INTERNAL_ERROR" itself, which maps to zprBUT_OK.
	 */
	public static TZpravaFlag strId2MessageButtons(String ZprId) {
		for (TZprIdRec idRec: ZPR_ID_RECS)
			if (idRec.Id.contentEquals(ZprId))
				return idRec.MsgButtons;
		return TZpravaFlag.zprBUT_CANCEL;
	}

	@Deprecated
	public static void main(String[] args) 
	{
		initializeModule();
	}
		
	public static void initializeModule()  /* called to initialize (left-most, parent-most) module, the rest of modules are called automatically*/
	{
	  // basic init
		if (InfoWin_loaded)
			return;
	    // Set before the dependencies start, so a re-entrant call returns without adding a second
	    // set of records.
	    InfoWin_loaded = true;

		SYSTEM.initializeModule();
		SysUtils.initializeModule();
		Classes.initializeModule();
		Utils_System.initializeModule();
		
	{
	      // =============================================================================================================================
	      // /* ID     */    message type  buttons  
	    ZPR_ID_RECS.add(new TZprIdRec(    "INFO"          ,  zprINFO_TYPE          , zprINFO_BUTTONS   )); 
	    // Each ID reuses the paired constants above, so changing a pair changes what its ID
	    // resolves to.
	    ZPR_ID_RECS.add(new TZprIdRec(    "YN_CNFRM"      ,  zprYN_CNFRM_TYPE      , zprYN_CNFRM_BUTTONS    ));
	    ZPR_ID_RECS.add(new TZprIdRec(    "YNC_CNFRM"     ,  zprYNC_CNFRM_TYPE     , zprYNC_CNFRM_BUTTONS   ));
	    ZPR_ID_RECS.add(new TZprIdRec(    "YN_CNFRM_N"    ,  zprYN_CNFRM_N_TYPE    , zprYN_CNFRM_N_BUTTONS  ));
	    ZPR_ID_RECS.add(new TZprIdRec(    "YNC_CNFRM_N"   ,  zprYNC_CNFRM_N_TYPE   , zprYNC_CNFRM_N_BUTTONS ));
	    ZPR_ID_RECS.add(new TZprIdRec(    "WARN"          ,  zprWARN_TYPE          , zprWARN_BUTTONS     ));    
	    ZPR_ID_RECS.add(new TZprIdRec(    "ERROR"         ,  zprERR_TYPE           , zprERR_BUTTONS      )); 
	    ZPR_ID_RECS.add(new TZprIdRec(    "C_ERROR"       ,  zprC_ERR_TYPE         , zprC_ERR_BUTTONS    )); 
	    ZPR_ID_RECS.add(new TZprIdRec(  "INTERNAL_ERROR"  , zprINTERNAL_ERR_TYPE    , zprINTERNAL_ERR_BUTTONS )); 
	}
		
		return;
	}
}
