/*
 * Holds the namespace, extension point and element tag names of the cross core extension data. It
 * fetches the top level hardware, debugger and debuggerSet elements through Extensions, and the
 * contributors in this package iterate the lists it returns.
 */
package com.ralvelor.s32ds.cle.ide.hardware.internal.registry.compatibility;

import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

public class CrossCoreContributors {
  public static final String NS_CROSS_CORE = "com.elnerix.s32ds.cross.core";
  
  public static final String EP_HARDWARE = "Hardware";
  
  public static final String TAG_HARDWARE = "hardware";
  /**
   * The families, coreKinds, processors and cores tags are not queried here; contributors pass
   * them to getChildren to descend from a hardware or processor element.
   */
  public static final String TAG_FAMILIES = "families";
  public static final String TAG_CORE_KINDS = "coreKinds";
  public static final String TAG_PROCESSORS = "processors";
  public static final String TAG_CORES = "cores";
  
  public static final String EP_DEBUGGER = "Debugger";
  
  public static final String TAG_DEBUGGER = "debugger";
  public static final String TAG_DEBUGGER_SET = "debuggerSet";
  
  public static List<IConfigurationElement> getHardwareElements(){
    return Extensions.getConfigrationElements(NS_CROSS_CORE, EP_HARDWARE, TAG_HARDWARE);
  }
  
  public static List<IConfigurationElement> getDebuggerElements(){
    return Extensions.getConfigrationElements(NS_CROSS_CORE, EP_DEBUGGER, TAG_DEBUGGER);
  }
  
  public static List<IConfigurationElement> getDebuggerSetElements(){
    return Extensions.getConfigrationElements(NS_CROSS_CORE, EP_DEBUGGER, TAG_DEBUGGER_SET);
  }
}
