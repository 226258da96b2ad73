/*
 * Adds one DebuggerDataDescriptor to the debugger registry for each debugger element of the
 * Debugger extension point, in the order CrossCoreContributors returns them.
 */
package com.ralvelor.s32ds.cle.ide.hardware.internal.registry.compatibility;

import com.ralvelor.s32ds.cle.runtime.debugger.registry.DebuggerContributor;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.DebuggerDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.DebuggerRegistry;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

public class DebuggerDataContributor implements DebuggerContributor {
  
  @Override
  public void contribute(DebuggerRegistry registry) {
    // Only debugger elements are read; debuggerSet elements of the same extension point are left
    // untouched here.
    List<IConfigurationElement> debuggerElements = CrossCoreContributors.getDebuggerElements();
    for (IConfigurationElement element : debuggerElements) {
      DebuggerDescriptor descriptor = new DebuggerDataDescriptor(element);
      registry.addDebuggerDescriptor(descriptor);
    }
  }

}
