/*
 * Wraps a processor configuration element as a DeviceDescriptor and inherits the id, name and
 * description substitutions of CrossCoreDataDescriptor.
 */
package com.ralvelor.s32ds.cle.ide.hardware.internal.registry.compatibility;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class ProcessorDataDescriptor extends CrossCoreDataDescriptor implements DeviceDescriptor {

  public ProcessorDataDescriptor(IConfigurationElement element) {
    super(element);
  }

}
