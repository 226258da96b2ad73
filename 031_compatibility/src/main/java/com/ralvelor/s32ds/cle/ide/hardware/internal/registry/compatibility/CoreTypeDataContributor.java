/*
 * Fills the core registry with one descriptor for each coreKind element. It finds them under the
 * coreKinds children of every hardware element that CrossCoreContributors returns, walking three
 * nesting levels in the order the elements are returned.
 */
package com.ralvelor.s32ds.cle.ide.hardware.internal.registry.compatibility;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreContributor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreRegistry;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

public class CoreTypeDataContributor implements CoreContributor {
  
  @Override
  public void contribute(CoreRegistry registry) {
    String coreKindsTag = CrossCoreContributors.TAG_CORE_KINDS;
    String coreTag = "coreKind";
    
    // Each hardware element may hold several coreKinds groups, and each group several coreKind
    // entries; a group without such children adds nothing.
    List<IConfigurationElement> hardwareElements = CrossCoreContributors.getHardwareElements();
    for (IConfigurationElement element : hardwareElements) {
      IConfigurationElement[] coreKindsElements = element.getChildren(coreKindsTag);
      for (IConfigurationElement coreKindsElement : coreKindsElements) {
        IConfigurationElement[] coreElements = coreKindsElement.getChildren(coreTag);
        for (IConfigurationElement coreElement : coreElements) {
          CoreDescriptor descriptor = new CoreTypeDataDescriptor(coreElement);
          registry.addCoreDescriptor(descriptor);
        }
      }  
    }
  }

}
