/*
 * Describes one core of a processor, taking the core type from coreTypeId and the boot setting
 * from autoStart. The id of the owning processor is passed in by the contributor that walks that
 * processor's children.
 */
package com.ralvelor.s32ds.cle.ide.hardware.internal.registry.compatibility;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class ProcessorCoreDataDescriptor extends ConfigurationElementDescriptor implements
    DeviceCoreDescriptor {

  private static final String CORE_TYPE_ID = "coreTypeId";
  private static final String AUTO_START = "autoStart";
  
  
  private final String processorId;
  
  public ProcessorCoreDataDescriptor(IConfigurationElement element, String processorId) {
    super(element);
    
    this.processorId = processorId;
    
    addSubstitution("targetId", CORE_TYPE_ID);
  }

  /**
   * Goes through the overridden getSourceId, so the device id is the processorId given to the
   * constructor, which may be null.
   */
  @Override
  public String getDeviceId() {
    return getSourceId();
  }
  
  @Override
  public String getSourceId() {
    return processorId;
  }
  
  @Override
  public String getCoreId() {
    return getTargetId();
  }

  /**
   * Returns the raw autoStart value as read by getAttribute, without parsing it.
   */
  @Override
  public String getBoot() {
    return getAttribute(AUTO_START);
  }

}
