/*
 * Registers each processor under the processors groups of every hardware element as a device. It
 * then registers each core nested under that processor's cores groups as a device core tied to it.
 * The processor id read from its descriptor is the only link between the two, so each core carries
 * the id of the processor whose loop created it.
 */
package com.ralvelor.s32ds.cle.ide.hardware.internal.registry.compatibility;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceContributor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceRegistry;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

public class ProcessorDataContributor implements DeviceContributor {
  
  @Override
  public void contribute(DeviceRegistry registry) {
    String processorsTag = CrossCoreContributors.TAG_PROCESSORS;
    String processorTag = "processor";
    
    String coresTag = CrossCoreContributors.TAG_CORES;
    String coreTag = "core";
    
    List<IConfigurationElement> hardwareElements = CrossCoreContributors.getHardwareElements();
    for (IConfigurationElement element : hardwareElements) {
      IConfigurationElement[] processosrElements = element.getChildren(processorsTag);
      for (IConfigurationElement processosrElement : processosrElements) {
        IConfigurationElement[] processorElements = processosrElement.getChildren(processorTag);
        for (IConfigurationElement processorElement : processorElements) {
          DeviceDescriptor descriptor = new ProcessorDataDescriptor(processorElement);
          registry.addDeviceDescriptor(descriptor);
          
          // The id is read after the device is built so the cores can be tied to it. For example,
          // a processor with id X and two core children gives one device and two cores whose
          // getDeviceId both return X.
          String id = descriptor.getId();
          IConfigurationElement[] coresElements = processorElement.getChildren(coresTag);
          for (IConfigurationElement coresElement : coresElements) {
            IConfigurationElement[] coreElements = coresElement.getChildren(coreTag);
            for (IConfigurationElement coreElement : coreElements) {
              ProcessorCoreDataDescriptor core = new ProcessorCoreDataDescriptor(coreElement, id);
              registry.addDeviceCoreDescriptor(core);
            }
          }
          
        }
      }
      
    }
  }

}
