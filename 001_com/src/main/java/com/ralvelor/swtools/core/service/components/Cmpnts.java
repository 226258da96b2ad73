/*
 * Defines component status flags as single bits that can be ORed into one int, plus complement
 * masks that clear one bit with AND, and a one-time module initializer. initializeModule is
 * guarded by a static flag and calls the initializers of the modules this one depends on. These
 * include Beans, whose own initializer calls back into this one.
 */
package com.ralvelor.swtools.core.service.components;

import com.ralvelor.swtools.core.service.application.PE_API_constants;
import com.ralvelor.swtools.core.service.cpumodel.Devices;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.inspector.items.ComponentItems;
import com.ralvelor.swtools.core.service.inspector.items.Hw_Items;
import com.ralvelor.swtools.core.service.inspector.items.InspItms;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.ErrorAdapter;
import com.ralvelor.swtools.core.service.pe.Names;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.pe.Utils;
import com.ralvelor.swtools.core.service.project.Project;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_Mem;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;

import mhc.runtime.pas.SYSTEM;

public class Cmpnts {
/**
 * Set before any dependency is started, so the call back from Beans.initializeModule returns at
 * once instead of running this chain again.
 */
static boolean Cmpnts_loaded = false;

/**
 * Each status flag has its own bit (0x0001, 0x0008, 0x0010, 0x0020, 0x0040, 0x0100, 0x0200,
 * 0x0400), so any combination fits in one int and each flag can be tested with AND.
 */
public static final int comperrERROR = 0x0001;

public static final int comperrCHG = 0x0008;

public static final int compwarnhintCHG = 0x0010;

public static final int compwarnhintTST = 0x0020;

public static final int comperrBEAN = 0x0040;

public static final int comperrCPUTIMING = 0x0100;

public static final int compwarnCOMP = 0x0200;

public static final int comphintCOMP = 0x0400;

/**
 * Each not_ constant is the bitwise complement of its flag (~0x0040 = -65), so ANDing with it
 * clears only that bit. For example, 0x0049 & not_comperrBEAN gives 0x0009, which keeps
 * comperrERROR and comperrCHG.
 */
public static final int not_comperrBEAN = -65;

public static final int not_comperrERROR = -2;

public static final int not_compwarnhintTST = -33;

public static final int not_comperrCHG = -9;

public static final int not_compwarnhintCHG = -17;

/**
 * Both change bits together, 0x0008 | 0x0010 = 0x0018, for setting or testing either change flag
 * in one operation.
 */
public static final int COMP_ERROR_CHG_CHGW = comperrCHG | compwarnhintCHG;

@Deprecated
public static void main(String[] _args) {
	initializeModule();
}

public static void initializeModule() {
	if (Cmpnts_loaded) {
		return;
	}
	Cmpnts_loaded = true;
	SYSTEM.initializeModule();
	Classes.initializeModule();
	SysUtils.initializeModule();
	Utils.initializeModule();
	Utils_StrList.initializeModule();
	Utils_Console.initializeModule();
	Utils_StorageTxt.initializeModule();
	Devices.initializeModule();
	PEtypes.initializeModule();
	TPE_Sts.initializeModule();
	Cnfgrtns.initializeModule();
	Insp.initializeModule();
	Utils_System.initializeModule();
	ErrorAdapter.initializeModule();
	Beans.initializeModule();
	ComponentItems.initializeModule();
	Project.initializeModule();
	Hw_Items.initializeModule();
	CompClsReg.initializeModule();
	CompntUtils.initializeModule();
	Config.initializeModule();
	InspItms.initializeModule();
	Names.initializeModule();
	PE_API_constants.initializeModule();
	Utils_Files.initializeModule();
	Utils_Mem.initializeModule();
	Utils_Text.initializeModule();
	Utils_XML_Cnv.initializeModule();
	Idea2Text.initializeModule();
}

}
