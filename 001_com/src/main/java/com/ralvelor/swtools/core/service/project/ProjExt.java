/*
 * Defines the kinds of project events and a one-time module initializer. initializeModule sets a
 * static flag and then calls initializeModule on the runtime, utility, configuration, inspector,
 * component and project modules in a fixed sequence. Later calls return at once because of the
 * flag. Each enum constant stands for one point in a project's life, from change and save through
 * generation, reload, activation and object add or delete.
 */
package com.ralvelor.swtools.core.service.project;

import com.ralvelor.swtools.core.service.application.PE_API_constants;
import com.ralvelor.swtools.core.service.application.PE_API_definition;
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
 * Holds only the event enum and the module-loading state; it has no instance members.
 */
public class ProjExt {

	/**
	 * Describes which event occurred to project
	 */

	public enum TPEAPIProjectEvent {
		/**
		 * Project was modified and contains unsaved data
		 */

		prjevntCHANGED, 
		/**
		 * Project is about to be closed
		 */
		prjevntQUERY_CLOSING, 
		/**
		 * Project is being closed
		 */
		prjevntCLOSING, 
		/**
		 * Project was saved
		 */
		prjevntSAVED, 
		/**
		 * Project is about to generate
		 */
		prjevntQUERY_GENERATE, 
		/**
		 * Generation failed
		 */
		prjevntGENERATION_FAILED, 
		/**
		 * Project generation succeeded
		 */
		prjevntSUCCESSFULY_GENERATED, 
		/**
		 * This object became active
		 */
		prjevntACTIVATED, 
		/**
		 * Project is about to be reloaded
		 */
		prjevntQUERY_RELOAD, 
		/**
		 * Project was reloaded
		 */
		prjevntRELOADED, 
		/**
		 * Project object was added
		 */
		prjevntOBJECT_ADDED, 
		/**
		 * Project object was deleted
		 */
		prjevntOBJECT_DELETED, 
		/**
		 * Show message
		 */
		prjevntSHOW_MESSAGE
	}

	/**
	 * Runs the module initialization.
	 */
	@Deprecated
	public static void main(String[] args) {
		// Does nothing beyond running initializeModule, so launching the class just loads the
		// module chain.
		initializeModule();
	}
	
	/**
	 * Becomes true on the first initializeModule call and is never reset, so the dependency chain
	 * runs at most once per loaded class.
	 */
	static boolean ProjExt_loaded = false;

	public static void initializeModule() {
		if(ProjExt_loaded)
			return;
		// The flag is set before any dependency is called because the chain contains cycles. For
		// example, Project.initializeModule calls PrphInspUtils.initializeModule, which calls
		// Project.initializeModule again. Each re-entry must find its flag already true so it
		// returns instead of recursing without end.
		ProjExt_loaded = true;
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
		Project.initializeModule();
		PE_API_definition.initializeModule();
		Idea2Text.initializeModule();
		PrphInspUtils.initializeModule();
		EclipseUIintfc.initializeModule();
		Cmpnts.initializeModule();
	}


}
