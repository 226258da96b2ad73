/*
 * Holds project-level option constants and the module initializer for the project service.
 * TClearProjectMode selects how much project state a clear operation drops. The lpo constants are
 * single-bit masks meant to be OR-ed into one int option word, and the fin constants are a
 * separate pair of bit flags. initializeModule, guarded by a static flag, pulls in the runtime,
 * component, inspector, configuration, utility and CPU modules in a fixed sequence.
 * Project_initialization and Project_finalization are empty hooks.
 */
package com.ralvelor.swtools.core.service.project;

import com.ralvelor.swtools.core.service.application.PE_API_constants;
import com.ralvelor.swtools.core.service.application.PE_API_definition;
import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.Cmpnts;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.components.CompClsReg;
import com.ralvelor.swtools.core.service.components.CompntUtils;
import com.ralvelor.swtools.core.service.cpu.CpuUtils;
import com.ralvelor.swtools.core.service.cpumodel.Devices;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.inspector.items.ComponentItems;
import com.ralvelor.swtools.core.service.inspector.items.CpuItems;
import com.ralvelor.swtools.core.service.inspector.items.Hw_Items;
import com.ralvelor.swtools.core.service.inspector.items.InspItms;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.EclipseUIintfc;
import com.ralvelor.swtools.core.service.pe.ErrorAdapter;
import com.ralvelor.swtools.core.service.pe.Names;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.pe.Utils;
import com.ralvelor.swtools.core.service.registersview.PrphInspUtils;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.Contnrs;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.InfoWin;
import com.ralvelor.swtools.core.service.shared.Messgs;
import com.ralvelor.swtools.core.service.shared.SimpleSyntax;
import com.ralvelor.swtools.core.service.shared.UtilsArrays;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Convert;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_Mem;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;

import mhc.runtime.pas.SYSTEM;

public class Project {
	
	public enum TClearProjectMode {
			/**
			 * Clear project data and close the project
			 */
		cpmCLEAR_AND_CLOSE, 
		/**
		 * All project data are cleared
		 */
		cpmCLEAR_ALL, 
		/**
		 * All project data are cleared but the project keeps its name
		 */
		cpmCLEAR_KEEP_NAME
	}

	/**
	 * Each lpo value occupies its own bit (0x1, 0x2, 0x8, 0x20, 0x80, 0x100), so any mix can be
	 * combined with | and tested with & without ambiguity; bits 0x4, 0x10 and 0x40 are not
	 * assigned here.
	 */
	public static final int lpoMASK_ADD_PROCESSORS_ONLY = 0x00000001;
	public static final int lpoMASK_ADD_COMPONENTS_ONLY = 0x00000002;
	public static final int lpoMASK_TEMPLATE_PRJ = 0x00000008;
	public static final int lpoMASK_PASTE = 0x00000020;
	public static final int lpoMASK_TEST_PRJ = 0x00000080;
	public static final int lpoUPDATING = 0x00000100;
	/**
	 * Package-private union of the processor-only and component-only bits, value 0x3, so one &
	 * test tells whether either restriction is present.
	 */
	static final int lpoMASK_ADD_COMPONENTS_PROCESSORS_ONLY = (lpoMASK_ADD_PROCESSORS_ONLY | lpoMASK_ADD_COMPONENTS_ONLY);
	/**
	 * The fin values are 1 and 2, so they can also be OR-ed; a combined value of 3 sets both bits.
	 */
	public static final int finCASE_INSENSITIVE = 1;
	public static final int finENABLED_ONLY = 2;

	/**
	 * Empty finalization hook; calling it has no effect.
	 */
	public static void Project_finalization()
	{
	}

	/**
	 * Empty initialization hook; initializeModule does not call it.
	 */
	public static void Project_initialization()
	{
	}

	/**
	 * Guard for initializeModule; it becomes true on the first call and stays true.
	 */
	static boolean Project_loaded = false;

	public static void initializeModule() {
		if (Project_loaded)
			return;
		// Setting the flag before the calls below is what stops re-entrant loops.
		// PrphInspUtils.initializeModule calls back into Project.initializeModule, and
		// ProjExt.initializeModule also reaches this method, so a second entry must return at
		// once.
		Project_loaded = true;

		SYSTEM.initializeModule();
		Classes.initializeModule();
		SysUtils.initializeModule();
		Contnrs.initializeModule();
		Beans.initializeModule();
		Cmpnts.initializeModule();
		CompClsReg.initializeModule();
		Cnfgrtns.initializeModule();
		CompntUtils.initializeModule();
		Config.initializeModule();
		Messgs.initializeModule();
		Idea2Text.initializeModule();
		Insp.initializeModule();
		InspItms.initializeModule();
		TPE_Sts.initializeModule();
		PEtypes.initializeModule();
		UtilsArrays.initializeModule();
		Utils.initializeModule();
		Utils_Console.initializeModule();
		Utils_Convert.initializeModule();
		Utils_StrList.initializeModule();
		Utils_Text.initializeModule();
		Utils_XML_Cnv.initializeModule();
		Utils_Files.initializeModule();
		Utils_Mem.initializeModule();
		Utils_StorageTxt.initializeModule();
		PE_API_definition.initializeModule();
		PE_API_constants.initializeModule();
		Utils_System.initializeModule();
		InfoWin.initializeModule();
		EclipseUIintfc.initializeModule();
		// This call re-enters Project.initializeModule from PrphInspUtils, which returns
		// immediately because Project_loaded is already true. The modules later in this list have
		// not yet been initialized at that moment.
		PrphInspUtils.initializeModule();
		ErrorAdapter.initializeModule();
		Devices.initializeModule();
		ComponentItems.initializeModule();
		Names.initializeModule();
		Hw_Items.initializeModule();
		CpuItems.initializeModule();
		SimpleSyntax.initializeModule();
		CpuUtils.initializeModule();
	}

}
