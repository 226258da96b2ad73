/*
 * Narrows a hardware tree of families and devices to those usable with the
 * "s32debuggerflashprogrammer" debugger. The constructor scans every registered device once and
 * checks two sources: a non-empty debugger configuration, or any device debugger descriptor naming
 * that debugger. Each match records the device id and its first family id. filter then keeps only
 * the FamilyDescriptor and DeviceDescriptor elements whose ids were recorded, and select accepts
 * everything, so filter alone makes the decision.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui.dialogs;

import com.ralvelor.s32ds.cle.runtime.debugger.registry.core.DebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.DeviceDebuggerDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.DeviceDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class DeviceViewerFilterByDebugger extends ViewerFilter {

    /**
     * Lists guarded by contains checks, so each id appears once; lookups are linear in the number
     * of ids.
     */
    private final Collection<String> supportedFamilies = new ArrayList<>();

    private final Collection<String> supportedDevices = new ArrayList<>();

    /**
     * Construct a devices viewer filter that keeps only the devices (and their families)
     * supported by the S32 Debugger flash programmer.
     * @param debuggerId debugger id (not used; the flash programmer debugger id is always applied)
     */
    public DeviceViewerFilterByDebugger(String debuggerId) {
        // The debuggerId argument is ignored; only the flash programmer id is ever checked.
        DeviceDescriptors.getDeviceDescriptors().forEach(devDesc -> {
            String deviceId = devDesc.getId();
            if (!DebuggerDescriptors.getDeviceDebuggerConfiguration(
                    "s32debuggerflashprogrammer", deviceId).isEmpty()) {
                if (!supportedDevices.contains(deviceId)) {
                    supportedDevices.add(deviceId);
                }
                // Only the first family of the device is recorded, and get(0) throws if the device
                // has no family.
                String familyId = DeviceDescriptors.getFamilyDescriptors(deviceId).get(0).getId();
                if (!supportedFamilies.contains(familyId)) {
                    supportedFamilies.add(familyId);
                }
            }

            // Second source: a device still qualifies when the configuration above is empty, as
            // long as any descriptor names the debugger.
            Collection<DeviceDebuggerDescriptor> devDebuggerDescriptors = DeviceDebuggerDescriptors
                    .getDeviceDebuggerDescriptors(deviceId);
            devDebuggerDescriptors.forEach(descriptor -> {
                if ("s32debuggerflashprogrammer"
                        .equals(descriptor.getDebuggerId())) {
                    if (!supportedDevices.contains(deviceId)) {
                        supportedDevices.add(deviceId);
                    }
                    String familyId = DeviceDescriptors.getFamilyDescriptors(deviceId).get(0).getId();
                    if (!supportedFamilies.contains(familyId)) {
                        supportedFamilies.add(familyId);
                    }
                }
            });

        });
    }

    @Override
    public Object[] filter(Viewer viewer, Object parent, Object[] elements) {
        List<Object> listResult = new ArrayList<>();
        for (Object element : elements) {
            // Elements of any other type are dropped, and kept elements stay in their input order.
            if ((element instanceof FamilyDescriptor) && supportedFamilies.contains(((FamilyDescriptor)element).getId())) {
                listResult.add(element);
            }
            if ((element instanceof DeviceDescriptor) && supportedDevices.contains(((DeviceDescriptor)element).getId())) {
                listResult.add(element);
            }
        }
        return listResult.toArray(new Object[listResult.size()]);
    }

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        // Returning true here leaves all narrowing to the overridden filter.
        return true;
    }

}
