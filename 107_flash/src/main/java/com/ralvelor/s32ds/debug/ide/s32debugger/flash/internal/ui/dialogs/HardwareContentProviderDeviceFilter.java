/*
 * Supplies a hardware tree in which devices are always leaves. getChildren returns an empty array
 * for a DeviceDescriptor and defers to the base provider otherwise. hasChildren is true only for a
 * family that has registered devices, and getSelectionType names DeviceDescriptor as the
 * selectable type.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui.dialogs;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.FamilyDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ui.tree.HardwareDeviceContentProvider;

import java.util.List;

public class HardwareContentProviderDeviceFilter extends HardwareDeviceContentProvider {

    /**
     * Create a new hardware tree content provider
     */
    public HardwareContentProviderDeviceFilter() {
        super();
    }

    /**
     * Hands debuggerId to the base provider unchanged.
     */
    public HardwareContentProviderDeviceFilter(String debuggerId) {
        super(debuggerId);
    }

    @Override
    public Object[] getChildren(Object arg) {
        if(arg instanceof DeviceDescriptor) {
            return new Object[0];
        }else {
            return super.getChildren(arg);
        }
    }

    public Class<?> getSelectionType() {
        return DeviceDescriptor.class;
    }

    public boolean hasChildren(Object element) {
        if (element instanceof FamilyDescriptor) {
            FamilyDescriptor fmlDescriptor = (FamilyDescriptor) element;
            // Asks the registry by family id rather than calling getChildren, so the answer does
            // not depend on any viewer filter.
            List<DeviceDescriptor> deviceDescriptors = FamilyDescriptors.getDeviceDescriptors(fmlDescriptor.getId());
            return !deviceDescriptors.isEmpty();
        }
        // Devices and any other element report no children.
        return false;
    }

}
