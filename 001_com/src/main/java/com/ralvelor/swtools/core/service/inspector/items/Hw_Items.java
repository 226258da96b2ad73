/*
 * Holds the flag masks, autoset modes and sharing types used by hardware Inspector items, and
 * registers the pin, port, route and power-rail item classes. initializeModule guards itself with
 * a static flag, sets up each dependency module in order, and only then fills AUTOSET_2_IDSTR with
 * a text id for each TAutoSet value. The masks are single bits meant to be combined in one int
 * flag word. The enum ordinals index the id array.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.Cmpnts;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.cpumodel.Devices;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.ErrorAdapter;
import com.ralvelor.swtools.core.service.pe.Names;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.pe.Utils;
import com.ralvelor.swtools.core.service.project.Project;
import com.ralvelor.swtools.core.service.runtime.classes.ClassRegistration;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.shared.Messgs;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Convert;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;

import mhc.runtime.pas.SYSTEM;

public class Hw_Items  {
    /**
     * Visible within the package. Once it is true, initializeModule returns without doing
     * anything, which is also what ends the call cycles through ComponentItems and CpuItems.
     */
    static boolean Hw_Items_loaded = false;
    

    /**
     * Autoset modes. The ordinal of each value is its index into AUTOSET_2_IDSTR, so adding or
     * reordering values changes which text id each mode gets.
     */
    public enum TAutoSet {
      as_NONE,
      as_AUTOSET,    // User can choose only autoset
      as_ONE_OK,     // Autoset only when one OK possibility
      as_NEVER
    } ;

    /**
     * Each mask is a distinct power of two, so flags combine with | and are tested with &. A word
     * of 0x0003 has both pfALLOCATE_MASK and pfALLOCATED_MASK set, and (w & pfALLOCATED_MASK) != 0
     * tests for just one of them.
     */
    public static final int pfALLOCATE_MASK              = 0x0001;   // provides allocation by user
    public static final int pfALLOCATED_MASK             = 0x0002;   // is allocated
    public static final int pfALLOCATE_CHANGING_MASK     = 0x0004;   // is actually changing state
    public static final int pfRECONNECTING_MASK          = 0x0008;   // Allocated on reconnection 
    public static final int pfRECONNECTING_DSBLD_MASK    = 0x0010;   // Disabled algorithm connecting 
    public static final int pfSUPP_PRPH_EVEN_NOT_ALLOC_MASK = 0x0020;

    public static final int pfAUTO_SET_MASK              = 0x0040;   // User can choose only autoset
    public static final int pfAUTO_SET_ONE_MASK          = 0x0080;   // Autoset only when one OK possibility
    public static final int pfAUTO_SET_NEVER_MASK        = 0x0100;   // Autoset is forbidden
    public static final int pfAUTOCON_ONE_EVEN_ALLOCATED_MASK  = 0x0200;

    public static final int pfREQUIRED_MASK              = 0x1000;   // Drawal of allocation to user is requested
    public static final int pfHIDE_NOT_CONNECTED_MASK    = 0x2000;   // Root being not-allocated must be hidden
    public static final int pfNOT_ALLOCATED_MASK         = 0x4000;
    
    public static final int pfALLOW_SHARING_MASK         = 0x8000;
    /**
     * From here on the bits lie above the low 16 (0x1_0000 is 65536), so a flag word narrowed to a
     * short or char would lose these three flags.
     */
    public static final int pfCHG_SELECTABLE_SHARING_MASK = 0x1_0000;
    public static final int pfSHARED_MASK                  = 0x2_0000;
    public static final int pfDESIGN_TIME_SHARING_MASK     = 0x4_0000;

    public enum TSharingType {
      stDESIGN_TIME_SHARING, // Only at design time
      stRUN_TIME_SHARING // Also in exec.
    } 


    /**
     * Begins with a space so it can be appended straight after a name, as in name +
     * IS_ALREADY_USED_STR.
     */
    @NonNull public static final String IS_ALREADY_USED_STR        =" is already used";
    @NonNull public static final String BEAN_DISABLED_STR          ="The component is disabled";

    static final int DEFAULT_SORT_STYLE=27;
   
    /**
     * Sized from the enum, so it has one slot per TAutoSet value, four here. The slots get their
     * text only at the end of initializeModule.
     */
    static String[] AUTOSET_2_IDSTR = new String[TAutoSet.values().length];
    
    
    /**
     * Maps each of the nine item names to its class path. initializeModule does not call this
     * method, so the names are registered only when a caller invokes it.
     */
    public static void Hw_Items_initialization() {
        ClassRegistration.registerClass("TPortItem"             ,"com.ralvelor.swtools.core.service.inspector.items.TPortItem");
        ClassRegistration.registerClass("TPinNumItem"           ,"com.ralvelor.swtools.core.service.inspector.items.TPinNumItem");
        ClassRegistration.registerClass("TPinCoordsItem"        ,"com.ralvelor.swtools.core.service.inspector.items.TPinCoordsItem");
        ClassRegistration.registerClass("TPinLabelItem"         ,"com.ralvelor.swtools.core.service.inspector.items.TPinLabelItem");
        ClassRegistration.registerClass("TPinIdentifierItem"    ,"com.ralvelor.swtools.core.service.inspector.items.TPinIdentifierItem");
        ClassRegistration.registerClass("TPinFuncPropItem"      ,"com.ralvelor.swtools.core.service.inspector.items.TPinFuncPropItem");
        ClassRegistration.registerClass("TRoutePrphFuncPropItem","com.ralvelor.swtools.core.service.inspector.items.TRoutePrphFuncPropItem");
        ClassRegistration.registerClass("TPinRouteDirectionItem","com.ralvelor.swtools.core.service.inspector.items.TPinRouteDirectionItem");
        ClassRegistration.registerClass("TPowerRailVoltage"     ,"com.ralvelor.swtools.core.service.inspector.items.TPowerRailVoltage");
    }

   public static void initializeModule() {
    if (Hw_Items_loaded) return;
    // Set before the dependency calls because ComponentItems.initializeModule and
    // CpuItems.initializeModule both call back into this method. Setting the flag early makes
    // those nested calls return instead of recursing.
    Hw_Items_loaded=true;
    // Runs first, before any dependency call could reach the array.
    SYSTEM.InitArray(AUTOSET_2_IDSTR);
    SYSTEM.initializeModule();
    Classes.initializeModule();
    Utils.initializeModule();
    Utils_StorageTxt.initializeModule();
    Insp.initializeModule();
    InspItms.initializeModule();
    Devices.initializeModule();
    Cmpnts.initializeModule();
    PEtypes.initializeModule();
    Utils_System.initializeModule();
    ComponentItems.initializeModule();
    Config.initializeModule();
    ErrorAdapter.initializeModule();
    Messgs.initializeModule();
    TPE_Sts.initializeModule();
    SysUtils.initializeModule();
    Utils_Text.initializeModule();
    Utils_XML_Cnv.initializeModule();
    Project.initializeModule();
    Cnfgrtns.initializeModule();
    CpuItems.initializeModule();
    Beans.initializeModule();
    Names.initializeModule();
    Utils_Convert.initializeModule();
    Utils_Console.initializeModule();
    // Filled after all the dependency calls, so code run from within those calls would see the
    // array before these ids are in place. Each id is written at its enum ordinal; for example,
    // as_ONE_OK has ordinal 2 and gets oneOK.
    AUTOSET_2_IDSTR[TAutoSet.as_NONE.ordinal()]="none";
    AUTOSET_2_IDSTR[TAutoSet.as_AUTOSET.ordinal()]="full";
    AUTOSET_2_IDSTR[TAutoSet.as_ONE_OK.ordinal()]="oneOK";
    AUTOSET_2_IDSTR[TAutoSet.as_NEVER.ordinal()]="never";
  }
}
