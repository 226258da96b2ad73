/*
 * Groups bean-level helpers for components with a one-time module initializer. initializeModule
 * sets a static flag and then initializes each module this one depends on, in a fixed order;
 * repeated calls return at once. getBeanFromItem maps an inspector item to the component that owns
 * it, passing null through. A name helper strips the unsupported-component marker so callers get
 * the bare component name.
 */
package com.ralvelor.swtools.core.service.components;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.application.PE_API_constants;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.items.ComponentItems;
import com.ralvelor.swtools.core.service.inspector.items.CpuItems;
import com.ralvelor.swtools.core.service.inspector.items.Hw_Items;
import com.ralvelor.swtools.core.service.inspector.items.InspItms;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.ErrorAdapter;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.pe.Utils;
import com.ralvelor.swtools.core.service.project.ProjExt;
import com.ralvelor.swtools.core.service.project.Project;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.Messgs;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Convert;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_Mem;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.service.shared.Utils_Text;

import mhc.runtime.pas.SYSTEM;

public class Beans {
  public enum TChgInvalidated
  { chg_VALID,
    chg_INVALIDATED,
    chg_RUN_FROM_BEAN_CHCK
  };

  /**
   * Shared guard for initializeModule; once true, later calls do nothing.
   */
  static boolean Beans_loaded = false;
  public static final @NonNull String COMP_TYPE_TAG_BEAN = "Bean";

  /**
   * Index constant; neither it nor the bound below is read within this class.
   */
  public static final int COMP_LIST_ERR_ARR_PROPERTIES = 0;
  public static final int COMP_LIST_ERR_ARR_MAX = 3;

  /**
   * Delegates to the item's owner lookup; a null item yields null rather than an exception, so
   * callers must handle null either way.
   */
  public static @Nullable TCompnt getBeanFromItem(@Nullable TInspItem Itm)
  {
    if (Itm != null)
    {
      return Itm.getOwnerComponent();
    }
    return null;
  }

  /**
   * Returns the name that follows the unsupported-component marker; other names come back
   * unchanged. The marker is 25 characters long, so copying starts at 1-based position 26. For
   * example, "@ Unsupported Component @Foo" gives "Foo".
   */
  static @NonNull String createBean_getCompNameForUnsupported(@NonNull String CompName)
  {
    if (CompName.startsWith("@ Unsupported Component @"))
    {
      // strip the prefix (1-based copy from the character after it)
      return SYSTEM.Copy(CompName, "@ Unsupported Component @".length() + 1, CompName.length());
    };
    return CompName;
  }
  
  public static void initializeModule() 
  {
    // The flag is set before any dependency is initialized, so a dependency that calls back into
    // this method while it is still running returns here instead of recursing without end.
    if (Beans_loaded) return;
    Beans_loaded = true;
    // Dependencies are initialized in the order listed, starting with SYSTEM; moving a module
    // ahead of one it relies on could leave that module reading state that is not yet set up.
    SYSTEM.initializeModule();
    Classes.initializeModule();
    Utils.initializeModule();
    Utils_Text.initializeModule();
    Utils_StorageTxt.initializeModule();
    Utils_StrList.initializeModule();
    Utils_Console.initializeModule();
    Insp.initializeModule();
    InspItms.initializeModule();
    ComponentItems.initializeModule();
    PEtypes.initializeModule();
    TPE_Sts.initializeModule();
    Cnfgrtns.initializeModule();
    Cmpnts.initializeModule();
    CompClsReg.initializeModule();
    Utils_System.initializeModule();
    Project.initializeModule();
    ErrorAdapter.initializeModule();
    CpuItems.initializeModule();
    Hw_Items.initializeModule();
    SysUtils.initializeModule();
    Utils_Files.initializeModule();
    Utils_Mem.initializeModule();
    Utils_Convert.initializeModule();
    Messgs.initializeModule();
    CompntUtils.initializeModule();
    PE_API_constants.initializeModule();
    Config.initializeModule();
    Idea2Text.initializeModule();
    ProjExt.initializeModule();
  }
}
