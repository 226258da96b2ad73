/*
 * Fills the family registry from the hardware elements in two passes per element. Each family
 * under a families group becomes a FamilyDataDescriptor. Each processor under a processors group
 * becomes a FamilyProcessorDataDescriptor that links that processor to a family. Within one
 * hardware element all families are added before its processor links, but links from an earlier
 * hardware element can come before the families of a later one.
 */
package com.ralvelor.s32ds.cle.ide.hardware.internal.registry.compatibility;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyContributor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyRegistry;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

public class FamilyDataContributor implements FamilyContributor {
  
  @Override
  public void contribute(FamilyRegistry registry) {
    String familiesTag = CrossCoreContributors.TAG_FAMILIES;
    String processorsTag = CrossCoreContributors.TAG_PROCESSORS;
    
    String familyTag = "family";
    String processorTag = "processor";
    
    List<IConfigurationElement> hardwareElements = CrossCoreContributors.getHardwareElements();
    for (IConfigurationElement element : hardwareElements) {
      
      // getChildren returns an empty array when no child has the tag, so a hardware element
      // without families simply skips this pass.
      IConfigurationElement[] familiesElements = element.getChildren(familiesTag);
      for (IConfigurationElement familesElement : familiesElements) {
        IConfigurationElement[] familyElements = familesElement.getChildren(familyTag);
        for (IConfigurationElement familyElement : familyElements) {
          FamilyDescriptor descriptor = new FamilyDataDescriptor(familyElement);
          registry.addFamilyDescriptor(descriptor);
        }
      }
      
      // These are the same processor elements that ProcessorDataContributor turns into device
      // descriptors; here each one is read only for its familyId and its own id.
      IConfigurationElement[] processorsElements = element.getChildren(processorsTag);
      for (IConfigurationElement processosrElement : processorsElements) {
        IConfigurationElement[] processorElements = processosrElement.getChildren(processorTag);
        for (IConfigurationElement processorElement : processorElements) {
          FamilyDeviceDescriptor descriptor = new FamilyProcessorDataDescriptor(processorElement);
          registry.addFamilyDeviceDescriptor(descriptor);
        }
      }
      
    }
  }

}
