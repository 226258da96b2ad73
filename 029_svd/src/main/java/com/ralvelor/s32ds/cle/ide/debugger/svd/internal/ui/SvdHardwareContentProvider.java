/*
 * Supplies the children of the hardware tree so that a device node lists only the cores that have
 * an SVD descriptor for that device. Every other element is passed to the base device/core
 * provider, which is built for the given debugger id.
 */
package com.ralvelor.s32ds.cle.ide.debugger.svd.internal.ui;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.CoreDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ui.tree.HardwareDeviceCoreContentProvider;
import com.ralvelor.s32ds.cle.runtime.svd.registry.core.SvdDescriptors;

import java.util.stream.Collectors;

public class SvdHardwareContentProvider extends HardwareDeviceCoreContentProvider {

  public SvdHardwareContentProvider(String debuggerId) {
    super(debuggerId);
  }

  @Override
  public Object[] getChildren(Object arg) {
    if (arg instanceof DeviceDescriptor) {
      // Each SVD descriptor of the device gives one core id, which is then resolved to its core
      // descriptor. If two descriptors name the same core, that core appears twice.
      return SvdDescriptors.getSvdDescriptorsByDeviceId(((DeviceDescriptor) arg).getId()).stream()
          .map(d -> d.getCoreId())
          .map(coreId -> CoreDescriptors.getCoreDescriptor(coreId))
          .collect(Collectors.toList())
          .toArray(new CoreDescriptor[0]);
    }

    return super.getChildren(arg);
  }
}
