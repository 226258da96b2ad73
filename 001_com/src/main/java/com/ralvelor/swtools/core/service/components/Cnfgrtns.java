/*
 * Defines the project tree's folder kinds and node kinds, icon index constants, and five lookup
 * tables indexed by enum ordinal. The tables map folder kinds to id strings, display names and
 * node kinds, and map node kinds to object type codes and id strings. They are sized from the
 * enums when the class loads but get their contents only in initializeModule, so that method must
 * run before getProjectNodeStrId or any table read. getProjectNodeStrId joins a node kind's prefix
 * from NODE_TYPE_2_IDSTR with the node's numeric id.
 */
package com.ralvelor.swtools.core.service.components;

import com.ralvelor.swtools.core.service.application.PE_API_constants;
import com.ralvelor.swtools.core.service.application.PE_API_definition;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.inspector.items.ComponentItems;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.pe.Utils;
import com.ralvelor.swtools.core.service.project.Project;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.UtilsArrays;
import com.ralvelor.swtools.core.service.shared.Utils_Convert;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;

import mhc.runtime.pas.SYSTEM;

public class Cnfgrtns {
static boolean Cnfgrtns_loaded = false;

/**
 * Each folder kind is an ordinal index into FOLDER_TYPE_2_IDSTR, FOLDER_DISP_NAMES and
 * FOLDER_TYPE_2_NODE_TYPE. initializeModule assigns by ordinal, so reordering is harmless for
 * those tables, but a new constant needs its own entries there.
 */
public static enum TFldrType {
	ftCONFIG,
	ftCPUS,
	ftOS,
	ftBEANS,
	ftUSR_PROGRAMS,
	ftGEN_PROGRAMS,
	ftGEN_BEAN_MODULES,
	ftEXTERN_MODULES,
	ftDOCS,
	ftPESL,
	ftPESL_MODULE
}

/**
 * ntUSR_PROG_MASK follows declaration order: ntUSR_PROG is ordinal 9, so the mask is 1 << 9 = 512.
 * Inserting a constant before it changes that value, and any new constant also needs entries in
 * initializeModule, or its table slots keep their defaults.
 */
public static enum TNodeType {
	ntCONFIG,
	ntCPU,
	ntBEAN,
	ntINITCODE, //unsupported
	ntISR, //unsupported
	ntMETHOD, //unsupported
	ntEVENT, //unsupported
	ntPESL_MACRO,
	ntPROPERTY, //unsupported
	ntUSR_PROG,
	ntGEN_PROG,
	ntBEAN_PROG,
	ntEXTERN_PROG,
	ntDOC,
	ntCOMPILER
}

public static final int MAINRES_NO_ICON = 0;

public static final int MAINRES_ERROR_ICON = 1;

public static final int MAINRES_WARN_ICON = 2;

public static final int MAINRES_OK_ICON = 5;

public static final int MAINRES_MORE_ICON = 6;

public static final int MAINRES_VCC_ICON = 9;

public static final int MAINRES_GND_ICON = 10;

public static final int MAINRES_ADDRBUS_ICON = 11;

public static final int MAINRES_DATABUS_ICON = 12;

public static final int MAINRES_ADDRDATA_ICON = 13;

public static final int MAINRES_CTRLBUS_ICON = 14;

public static final int MAINRES_CHIPSEL_ICON = 15;

public static final int MAINRES_OTHERSIG_ICON = 17;

public static final int MAINRES_NOCON_ICON = 18;

public static final int MAINRES_HINT_ICON = 20;

public static final int MAINRES_BEAN_OFFSET = 61;

public static final int MAINRES_CPU_LARGE = 62;

public static final int MAINRES_USER_ICON = 63;

public static final int MAINRES_UNSUPPORTED = 64;

public static final int MAINRES_PIN_SIG_CONNECTED = 65;

public static final int MAINRES_PIN_SIG_PRPH_CONNECTED = 66;

/**
 * The mask keeps the low 14 bits, and the two flags sit above it at bits 15 and 14 (0x8000 and
 * 0x4000). A flagged value ANDed with the mask therefore returns the plain index: 0x8000 |
 * MAINRES_OK_ICON = 0x8005, and 0x8005 & 0x3FFF = 5.
 */
public static final int IMAGEINDEX_MASK = 0x3FFF;

public static final int IMAGEINDEX_ERRORFLAG = 0x8000;
/**<<Erroneous node    */

public static final int IMAGEINDEX_INVALIDCONFIGFLAG = 0x4000;
/**<<InvalidConfig node    */

public static final int ntUSR_PROG_MASK = 1 << TNodeType.ntUSR_PROG.ordinal();

public static String[] FOLDER_TYPE_2_IDSTR = new String[TFldrType.values().length];

public static String[] FOLDER_DISP_NAMES = new String[TFldrType.values().length];

/**
 * This table is not passed through SYSTEM.InitArray, so any slot initializeModule leaves out, such
 * as ftOS, keeps the Java default null. ftPESL and ftPESL_MODULE both map to ntPESL_MACRO, so a
 * node kind cannot be traced back to a single folder kind.
 */
public static TNodeType[] FOLDER_TYPE_2_NODE_TYPE = new TNodeType[TFldrType.values().length];

/**
 * Seven node kinds get distinct single bits from 2 to 128. The other eight share 1073741824 (1 <<
 * 30), so this value alone cannot tell those eight apart.
 */
public static int[] NODE_TYPE_2_OBJECT_TYPE = new int[TNodeType.values().length];

/**
 * Holds the prefixes used by getProjectNodeStrId; initializeModule assigns one to each of the
 * fifteen node kinds.
 */
public static String[] NODE_TYPE_2_IDSTR = new String[TNodeType.values().length];

/**
 * Builds an id of the form prefix.number, so a CPU node whose numeric id is 3 gives "cpu.3", and a
 * null node gives an empty string. Kinds missing from the switch trip the assert when assertions
 * are enabled; with assertions off the result is the prefix and dot alone, such as "ISR.". Before
 * initializeModule the prefix slot is null, and String.valueOf renders it as "null".
 */
public static String getProjectNodeStrId(TPrjNode Node) {
	String Result;
	if (Node != null) {
		Result = String.valueOf(NODE_TYPE_2_IDSTR[Node.NodeType.ordinal()]) + ".";
		switch (Node.NodeType) {
		case ntPESL_MACRO:
		case ntBEAN:
		case ntCPU:
		case ntDOC:
		case ntUSR_PROG:
		case ntGEN_PROG:
		case ntEXTERN_PROG:
		case ntBEAN_PROG:
		case ntCONFIG:
		case ntCOMPILER:
			Result += String.valueOf(Node.getNumbId());
			break;
		default:
			assert false;
			break;
		}
	}
	else {
		Result = "";
	}
	return Result;
}

@Deprecated
public static void main(String[] _args) {
	initializeModule();
}

public static void initializeModule() {
	if (Cnfgrtns_loaded) {
		return;
	}
	// Set before the dependency calls, so a re-entrant call made during them returns at once. Such
	// a caller finds the tables below still unfilled, because they are written only after every
	// dependency has been started.
	Cnfgrtns_loaded = true;
	SYSTEM.InitArray(FOLDER_TYPE_2_IDSTR);
	SYSTEM.InitArray(FOLDER_DISP_NAMES);
	SYSTEM.InitArray(NODE_TYPE_2_IDSTR);
	SYSTEM.initializeModule();
	Classes.initializeModule();
	Utils.initializeModule();
	Utils_StorageTxt.initializeModule();
	Insp.initializeModule();
	PEtypes.initializeModule();
	TPE_Sts.initializeModule();
	UtilsArrays.initializeModule();
	PE_API_definition.initializeModule();
	PE_API_constants.initializeModule();
	Utils_System.initializeModule();
	Utils_Files.initializeModule();
	Project.initializeModule();
	ComponentItems.initializeModule();
	SysUtils.initializeModule();
	Utils_Convert.initializeModule();
	Utils_StrList.initializeModule();
	Utils_Text.initializeModule();
	Utils_XML_Cnv.initializeModule();
	Idea2Text.initializeModule();
	Config.initializeModule();
	CompntUtils.initializeModule();
	FOLDER_TYPE_2_IDSTR[TFldrType.ftCONFIG.ordinal()] = "Configurations";
	FOLDER_TYPE_2_IDSTR[TFldrType.ftCPUS.ordinal()] = "CPUs";
	FOLDER_TYPE_2_IDSTR[TFldrType.ftOS.ordinal()] = "OperatingSystem";
	FOLDER_TYPE_2_IDSTR[TFldrType.ftBEANS.ordinal()] = "Beans";
	FOLDER_TYPE_2_IDSTR[TFldrType.ftUSR_PROGRAMS.ordinal()] = "Programs";
	FOLDER_TYPE_2_IDSTR[TFldrType.ftGEN_PROGRAMS.ordinal()] = "Gen_Programs";
	FOLDER_TYPE_2_IDSTR[TFldrType.ftGEN_BEAN_MODULES.ordinal()] = "Gen_BeanModules";
	FOLDER_TYPE_2_IDSTR[TFldrType.ftEXTERN_MODULES.ordinal()] = "ExternModules";
	FOLDER_TYPE_2_IDSTR[TFldrType.ftDOCS.ordinal()] = "Documentation";
	FOLDER_TYPE_2_IDSTR[TFldrType.ftPESL.ordinal()] = "PESL";
	FOLDER_TYPE_2_IDSTR[TFldrType.ftPESL_MODULE.ordinal()] = "PESL_module";
	FOLDER_DISP_NAMES[TFldrType.ftCONFIG.ordinal()] = ""; //$NON-NLS-1$
	FOLDER_DISP_NAMES[TFldrType.ftCPUS.ordinal()] = ""; //$NON-NLS-1$
	FOLDER_DISP_NAMES[TFldrType.ftOS.ordinal()] = "Operating System";
	FOLDER_DISP_NAMES[TFldrType.ftBEANS.ordinal()] = "Components";
	FOLDER_DISP_NAMES[TFldrType.ftUSR_PROGRAMS.ordinal()] = "User Modules";
	FOLDER_DISP_NAMES[TFldrType.ftGEN_PROGRAMS.ordinal()] = "Generated Modules";
	FOLDER_DISP_NAMES[TFldrType.ftGEN_BEAN_MODULES.ordinal()] = "Component Modules";
	FOLDER_DISP_NAMES[TFldrType.ftEXTERN_MODULES.ordinal()] = "External Modules";
	FOLDER_DISP_NAMES[TFldrType.ftDOCS.ordinal()] = ""; //$NON-NLS-1$
	FOLDER_DISP_NAMES[TFldrType.ftPESL.ordinal()] = ""; //$NON-NLS-1$
	FOLDER_DISP_NAMES[TFldrType.ftPESL_MODULE.ordinal()] = ""; //$NON-NLS-1$
	FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftCONFIG.ordinal()] = TNodeType.ntCONFIG;
	FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftCPUS.ordinal()] = TNodeType.ntCPU;
	FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftBEANS.ordinal()] = TNodeType.ntBEAN;
	FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftUSR_PROGRAMS.ordinal()] = TNodeType.ntUSR_PROG;
	FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftGEN_PROGRAMS.ordinal()] = TNodeType.ntGEN_PROG;
	FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftGEN_BEAN_MODULES.ordinal()] = TNodeType.ntBEAN_PROG;
	FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftEXTERN_MODULES.ordinal()] = TNodeType.ntEXTERN_PROG;
	FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftDOCS.ordinal()] = TNodeType.ntDOC;
	FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftPESL.ordinal()] = TNodeType.ntPESL_MACRO;
	FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftPESL_MODULE.ordinal()] = TNodeType.ntPESL_MACRO;
	NODE_TYPE_2_OBJECT_TYPE[TNodeType.ntCONFIG.ordinal()] = 2;
	NODE_TYPE_2_OBJECT_TYPE[TNodeType.ntCPU.ordinal()] = 4;
	NODE_TYPE_2_OBJECT_TYPE[TNodeType.ntBEAN.ordinal()] = 8;
	NODE_TYPE_2_OBJECT_TYPE[TNodeType.ntINITCODE.ordinal()] = 1073741824;
	NODE_TYPE_2_OBJECT_TYPE[TNodeType.ntISR.ordinal()] = 1073741824;
	NODE_TYPE_2_OBJECT_TYPE[TNodeType.ntMETHOD.ordinal()] = 1073741824;
	NODE_TYPE_2_OBJECT_TYPE[TNodeType.ntEVENT.ordinal()] = 1073741824;
	NODE_TYPE_2_OBJECT_TYPE[TNodeType.ntPESL_MACRO.ordinal()] = 128;
	NODE_TYPE_2_OBJECT_TYPE[TNodeType.ntPROPERTY.ordinal()] = 1073741824;
	NODE_TYPE_2_OBJECT_TYPE[TNodeType.ntUSR_PROG.ordinal()] = 16;
	NODE_TYPE_2_OBJECT_TYPE[TNodeType.ntGEN_PROG.ordinal()] = 32;
	NODE_TYPE_2_OBJECT_TYPE[TNodeType.ntBEAN_PROG.ordinal()] = 1073741824;
	NODE_TYPE_2_OBJECT_TYPE[TNodeType.ntEXTERN_PROG.ordinal()] = 1073741824;
	NODE_TYPE_2_OBJECT_TYPE[TNodeType.ntDOC.ordinal()] = 64;
	NODE_TYPE_2_OBJECT_TYPE[TNodeType.ntCOMPILER.ordinal()] = 1073741824;
	NODE_TYPE_2_IDSTR[TNodeType.ntCONFIG.ordinal()] = "cnfg";
	NODE_TYPE_2_IDSTR[TNodeType.ntCPU.ordinal()] = "cpu";
	NODE_TYPE_2_IDSTR[TNodeType.ntBEAN.ordinal()] = "bean";
	NODE_TYPE_2_IDSTR[TNodeType.ntINITCODE.ordinal()] = "initcode";
	NODE_TYPE_2_IDSTR[TNodeType.ntISR.ordinal()] = "ISR";
	NODE_TYPE_2_IDSTR[TNodeType.ntMETHOD.ordinal()] = "method";
	NODE_TYPE_2_IDSTR[TNodeType.ntEVENT.ordinal()] = "event";
	NODE_TYPE_2_IDSTR[TNodeType.ntPESL_MACRO.ordinal()] = "macro";
	NODE_TYPE_2_IDSTR[TNodeType.ntPROPERTY.ordinal()] = "property";
	NODE_TYPE_2_IDSTR[TNodeType.ntUSR_PROG.ordinal()] = "prog";
	NODE_TYPE_2_IDSTR[TNodeType.ntGEN_PROG.ordinal()] = "gen_prog";
	NODE_TYPE_2_IDSTR[TNodeType.ntBEAN_PROG.ordinal()] = "bean_prog";
	NODE_TYPE_2_IDSTR[TNodeType.ntEXTERN_PROG.ordinal()] = "ext_prog";
	NODE_TYPE_2_IDSTR[TNodeType.ntDOC.ordinal()] = "doc";
	NODE_TYPE_2_IDSTR[TNodeType.ntCOMPILER.ordinal()] = "cmplr";
}

}
