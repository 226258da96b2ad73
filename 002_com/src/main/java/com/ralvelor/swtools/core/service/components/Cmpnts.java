/*
 * Defines the bit flags that record a component's error, warning, hint and change state, their
 * inverse masks, and the one-time setup of the module. Each positive flag is a single distinct
 * bit, so several can be held together in one int. Each not_ constant is the bitwise complement of
 * its flag and is ANDed into a flag word to clear that bit. initializeModule calls the
 * initializers of this module's dependencies, Beans among them.
 */
package com.ralvelor.swtools.core.service.components;

import com.ralvelor.swtools.core.service.application.PE_API_constants;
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
   * Set on the first initializeModule call; it guards against both repeat calls and the cyclic
   * call coming back from Beans.
   */
  static boolean Cmpnts_loaded = false;
  public static final int comperrERROR = 1;
  public static final int comperrCHG = 8;
  public static final int compwarnhintCHG = 16;
  public static final int compwarnhintTST = 32;
  public static final int comperrBEAN = 64;
  public static final int comperrCPUTIMING = 256;
  public static final int compwarnCOMP = 512;
  public static final int comphintCOMP = 1024;
  /**
   * not_comperrBEAN is ~64. For example, a flag word of 72 (comperrBEAN | comperrCHG) ANDed with
   * -65 gives 8, leaving only comperrCHG.
   */
  public static final int not_comperrBEAN = -65;
  /**
   * Like the line above, each value is the complement of its flag: -2 is ~1, -33 is ~32, -9 is ~8
   * and -17 is ~16.
   */
  public static final int not_comperrERROR = -2;
  public static final int not_compwarnhintTST = -33;
  public static final int not_comperrCHG = -9;
  public static final int not_compwarnhintCHG = -17;
  /**
   * Both change bits together, 8 | 16 = 24, so one AND tests for either change flag and one OR
   * sets both.
   */
  public static final int COMP_ERROR_CHG_CHGW = comperrCHG | compwarnhintCHG;

  public static void initializeModule()
  {
    if (Cmpnts_loaded) return;
    // Set before the calls below because Beans.initializeModule calls back here. That nested call
    // returns at once, so Beans finishes its own setup while this list is only partly done.
    Cmpnts_loaded = true;
    SYSTEM.initializeModule();
    Classes.initializeModule();
    SysUtils.initializeModule();
    Utils.initializeModule();
    Utils_StrList.initializeModule();
    Utils_Console.initializeModule();
    Utils_StorageTxt.initializeModule();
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
