/*
 * Views a processor element as a link from a family to a device, with the family side keyed to
 * familyId and the device side keyed to the element's id.
 */
package com.ralvelor.s32ds.cle.ide.hardware.internal.registry.compatibility;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDeviceDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class FamilyProcessorDataDescriptor extends ConfigurationElementDescriptor implements
    FamilyDeviceDescriptor {
  
  private static final String FAMILY_ID = "familyId";

  public FamilyProcessorDataDescriptor(IConfigurationElement element) {
    super(element);
    
    addSubstitution("sourceId", FAMILY_ID);
    addSubstitution("targetId", "id");
  }

  /**
   * Returns whatever the inherited getSourceId yields for the sourceId key, which the constructor
   * pairs with familyId.
   */
  public String getFamilyId() {
    return getSourceId();
  }

  public String getDeviceId() {
    return getTargetId();
  }

}
