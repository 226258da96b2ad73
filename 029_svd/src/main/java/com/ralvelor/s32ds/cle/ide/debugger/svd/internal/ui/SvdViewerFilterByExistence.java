/*
 * Restricts a viewer showing family, device and core descriptors to the families and devices that
 * have SVD data usable by the debuggers of one launch configuration. The constructor resolves this
 * once. It maps the launch ID to debugger IDs, then to the devices whose debugger conditions name
 * one of those debuggers, then to those devices' SVD descriptors. The matching device IDs and
 * first-family IDs are stored for filter to check each element against.
 */
package com.ralvelor.s32ds.cle.ide.debugger.svd.internal.ui;

import com.ralvelor.s32ds.cle.ide.debugger.registry.core.DebuggerLaunchConfigurationDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.DeviceCoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.cle.runtime.svd.registry.SvdDescriptor;
import com.ralvelor.s32ds.cle.runtime.svd.registry.core.SvdDescriptors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class SvdViewerFilterByExistence extends ViewerFilter {

  private final Collection<String> supportedFamilies = new ArrayList<>();

  private final Collection<String> supportedDevices = new ArrayList<>();

  public SvdViewerFilterByExistence(String launchId) {

    var svdDescriptors = getSvdDescriptors(launchId);

    svdDescriptors.forEach(descriptor -> {
      String deviceId = descriptor.getDeviceId();
      var families = DeviceDescriptors.getFamilyDescriptors(deviceId);
      // A device with no family descriptor adds neither its device nor any family; only the first
      // family listed counts.
      if (!families.isEmpty()) {
        var familyId = families.get(0).getId();
        // The contains checks keep both lists free of duplicates when several SVD descriptors
        // share a device or family.
        if (!supportedDevices.contains(deviceId)) {
          supportedDevices.add(deviceId);
        }
        if (!supportedFamilies.contains(familyId)) {
          supportedFamilies.add(familyId);
        }
      }
    });
  }

  @Override
  public Object[] filter(Viewer viewer, Object parent, Object[] elements) {
    List<Object> listResult = new ArrayList<>();

    for (var element : elements) {

      // Elements that are not family, device or core descriptors fall through all three checks and
      // are dropped.
      if (element instanceof FamilyDescriptor) {
        if (supportedFamilies.contains(((FamilyDescriptor) element).getId())) {
          listResult.add(element);
        }
      }

      if (element instanceof DeviceDescriptor) {
        if (supportedDevices.contains(((DeviceDescriptor) element).getId())) {
          listResult.add(element);
        }
      }

      // Cores are kept unconditionally, so an empty debugger set still lets every core through
      // while hiding all families and devices.
      if (element instanceof CoreDescriptor) {
        listResult.add(element);
      }
    }

    return listResult.toArray(new Object[listResult.size()]);
  }

  @Override
  public boolean select(Viewer viewer, Object parentElement, Object element) {
    // Accepts everything; the overridden filter above does its own matching and does not consult
    // this method.
    return true;
  }

  private static List<SvdDescriptor> getSvdDescriptors(String launchId) {
    var debuggersIds = getDebuggersIds(launchId);
    if (debuggersIds.isEmpty()) {
      return Collections.emptyList();
    }

    Collection<String> deviceIds = new HashSet<>();
    debuggersIds.forEach(debuggerId -> {
      DeviceDescriptors.getDeviceDescriptors().forEach(devDesc -> {

        var deviceId = devDesc.getId();
        var conditionDebuggerIds = DeviceCoreDebuggerDescriptors.getDebuggerByDeviceConditions(deviceId);
        if (conditionDebuggerIds.contains(debuggerId)) {

          if (!deviceIds.contains(deviceId)) {
            deviceIds.add(deviceId);
          }
        }
      });
    });

    // A blank support flag counts as supported; otherwise Boolean.parseBoolean accepts only "true"
    // ignoring case, so "false" or "yes" excludes the descriptor.
    return SvdDescriptors.getSvdDescriptors().stream()
        .filter(svdDescriptor -> deviceIds.contains(svdDescriptor.getDeviceId()))
        .filter(svdDescriptor -> svdDescriptor.getHasPeripheralRegistersSvdSupport().isBlank()
            || Boolean.parseBoolean(svdDescriptor.getHasPeripheralRegistersSvdSupport()))
        .collect(Collectors.toList());
  }

  private static Set<String> getDebuggersIds(String launchId) {
    return DebuggerLaunchConfigurationDescriptors.getDebuggerLaunchConfigurationRegistry()
        .getDebuggerLaunchConfigurationDescriptorsByLaunchId(launchId)
        .stream()
        .map(d -> d.getDebuggerId())
        .collect(Collectors.toSet());
  }
}
