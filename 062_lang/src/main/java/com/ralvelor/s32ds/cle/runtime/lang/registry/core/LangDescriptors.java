/*
 * Static entry point to the language registry. Each method fetches the registry held by the
 * started activator and delegates to it. Calls therefore need the activator started and a registry
 * service found at start. Otherwise getInstance or getLangRegistry yields null and the call throws
 * NullPointerException.
 */
package com.ralvelor.s32ds.cle.runtime.lang.registry.core;

import com.ralvelor.s32ds.cle.runtime.lang.intrernal.registry.core.LangRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.lang.registry.HardwareLangDescriptor;
import com.ralvelor.s32ds.cle.runtime.lang.registry.LangDescriptor;
import com.ralvelor.s32ds.cle.runtime.lang.registry.LangRegistry;

import java.util.List;

public class LangDescriptors {
  private LangDescriptors() {
  }

  public static LangRegistry getLangRegistry() {
    return LangRegistryCoreActivator.getInstance().getLangRegistry();
  }

  public static void addLangDescriptor(LangDescriptor descriptor)  {
    getLangRegistry().addLangDescriptor(descriptor);
  }

  public static List<LangDescriptor> getLangDescriptors()  {
    return getLangRegistry().getLangDescriptors();
  }

  public static LangDescriptor getLangDescriptorById(String id) {
    return getLangRegistry().getLangDescriptor(id);
  }

  public static void removeLangDescriptor(LangDescriptor descriptor) {
    getLangRegistry().removeLangDescriptor(descriptor);
  }

  public static void addHardwareLangDescriptor(HardwareLangDescriptor descriptor)  {
    getLangRegistry().addHardwareLangDescriptor(descriptor);
  }

  public static List<HardwareLangDescriptor> getHardwareLangDescriptors()  {
    return getLangRegistry().getHardwareLangDescriptors();
  }

  /**
   * Scans the registry's hardware descriptors in list order and returns the first whose device id
   * equals the argument, or null when none matches. A null argument matches nothing, since
   * String.equals(null) is false.
   */
  public static HardwareLangDescriptor getHardwareLangDescriptorByDeviceId(String deviceId) {
    return getHardwareLangDescriptors().stream().filter(d -> d.getDeviceId().equals(deviceId)).findFirst().orElse(null);
  }

  /**
   * Same first-match scan as the device id lookup, keyed on the device core id instead.
   */
  public static HardwareLangDescriptor getHardwareLangDescriptorByDeviceCoreId(String deviceCoreId) {
    return getHardwareLangDescriptors().stream().filter(d -> d.getDeviceCoreId().equals(deviceCoreId)).findFirst().orElse(null);
  }

  /**
   * Same first-match scan, keyed on the core id; null when no descriptor matches.
   */
  public static HardwareLangDescriptor getHardwareLangDescriptorByCoreId(String coreId) {
    return getHardwareLangDescriptors().stream().filter(d -> d.getCoreId().equals(coreId)).findFirst().orElse(null);
  }

  public static void removeHardwareLangDescriptor(HardwareLangDescriptor descriptor) {
    getLangRegistry().removeHardwareLangDescriptor(descriptor);
  }
}
