/*
 * Narrows the hardware device-core tree to cores that are not reserved. getChildren takes the
 * children produced by the parent content provider and drops each DeviceCoreDescriptor whose ID
 * appears among the core IDs in the hardware reservation registry. Elements of any other type pass
 * through unchanged, and the elements that remain keep their original order.
 */
package com.ralvelor.s32ds.cle.cdt.ui.internal.imports;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ui.tree.HardwareDeviceCoreContentProvider;
import com.ralvelor.s32ds.cle.runtime.hardware.reservation.registry.HardwareReservationCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.reservation.registry.HardwareReservationRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.reservation.registry.core.HardwareReservationDescriptors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Class used to remove the reserved device cores from the hardware tree.
 */
public class HardwareContentFilter extends HardwareDeviceCoreContentProvider {

    /*
     * (non-Javadoc)
     * @see com.ralvelor.s32ds.cle.runtime.hardware.registry.ui.tree.HardwareDeviceCoreContentProvider#getChildren(java.lang.Object)
     */
    @Override
    public Object[] getChildren(Object parentElement) {
        List<Object> resultList = new ArrayList<>();
        Object[] result = super.getChildren(parentElement);
        // The reserved IDs are read on every call, so a reservation that changes between calls is
        // reflected the next time the tree asks for children.
        Set<String> reservedDeviceCores = getReservedDeviceCores();
        Stream.of(result).forEach(element -> {
            if (element instanceof DeviceCoreDescriptor) {
                DeviceCoreDescriptor descriptor = (DeviceCoreDescriptor) element;
                if (!reservedDeviceCores.contains(descriptor.getId())) {
                    resultList.add(descriptor);
                }
            }else {
                // Anything that is not a DeviceCoreDescriptor is kept as is, so this filter only
                // ever removes device-core entries.
                resultList.add(element);
            }
        });
        return resultList.toArray();
    }

    /**
     * @return the collection of IDs for the reserved device cores
     */
    public Set<String> getReservedDeviceCores(){
        HardwareReservationRegistry hardwareReservationRegistry = HardwareReservationDescriptors.getHardwareReservationRegistry();
        // Without a registry nothing counts as reserved, and getChildren returns the parent's
        // children unfiltered.
        if (hardwareReservationRegistry == null) {
            return Collections.emptySet();
        }
        // Duplicate reservation IDs collapse into a single entry of the set.
        return hardwareReservationRegistry.getHardwareReservationCoreDescriptors().stream().map(HardwareReservationCoreDescriptor::getId).collect(Collectors.toSet());
    }
}
