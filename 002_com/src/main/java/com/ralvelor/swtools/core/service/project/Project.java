/*
 * Holds project-level constants and the one-time initializer for the modules that the project tree
 * code depends on. The lpo values are single-bit flags that are combined with bitwise OR into one
 * option word. The fin values form a separate set of flags, and TClearProjectMode picks how far a
 * clear goes. initializeModule uses the static Project_loaded flag so that its long chain of
 * dependency initializers runs only once. Project_initialization and Project_finalization have
 * empty bodies.
 */
package com.ralvelor.swtools.core.service.project;

import com.ralvelor.swtools.core.service.application.PE_API_constants;
import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.Cmpnts;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.components.CompClsReg;
import com.ralvelor.swtools.core.service.components.CompntUtils;
import com.ralvelor.swtools.core.service.cpu.CpuUtils;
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
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.InfoWin;
import com.ralvelor.swtools.core.service.shared.Messgs;
import com.ralvelor.swtools.core.service.shared.SimpleSyntax;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Convert;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_Mem;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;

import mhc.runtime.pas.SYSTEM;

/**
 * Module Project Purpose: Contains essential variables and definitions. To clear the confusion,
 * the whole project tree (project, CPUs, hardware, methods and all other information related to the
 * project) is referred here as "Project".
 * 
 */
public class Project
{

	/* Types */
	public enum TClearProjectMode
	{
		/**
		 * The choices are to clear and close, to clear everything, or to clear while keeping the
		 * project name; a caller picks one value for each clear request.
		 */
		cpmCLEAR_AND_CLOSE,
		cpmCLEAR_ALL,
		cpmCLEAR_KEEP_NAME
	}

	/**
	 * Set by the first initializeModule call and never reset in this class, so every later call
	 * skips the dependency chain.
	 */
	static boolean Project_loaded = false;

	/**
	 * Each lpo flag takes its own bit (0x0001, 0x0002, 0x0008, 0x0020, 0x0080, 0x0100), so any mix
	 * of them fits in one int, and a flag is tested with options & FLAG != 0.
	 */
	public static final int lpoMASK_ADD_PROCESSORS_ONLY = 0x0001;
	public static final int lpoMASK_ADD_COMPONENTS_ONLY = 0x0002;
	public static final int lpoMASK_TEMPLATE_PRJ = 0x0008;
	public static final int lpoMASK_PASTE = 0x0020;
	public static final int lpoMASK_TEST_PRJ = 0x0080;

	public static final int lpoUPDATING = 0x0100;

	/**
	 * Both add-only bits together: 0x0001 | 0x0002 = 0x0003. As a result, options & this mask is
	 * non-zero when either processors-only or components-only is set.
	 */
	static final int lpoMASK_ADD_COMPONENTS_PROCESSORS_ONLY = lpoMASK_ADD_PROCESSORS_ONLY
			| lpoMASK_ADD_COMPONENTS_ONLY;

	/**
	 * The fin flags start again at 0x0001, the same value as lpoMASK_ADD_PROCESSORS_ONLY. They
	 * therefore belong in a separate int and must not be OR-ed with the lpo set.
	 */
	public static final int finCASE_INSENSITIVE = 0x0001;
	public static final int finENABLED_ONLY = 0x0002;

	/* Functions */
	public static void Project_initialization()
	{
	}

	public static void Project_finalization()
	{
	}

	public static void initializeModule()
	{
		if(Project_loaded)
			return;
		// Setting the flag before the calls below means that a dependency calling
		// Project.initializeModule again returns at once rather than looping.
		Project_loaded = true;
		/* Initialization of imported modules */
		SYSTEM.initializeModule();

		Classes.initializeModule();
		SysUtils.initializeModule();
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
		Utils.initializeModule();
		Utils_Console.initializeModule();
		Utils_Convert.initializeModule();
		Utils_StrList.initializeModule();
		Utils_Text.initializeModule();
		Utils_XML_Cnv.initializeModule();
		Utils_Files.initializeModule();
		Utils_Mem.initializeModule();
		Utils_StorageTxt.initializeModule();
		PE_API_constants.initializeModule();
		Utils_System.initializeModule();
		InfoWin.initializeModule();
		EclipseUIintfc.initializeModule();
		PrphInspUtils.initializeModule();
		ErrorAdapter.initializeModule();
		ComponentItems.initializeModule();
		Names.initializeModule();
		Hw_Items.initializeModule();
		CpuItems.initializeModule();
		SimpleSyntax.initializeModule();
		CpuUtils.initializeModule();
	}

}
