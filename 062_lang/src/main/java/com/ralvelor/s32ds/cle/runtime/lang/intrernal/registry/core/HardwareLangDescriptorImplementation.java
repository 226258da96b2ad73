package com.ralvelor.s32ds.cle.runtime.lang.intrernal.registry.core;

import com.ralvelor.s32ds.cle.runtime.lang.registry.HardwareLangDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Default implementation of HardwareLangDescriptor based on extension point. 
 *
 */
public class HardwareLangDescriptorImplementation extends ConfigurationElementDescriptor implements HardwareLangDescriptor {

  /**
   * @param el
   *            - configuration element for which this descriptor is based on.
   */
  public HardwareLangDescriptorImplementation(IConfigurationElement el) {
    super(el);
    // Pairs the "id" key with the "langId" attribute, since this element carries no "id" attribute
    // of its own.
    addSubstitution("id", "langId");
  }

  /**
   * The attribute names read below are literals and must match the HARDWARE_* constants in
   * LangRegistryCore.
   */
  public String getLangId() {
    return getAttribute("langId");
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralvelor.s32ds.cle.runtime.lang.registry.HardwareLangDescriptor#getDeviceId()
   */
  @Override
  public String getDeviceId() {
    return getAttribute("deviceId");
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralvelor.s32ds.cle.runtime.lang.registry.HardwareLangDescriptor#getDeviceCoreId()
   */
  @Override
  public String getDeviceCoreId() {
    return getAttribute("deviceCoreId");
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralvelor.s32ds.cle.runtime.lang.registry.HardwareLangDescriptor#getCoreId()
   */
  @Override
  public String getCoreId() {
    return getAttribute("coreId");
  }
}
