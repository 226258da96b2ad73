/*
 * Adapts a coreKind configuration element as a CoreDescriptor and reuses the id, name and
 * description substitutions that CrossCoreDataDescriptor registers.
 */
package com.ralvelor.s32ds.cle.ide.hardware.internal.registry.compatibility;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class CoreTypeDataDescriptor extends CrossCoreDataDescriptor implements CoreDescriptor {

  public CoreTypeDataDescriptor(IConfigurationElement element) {
    super(element);
  }

}
