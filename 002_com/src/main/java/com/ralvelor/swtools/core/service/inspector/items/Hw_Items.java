/*
 * Defines the shared vocabulary for hardware-resource items: sharing and autoset enumerations,
 * single-bit pf flag masks meant to be combined in one int, user-facing messages, and a table
 * giving a text id for each TAutoSet value. initializeModule runs once under a static flag that is
 * set before its chain of dependency initializers. One of those, ComponentItems, calls back into
 * this method, so the early flag is what stops the recursion. The AUTOSET_2_IDSTR entries are
 * written only after that chain returns, so code run from inside the chain sees the table before
 * its entries are assigned. Hw_Items_initialization separately registers the short item type names
 * with ClassRegistration.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.Cmpnts;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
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

/**
 * Inspector Items of Hw Resources
 */
public class Hw_Items {
    /**
     * Sharing type
     */
    public enum TSharingType {
        stDESIGN_TIME_SHARING,  // design time sharing
        stRUN_TIME_SHARING     // run time sharing
    }
    /**
     * Type of autoset of peripherals
     */
    public enum TAutoSet {
        as_NONE,		//never autoset
        as_AUTOSET,	//autoset always if possible
        as_ONE_OK,		//autoset only if allocation can be done fully correct
        as_NEVER		//never autoset (= as_NONE) and does not except as_NONE from CanAutoSet.
    }

    static boolean Hw_Items_loaded = false;
    /**
     * Each pf mask is a distinct power of two, so any set of them can be OR-ed into one int and
     * tested with &. For example, pfALLOCATED_MASK | pfREQUIRED_MASK is 0x00001002, and
     * pfSHARED_MASK & flags is nonzero only when that bit is set.
     */
    public static final int pfALLOCATE_MASK = 0x00000001; //pfALLOCATED_IN_CFG
    public static final int pfALLOCATED_MASK = 0x00000002;
    public static final int pfALLOCATE_CHANGING_MASK = 0x00000004; //selection was changed (pfALLOCATED = true)
    public static final int pfRECONNECTING_MASK = 0x00000008; //reconnection is waiting
    public static final int pfRECONNECTING_DSBLD_MASK = 0x00000010; //reconnection was disabled
    public static final int pfSUPP_PRPH_EVEN_NOT_ALLOC_MASK = 0x00000020;
    public static final int pfAUTO_SET_MASK = 0x00000040;
    public static final int pfAUTO_SET_ONE_MASK = 0x00000080;
    public static final int pfAUTO_SET_NEVER_MASK = 0x00000100;
    public static final int pfAUTOCON_ONE_EVEN_ALLOCATED_MASK = 0x00000200;
    public static final int pfREQUIRED_MASK = 0x00001000;
    public static final int pfHIDE_NOT_CONNECTED_MASK = 0x00002000;
    public static final int pfNOT_ALLOCATED_MASK = 0x00004000;
    public static final int pfALLOW_SHARING_MASK = 0x00008000; //sharing of a resource
    public static final int pfCHG_SELECTABLE_SHARING_MASK = 0x00010000;
    public static final int pfSHARED_MASK = 0x00020000; //for internal use only
    public static final int pfDESIGN_TIME_SHARING_MASK = 0x00040000;

    public static @NonNull final String IS_ALREADY_USED_STR = " is already used";
    public static @NonNull final String BEAN_DISABLED_STR = "The component is disabled";

    /**
     * The three sort masks are the distinct bits 1, 8 and 16, so adding them gives the same result
     * as OR-ing them: 25.
     */
    static final int DEFAULT_SORT_STYLE = InspItms.ssEICON_MASK + InspItms.ssALPHA_MASK + InspItms.ssIMG_INDEX_MASK;
    /**
     * Indexed by TAutoSet ordinal and sized from the enum, so it has four slots. A constant added
     * to TAutoSet gets a slot here, but the slot stays unassigned until a matching line is added
     * at the end of initializeModule.
     */
    static String[] AUTOSET_2_IDSTR = new String[TAutoSet.values().length];

    /**
     * Registers each short item name against its fully qualified class, so these hardware item
     * types can be resolved by name through ClassRegistration.
     */
    public static void Hw_Items_initialization() {
        ClassRegistration.registerClass("TPortItem", "com.ralvelor.swtools.core.service.inspector.items.TPortItem");
        ClassRegistration.registerClass("TPinNumItem", "com.ralvelor.swtools.core.service.inspector.items.TPinNumItem");
        ClassRegistration.registerClass("TPinCoordsItem", "com.ralvelor.swtools.core.service.inspector.items.TPinCoordsItem");
        ClassRegistration.registerClass("TPinLabelItem", "com.ralvelor.swtools.core.service.inspector.items.TPinLabelItem");
        ClassRegistration.registerClass("TPinIdentifierItem", "com.ralvelor.swtools.core.service.inspector.items.TPinIdentifierItem");
        ClassRegistration.registerClass("TPinFuncPropItem", "com.ralvelor.swtools.core.service.inspector.items.TPinFuncPropItem");
        ClassRegistration.registerClass("TRoutePrphFuncPropItem", "com.ralvelor.swtools.core.service.inspector.items.TRoutePrphFuncPropItem");
        ClassRegistration.registerClass("TPinRouteDirectionItem", "com.ralvelor.swtools.core.service.inspector.items.TPinRouteDirectionItem");
        ClassRegistration.registerClass("TPinRouteDirectionAuxItem", "com.ralvelor.swtools.core.service.inspector.items.TPinRouteDirectionAuxItem");
        ClassRegistration.registerClass("TPowerRailVoltage", "com.ralvelor.swtools.core.service.inspector.items.TPowerRailVoltage");
    }

    public static void initializeModule() {
        if ( Hw_Items_loaded ) { return; }
        // The flag is set before the dependency calls. ComponentItems.initializeModule calls back
        // into this method and must find the flag already true.
        Hw_Items_loaded = true;
        // The table is prepared before the dependency chain runs, but its entries are assigned
        // only after the chain has returned.
        SYSTEM.InitArray(AUTOSET_2_IDSTR);

        SYSTEM.initializeModule();
        Classes.initializeModule();
        Utils.initializeModule();
        Utils_StorageTxt.initializeModule();
        Insp.initializeModule();
        InspItms.initializeModule();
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

        // One text id per autoset mode. as_NONE and as_NEVER get different ids even though both
        // mean no autoset, so stored text can tell the two apart.
        AUTOSET_2_IDSTR[TAutoSet.as_NONE.ordinal()] = "none";
        AUTOSET_2_IDSTR[TAutoSet.as_AUTOSET.ordinal()] = "full";
        AUTOSET_2_IDSTR[TAutoSet.as_ONE_OK.ordinal()] = "oneOK";
        AUTOSET_2_IDSTR[TAutoSet.as_NEVER.ordinal()] = "never";
    }

}
