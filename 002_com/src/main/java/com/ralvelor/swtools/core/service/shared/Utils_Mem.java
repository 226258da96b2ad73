/*
 * Frees the objects held next to the strings of a TStringList, then empties the list or also
 * destroys it. initializeModule runs once, guarded by a static flag, and starts the runtime units
 * these helpers call.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.TObject;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class Utils_Mem {

    static boolean Utils_Mem_loaded = false;

    /**
     * 
     * Clears passed TStringList and destroys all stored TObjects.
     * <p>
     */
    public static void clearStringsWithObjects(TStringList list) {
        int i = 0;
        TObject Tmp = null;

        if (list == null) {
            return;
        }
        try {
            i = list.count();
            // Walks the indices from count-1 down to 0, destroying each non-null object stored
            // next to a string.
            while (i > 0) {
                i--;
                if (list.getObject(i) != null) {

                    Tmp = (TObject) list.getObject(i);
                    SysUtils.DestroyNotNil(Tmp);
                    Tmp = null;
                }

            }
            // The list is cleared only after its objects are destroyed, so no entry is left
            // pointing at a freed object.
            list.clear();
        } catch (Exception e) {
            // Any failure while freeing is only logged, so the caller never sees an exception and
            // the list may be left partly freed.
            PEDebug.printStackTraceForDebug(e);
        }

    }

    /**
     * Clears and delete passed TStringList
     */
    public static void freeStringsWithObjects(@Nullable TStringList strList) {
        if (strList != null) {
            clearStringsWithObjects(strList);
            // The list itself is destroyed only after its objects have been freed by the clear
            // step.
            strList.Destroy();
        }
    }

    //
    // initialize the unit
    //
    public static void initializeModule() {
        if (Utils_Mem_loaded) {
            return;
        }
        Utils_Mem_loaded = true;

        // Declaration of used units______________________
        SYSTEM.initializeModule();
        Classes.initializeModule();
        Utils_System.initializeModule();
        SysUtils.initializeModule();
    }
}
