/*
 * Base class for descriptors whose element exposes id, name and description; each of these keys is
 * registered as a substitution under the same name.
 */
package com.ralvelor.s32ds.cle.ide.hardware.internal.registry.compatibility;

import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class CrossCoreDataDescriptor extends ConfigurationElementDescriptor {
  
  public CrossCoreDataDescriptor(IConfigurationElement element) {
    super(element);
    
    addSubstitution("id", "id");
    addSubstitution("name", "name");
    addSubstitution("description", "description");
  }

}
