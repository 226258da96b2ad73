/*
 * A tree filter that keeps an example when its device or its core is among the chosen hardware
 * descriptors, comparing descriptor ids. The viewer seeds the lists with all known devices and
 * cores and replaces them from the hardware dialog. The setters swap the lists wholesale and take
 * effect on the next viewer refresh.
 */
package com.ralvelor.s32ds.cle.ide.internal.ui.wizards.examples;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.CoreDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.ext.ide.examples.core.IExampleObject;
import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

import java.util.List;

public class ExamplesHardwareFilter extends ExamplesViewerAbstractFilter {

  private List<DeviceDescriptor> devices;
  private List<CoreDescriptor> cores;


  public ExamplesHardwareFilter(List<DeviceDescriptor> deviceIds, List<CoreDescriptor> coreIds) {
    this.devices = deviceIds;
    this.cores = coreIds;
  }

  public List<DeviceDescriptor> getDevices() {
    return devices;
  }

  public List<CoreDescriptor> getCores() {
    return cores;
  }

  public  void setDevices(List<DeviceDescriptor> deviceIds) {
    this.devices = deviceIds;
  }

  public  void setCores(List<CoreDescriptor> coreIds) {
    this.cores = coreIds;
  }

  @Override
  protected boolean isFilterApplicable() {
    return true;
  }

  @Override
  protected boolean select(IExampleObject exProject) {
    String projectDeviceId = exProject.getModelingComponent().getDeviceId();
    String projectCoreId = exProject.getModelingComponent().getCoreId();
    // Ids not found in the device or core registry are replaced before comparison, so they cannot
    // match a registered descriptor's id.
    String actualDeviceId =
        DeviceDescriptors.getDeviceDescriptor(projectDeviceId) != null ? projectDeviceId : ""; //$NON-NLS-1$
    String actualCoreId =
        CoreDescriptors.getCoreDescriptor(projectCoreId) != null ? projectCoreId : ""; //$NON-NLS-1$
    // Either match is enough: with device X selected and its core deselected, an example for X
    // still passes.
    if (devices.stream().map(EntityDescriptor::getId).anyMatch(id -> id.equals(actualDeviceId))
        || cores.stream().map(EntityDescriptor::getId).anyMatch(id -> id.equals(actualCoreId))) {
      return true;
    }
    return false;
  }
}
