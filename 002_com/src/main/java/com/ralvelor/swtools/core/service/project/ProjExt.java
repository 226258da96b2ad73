/*
 * Declares the kinds of project event and a one-time initializer that starts every module this
 * helper depends on. initializeModule is guarded by the static ProjExt_loaded flag, so any number
 * of calls runs the dependency chain only once. Project is one of the modules it starts, and
 * Project has a guard of the same kind, so it also starts only once.
 */
package com.ralvelor.swtools.core.service.project;

import com.ralvelor.swtools.core.service.application.PE_API_constants;
import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.Cmpnts;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.EclipseUIintfc;
import com.ralvelor.swtools.core.service.pe.ErrorAdapter;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.pe.Utils;
import com.ralvelor.swtools.core.service.registersview.PrphInspUtils;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_Mem;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;

import mhc.runtime.pas.SYSTEM;

/**
 * Helper module with initializeModule() export
 * 
 */
public class ProjExt
{

	/* Types */
	public enum TPEAPIProjectEvent
	{
		/**
		 * Each constant names one event in a project's life: change, query-close and close, save,
		 * generation request and outcome, activation, reload, object add or delete, and message
		 * display.
		 */
		prjevntCHANGED,
		prjevntQUERY_CLOSING,
		prjevntCLOSING,
		prjevntSAVED,
		prjevntQUERY_GENERATE,
		prjevntGENERATION_FAILED,
		prjevntSUCCESSFULY_GENERATED,
		prjevntACTIVATED,
		prjevntQUERY_RELOAD,
		prjevntRELOADED,
		prjevntOBJECT_ADDED,
		prjevntOBJECT_DELETED,
		prjevntSHOW_MESSAGE
	}

	/* Variables global declarations */

	static boolean ProjExt_loaded = false;

	/* Functions */

	public static void initializeModule()
	{
		// After the first call this returns at once, so a repeated call costs only a flag test and
		// never runs the module setup again.
		if(ProjExt_loaded)
			return;
		/* Initialization of imported modules */
		ProjExt_loaded = true;
		// The flag is set before any dependency starts. If one of them calls back into
		// ProjExt.initializeModule, that nested call returns at once instead of recursing without
		// end. SYSTEM is started first, ahead of the class, utility and service modules.
		SYSTEM.initializeModule();
		Classes.initializeModule();
		Utils_System.initializeModule();
		SysUtils.initializeModule();
		Utils_StrList.initializeModule();
		Utils_Mem.initializeModule();
		Utils_StorageTxt.initializeModule();
		Utils_XML_Cnv.initializeModule();
		Beans.initializeModule();
		Utils_Text.initializeModule();
		Utils_Files.initializeModule();
		Utils.initializeModule();
		Config.initializeModule();
		PEtypes.initializeModule();
		TPE_Sts.initializeModule();
		ErrorAdapter.initializeModule();
		Insp.initializeModule();
		PE_API_constants.initializeModule();
		Cnfgrtns.initializeModule();
		// Project.initializeModule starts a longer list of modules of its own, and many of them
		// were already started by the calls above.
		Project.initializeModule();
		Idea2Text.initializeModule();
		PrphInspUtils.initializeModule();
		EclipseUIintfc.initializeModule();
		Cmpnts.initializeModule();
	}

}
