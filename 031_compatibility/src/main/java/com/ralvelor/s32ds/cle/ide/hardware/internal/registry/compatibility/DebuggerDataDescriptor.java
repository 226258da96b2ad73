/*
 * Wraps a debugger configuration element as a DebuggerDescriptor and inherits the id, name and
 * description substitutions of CrossCoreDataDescriptor.
 */
package com.ralvelor.s32ds.cle.ide.hardware.internal.registry.compatibility;

import com.ralvelor.s32ds.cle.runtime.debugger.registry.DebuggerDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class DebuggerDataDescriptor extends CrossCoreDataDescriptor implements DebuggerDescriptor {

  public DebuggerDataDescriptor(IConfigurationElement element) {
    super(element);
  }

}
