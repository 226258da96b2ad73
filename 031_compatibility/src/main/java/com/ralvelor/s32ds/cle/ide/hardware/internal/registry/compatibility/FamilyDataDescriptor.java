/*
 * Wraps a family configuration element as a FamilyDescriptor and inherits the id, name and
 * description substitutions of CrossCoreDataDescriptor.
 */
package com.ralvelor.s32ds.cle.ide.hardware.internal.registry.compatibility;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class FamilyDataDescriptor extends CrossCoreDataDescriptor implements FamilyDescriptor {

  public FamilyDataDescriptor(IConfigurationElement element) {
    super(element);
  }

}
