/*
 * Registers the project-node Inspector item class and runs this module's one-time setup of its
 * dependencies. It also defines integer bit flags, and their bitwise complements, that callers use
 * to set or clear bits in a flag word.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.Cmpnts;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.pe.PEtypes;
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

public class CpuItems  {
    
    static boolean CpuItems_loaded=false;
    
   /**
    * Single-bit flags 1, 2 and 4 that can be ORed together; for example, spnBEANS | spnINHR_BEANS
    * gives 5.
    */
   public static final int spnBEANS                          =1;
                       public static final int spnTGT_CPU                        =2;
         public static final int spnINHR_BEANS                     =4;
   /**
    * Each not_ value is the bitwise complement of its flag (~1 is -2, ~2 is -3, ~4 is -5), so
    * ANDing with it clears just that bit: 7 & not_spnTGT_CPU is 5.
    */
   public static final int not_spnBEANS                      =-2;
                       public static final int not_spnTGT_CPU                    =-3;
         public static final int not_spnINHR_BEANS                 =-5;
   
 
   static public final int SHOW_PROJ_NODE_BEANS                =1;


    /**
     * initializeModule does not call this method, so the registration happens only when a caller
     * invokes it directly.
     */
    public static void CpuItems_initialization() {
        ClassRegistration.registerClass("TProjNodeItem"         ,"com.ralvelor.swtools.core.service.inspector.items.TProjNodeItem");
    }

   public static void initializeModule() {
    if (CpuItems_loaded) return;
    // Set before the calls below because the chain loops back. This method calls
    // ComponentItems.initializeModule, which calls Hw_Items.initializeModule, which calls
    // CpuItems.initializeModule again; that nested call must return here at once.
    CpuItems_loaded=true;
    mhc.runtime.pas.SYSTEM.initializeModule();
    Classes.initializeModule();
    Utils.initializeModule();
    Utils_Convert.initializeModule();
    Utils_StorageTxt.initializeModule();
    Utils_Text.initializeModule();
    Utils_Console.initializeModule();
    Utils_System.initializeModule();
    Insp.initializeModule();
    InspItms.initializeModule();
    ComponentItems.initializeModule();
    Cmpnts.initializeModule();
    PEtypes.initializeModule();
    SysUtils.initializeModule();
    Project.initializeModule();
    Beans.initializeModule();
    Messgs.initializeModule();
  }
}
