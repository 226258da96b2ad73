/*
 * Sets up this module in two steps. ComponentItems_initialization maps the short names
 * TCompNameItem and TPrphNameItem to their full class names in ClassRegistration. initializeModule
 * runs once under a static flag and initializes each module this one depends on. Those modules
 * include InspItms and Hw_Items, and both call back into initializeModule, so the flag is what
 * keeps the cycle from recursing. ComponentItems_initialization is never reached through
 * initializeModule and has to be invoked on its own.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.Cmpnts;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.components.CompntUtils;
import com.ralvelor.swtools.core.service.help.CPUindex;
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
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.Messgs;
import com.ralvelor.swtools.core.service.shared.SimpleSyntax;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Convert;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;

import mhc.runtime.pas.SYSTEM;

/**
 * Inspector Items of Components
 */
public class ComponentItems {
    /**
     * Item's symbols
     */
    static boolean BeanItems_loaded = false;
    /**
     * These are public string keys for other code; nothing in this class reads them.
     */
    public static @NonNull final String EVENT_NAME_ITEM_SYMBOL = "Name";
    public static @NonNull final String EVENT_PRIORITY_ITEM_SYMBOL = "Priority";

    /**
     * Binds each short type name to its fully qualified class in ClassRegistration, so that these
     * item types can be resolved from their short names.
     */
    public static void ComponentItems_initialization() {
        ClassRegistration.registerClass("TCompNameItem", "com.ralvelor.swtools.core.service.inspector.items.TCompNameItem");
        ClassRegistration.registerClass("TPrphNameItem", "com.ralvelor.swtools.core.service.inspector.items.TPrphNameItem");
    }

    public static void initializeModule() {
        if ( BeanItems_loaded ) { return; }
        // The flag is set before any dependency runs. When Hw_Items or InspItms call back into
        // this method further down the chain, the call returns at once instead of recursing
        // without end.
        BeanItems_loaded = true;
        SYSTEM.initializeModule();
        Classes.initializeModule();
        Utils.initializeModule();
        Utils_StrList.initializeModule();
        Utils_Console.initializeModule();
        Utils_StorageTxt.initializeModule();
        Insp.initializeModule();
        InspItms.initializeModule();
        Config.initializeModule();
        Cnfgrtns.initializeModule();
        Cmpnts.initializeModule();
        PEtypes.initializeModule();
        TPE_Sts.initializeModule();
        Utils_System.initializeModule();
        Beans.initializeModule();
        Hw_Items.initializeModule();
        SimpleSyntax.initializeModule();
        Messgs.initializeModule();
        Utils_Convert.initializeModule();
        ErrorAdapter.initializeModule();
        Project.initializeModule();
        CPUindex.initializeModule();
        SysUtils.initializeModule();
        Utils_Text.initializeModule();
        Utils_XML_Cnv.initializeModule();
        Utils_Files.initializeModule();
        CompntUtils.initializeModule();
        Names.initializeModule();
        Idea2Text.initializeModule();
    }

}
