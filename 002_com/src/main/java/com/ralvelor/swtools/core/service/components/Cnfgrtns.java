/*
 * Defines the shared constants and lookup tables for project tree nodes: icon indexes with flag
 * bits packed above them, the node and folder kinds, and tables mapping a folder kind to a node
 * kind, a node kind to a numeric object type, and a node kind to a short text tag. All three
 * tables are indexed by enum ordinal and are filled by initializeModule. That call must come
 * before getProjectNodeStrId or any other reader of the tables. getProjectNodeStrId joins a node's
 * tag with its numeric id to form a text id.
 */
package com.ralvelor.swtools.core.service.components;

import com.ralvelor.swtools.core.service.application.PE_API_constants;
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
import com.ralvelor.swtools.core.service.shared.Utils_Convert;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;

import mhc.runtime.pas.SYSTEM;

public class Cnfgrtns {
  /**
   * Set at the start of initializeModule so repeat calls do nothing; the tables are filled only on
   * that first call.
   */
  static boolean Cnfgrtns_loaded = false;
  /** Image indexes for some special nodes **/

  public static final int MAINRES_NO_ICON    = 0;
  /**
   * Fixed image positions; changing a value changes which image that kind of node shows.
   */
  public static final int MAINRES_ERROR_ICON = 1;
  public static final int MAINRES_WARN_ICON  = 2;
  public static final int MAINRES_OK_ICON    = 5;
  public static final int MAINRES_MORE_ICON  = 6;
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
  public static final int MAINRES_BEAN_OFFSET = 61;      // offset of the first bean icon
  public static final int MAINRES_CPU_LARGE   = 62;
  public static final int MAINRES_USER_ICON   = 63;      //user program
  public static final int MAINRES_UNSUPPORTED = 64;

  /**
   * The low 14 bits (16383 = 0x3FFF) hold the image index, and the two flags below sit in bits 14
   * and 15. For example, 5 | IMAGEINDEX_INVALIDCONFIGFLAG | IMAGEINDEX_ERRORFLAG = 49157, and
   * 49157 & 16383 gives back 5.
   */
  public static final int  /*smallint*/ IMAGEINDEX_MASK = 16383;
  public static final int IMAGEINDEX_ERRORFLAG = 32768;
  /**
   * 1 << 14 = 16384 is the first bit above the mask, so it never overlaps an index.
   */
  public static final int IMAGEINDEX_INVALIDCONFIGFLAG = 1 << 14;



  /**
   * Constant order matters. Ordinals index NODE_TYPE_2_OBJECT_TYPE and NODE_TYPE_2_IDSTR and pick
   * the bit in ntUSR_PROG_MASK, so inserting or reordering constants shifts all of those.
   */
  public enum TNodeType{
    ntCONFIG, ntCPU, ntBEAN, ntINITCODE, ntISR, ntMETHOD, ntEVENT, ntPESL_MACRO, ntPROPERTY, ntUSR_PROG, ntGEN_PROG, ntBEAN_PROG, ntEXTERN_PROG, ntDOC, ntCOMPILER;
  };

  /**
   * ntUSR_PROG is the tenth constant (ordinal 9), so the mask is 1 << 9 = 512. This is its bit in
   * a set of node kinds kept as one bit per ordinal.
   */
  public static final int   ntUSR_PROG_MASK = 1 << TNodeType.ntUSR_PROG.ordinal();

  public enum TFldrType{
    ftCONFIG, ftCPUS, ftOS, ftBEANS, ftUSR_PROGRAMS, ftGEN_PROGRAMS, ftGEN_BEAN_MODULES, ftEXTERN_MODULES;
  };

  /**
   * Produces the node type's tag, a dot, then the node's numeric id; for example, a CPU node whose
   * id is 3 yields "cpu.3". A null node gives an empty string. The tag comes from the table that
   * initializeModule fills.
   */
  public static String getProjectNodeStrId(TPrjNode node)
  {
    String Result = "";
    if (node != null)
    {
      Result = "" + NODE_TYPE_2_IDSTR[node.NodeType.ordinal()] + ".";
      switch (node.NodeType)
      {
        // these node types have no numeric id
        case ntINITCODE: case ntISR: case ntMETHOD: case ntEVENT: case ntPROPERTY:
          assert false;
          break;
        default:
          Result = Result + node.getNumbId();
          break;
      };
    };
    return Result;
  }

  /**
   * Filled for seven of the eight folder kinds; ftOS gets no entry, so its slot stays null.
   */
  private static TNodeType [] FOLDER_TYPE_2_NODE_TYPE = new TNodeType[TFldrType.values().length];
  /**
   * The node kinds without their own value share 1073741824 (1 << 30). The others each get a
   * distinct single bit from 2 to 128.
   */
  public static int [] NODE_TYPE_2_OBJECT_TYPE = new int[TNodeType.values().length];

  private static String [] NODE_TYPE_2_IDSTR = new String[TNodeType.values().length];

  public static void initializeModule() 
  {
    if (Cnfgrtns_loaded) return;
    Cnfgrtns_loaded = true;
    // The tables get their entries only after the dependent initializers below return, so code run
    // from within those calls would not yet see these entries.
    SYSTEM.InitArray(NODE_TYPE_2_IDSTR);
    SYSTEM.initializeModule();
    Classes.initializeModule();
    Utils.initializeModule();
    Utils_StorageTxt.initializeModule();
    Insp.initializeModule();
    PEtypes.initializeModule();
    TPE_Sts.initializeModule();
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
    FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftCONFIG.ordinal()] = TNodeType.ntCONFIG;
    FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftCPUS.ordinal()] = TNodeType.ntCPU;
    FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftBEANS.ordinal()] = TNodeType.ntBEAN;
    FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftUSR_PROGRAMS.ordinal()] = TNodeType.ntUSR_PROG;
    FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftGEN_PROGRAMS.ordinal()] = TNodeType.ntGEN_PROG;
    FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftGEN_BEAN_MODULES.ordinal()] = TNodeType.ntBEAN_PROG;
    FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftEXTERN_MODULES.ordinal()] = TNodeType.ntEXTERN_PROG;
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
    // Tags placed before the dot by getProjectNodeStrId, for example "prog." for a user program
    // node.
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
