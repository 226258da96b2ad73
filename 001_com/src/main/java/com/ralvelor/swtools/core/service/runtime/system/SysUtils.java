/*
 * Provides a null-tolerant destroy helper that dispatches on runtime type, locale-independent
 * upper-casing, file attribute bit flags, and a module initializer guarded by a static flag. The
 * flag is set before SYSTEM and Utils_System are initialized, so a nested call returns at once.
 */
package com.ralvelor.swtools.core.service.runtime.system;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;

import java.util.Locale;

import mhc.runtime.pas.SYSTEM;

public class SysUtils {
    static boolean SysUtils_loaded = false;
    public static final int faReadOnly = 0x00000001;
    public static final int faHidden = 0x00000002;
    public static final int faDirectory = 0x00000010;
    /**
     * Bits 0 to 5 are set, covering faReadOnly, faHidden and faDirectory (together 0x13) plus
     * three more low bits.
     */
    public static final int faAnyFile = 0x0000003f;
    
    
    //------------------------------------------------------------------------------------------------
    /**
     * Cleanup data structures
     * 
     * delphi class: class TObject
     * 
     * @param obj
     */
    public static void DestroyNotNil(Object obj) {
        // Null is ignored; TObject is tested first, so any object that is a TObject takes that
        // branch even if it would also match a later type.
        if (obj != null) {
            if (obj instanceof TObject) {
                TObject data = (TObject)obj;
                data.Destroy();
            } else if (obj instanceof TStringList) {
                TStringList data = (TStringList)obj;
                data.Destroy();
            } else if (obj instanceof TObjectList) {
                TObjectList data = (TObjectList)obj;
                data.Destroy();
            } else if (obj instanceof TInspItem) {
                TInspItem data = (TInspItem)obj;
                data.Destroy();
            } else if (obj instanceof TProject) {
                TProject data = (TProject)obj;
                data.Destroy();
            } else if (obj instanceof TInspList) {
                TInspList data = (TInspList)obj;
                data.Destroy();
            } else {
                // An unlisted type fails the assertion only when assertions are enabled; otherwise
                // nothing is destroyed.
                assert(false);
            }   
        }
    }
    

    public static @NonNull String UpperCase( @NonNull String S) {
        // A fixed locale keeps the result independent of the default one, e.g. 'i' maps to 'I'
        // even under a Turkish default.
        return S.toUpperCase(Locale.ENGLISH);
    }
    
    

    static public void initializeModule() {
        if (SysUtils_loaded) return;
        SysUtils_loaded = true;
        SYSTEM.initializeModule();
        Utils_System.initializeModule();
    }

    

}
