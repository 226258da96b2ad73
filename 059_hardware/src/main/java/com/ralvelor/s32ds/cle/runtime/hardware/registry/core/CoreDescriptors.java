/*
 * Static helpers that answer core-centred questions by walking the same registries as the board
 * helpers, but in the other direction, starting from device-core records that name a core. Each
 * reverse lookup first gathers the devices using the core into an insertion-ordered set. It then
 * follows board-device or family-device links from those devices, merging duplicate ids and
 * resolving each one to its descriptor. getBootCoreName and getCoreLabel instead read attributes
 * of a single device-core record or core descriptor.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.registry.core;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.BoardDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.BoardDeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.BoardRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyRegistry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CoreDescriptors {
    
    /**
     * The registry is fetched from the activator on each call, not cached.
     */
    static public CoreRegistry getCoreRegistry() {
        return HardwareRegistryCoreActivator.getDefault().getCoreRegistry();
    }

    static public List<CoreDescriptor> getCoreDescriptors() {
        CoreRegistry coreRegistry = HardwareRegistryCoreActivator.getDefault().getCoreRegistry();
        return coreRegistry.getCoreDescriptors();
    }
    
    static public CoreDescriptor getCoreDescriptor(String coreId) {
        CoreRegistry coreRegistry = HardwareRegistryCoreActivator.getDefault().getCoreRegistry();
        return coreRegistry.getCoreDescriptor(coreId);
    }

    /**
     * Follows core to devices to boards. A board carrying several devices that share the core is
     * listed once, positioned by the first device through which it was found.
     */
    static public List<BoardDescriptor> getBoardDescriptors(String coreId) {
        // first get devices that use the core id
        DeviceRegistry deviceRegistry = HardwareRegistryCoreActivator.getDefault().getDeviceRegistry();
        List<DeviceCoreDescriptor> deviceCoreDescriptors = deviceRegistry.getDeviceCoreDescriptorsByCoreId(coreId);
        // The LinkedHashSet merges devices that reach the core through more than one device-core
        // record and keeps their first-seen order for the board walk below.
        Set<String> deviceIds = new LinkedHashSet<>();
        for (DeviceCoreDescriptor deviceCoreDescriptor : deviceCoreDescriptors) {
            String deviceId = deviceCoreDescriptor.getDeviceId();
            deviceIds.add(deviceId);
        }
        BoardRegistry boardRegistry = HardwareRegistryCoreActivator.getDefault().getBoardRegistry();
        Set<String> boardIds = new LinkedHashSet<>();
        for (String deviceId : deviceIds) {
            List<BoardDeviceDescriptor> boardDeviceDescriptors = boardRegistry.getBoardDeviceDescriptorsByDeviceId(deviceId);
            for (BoardDeviceDescriptor boardDeviceDescriptor : boardDeviceDescriptors) {
                String boardId = boardDeviceDescriptor.getBoardId();
                boardIds.add(boardId);
            }
        }
        List<BoardDescriptor> boardDescriptors = new ArrayList<>();
        for (String boardId : boardIds) {
            BoardDescriptor boardDescriptor = boardRegistry.getBoardDescriptor(boardId);
            boardDescriptors.add(boardDescriptor);
        }
        return boardDescriptors;
    }

    /**
     * Returns each distinct device that has a device-core record for the core, in first-seen
     * order. Device ids with no registered descriptor are skipped.
     */
    static public List<DeviceDescriptor> getDeviceDescriptors(String coreId) {
        // first get devices that use the core id
        DeviceRegistry deviceRegistry = HardwareRegistryCoreActivator.getDefault().getDeviceRegistry();
        List<DeviceCoreDescriptor> deviceCoreDescriptors = deviceRegistry.getDeviceCoreDescriptorsByCoreId(coreId);
        Set<String> deviceIds = new LinkedHashSet<>();
        for (DeviceCoreDescriptor deviceCoreDescriptor : deviceCoreDescriptors) {
            String deviceId = deviceCoreDescriptor.getDeviceId();
            deviceIds.add(deviceId);
        }
        List<DeviceDescriptor> deviceDescriptors = new ArrayList<>();
        for (String deviceId : deviceIds) {
            DeviceDescriptor deviceDescriptor = deviceRegistry.getDeviceDescriptor(deviceId);
            if (deviceDescriptor == null) {
                continue;
            }
            deviceDescriptors.add(deviceDescriptor);
        }
        return deviceDescriptors;
    }

    /**
     * Follows core to devices to families, and a family containing several devices that use the
     * core appears once. Example: devices A and B both use the core, A is in family F, and B is in
     * F and G; the result is [F, G].
     */
    static public List<FamilyDescriptor> getFamilyDescriptors(String coreId) {
        // first get devices that use the core id
        DeviceRegistry deviceRegistry = HardwareRegistryCoreActivator.getDefault().getDeviceRegistry();
        List<DeviceCoreDescriptor> deviceCoreDescriptors = deviceRegistry.getDeviceCoreDescriptorsByCoreId(coreId);
        Set<String> deviceIds = new LinkedHashSet<>();
        for (DeviceCoreDescriptor deviceCoreDescriptor : deviceCoreDescriptors) {
            String deviceId = deviceCoreDescriptor.getDeviceId();
            deviceIds.add(deviceId);
        }
        FamilyRegistry familyRegistry = HardwareRegistryCoreActivator.getDefault().getFamilyRegistry();
        Set<String> familyIds = new LinkedHashSet<>();
        for (String deviceId : deviceIds) {
            List<FamilyDeviceDescriptor> boardDeviceDescriptors = familyRegistry.getFamilyDeviceDescriptorsByDeviceId(deviceId);
            for (FamilyDeviceDescriptor boardDeviceDescriptor : boardDeviceDescriptors) {
                String familyId = boardDeviceDescriptor.getFamilyId();
                familyIds.add(familyId);
            }
        }
        List<FamilyDescriptor> familyDescriptors = new ArrayList<>();
        // The loop variable holds family ids gathered above, each looked up in the family
        // registry.
        for (String boardId : familyIds) {
            FamilyDescriptor familyDescriptor = familyRegistry.getFamilyDescriptor(boardId);
            familyDescriptors.add(familyDescriptor);
        }
        return familyDescriptors;
    }

    /**
     * Takes a device-core id, not a core id. Returns the record's name only when its boot
     * attribute reads as true. A missing record, a null or empty attribute, or any other value
     * gives the empty string rather than null.
     */
    public static String getBootCoreName(String deviceCoreId) {
        DeviceRegistry deviceRegistry = HardwareRegistryCoreActivator.getDefault().getDeviceRegistry();
        DeviceCoreDescriptor deviceCoreDescriptor = deviceRegistry.getDeviceCoreDescriptor(deviceCoreId);
        if(deviceCoreDescriptor == null) {
            return "";
        }
        String bootCore = deviceCoreDescriptor.getBoot();
        // Boolean.parseBoolean accepts "true" in any letter case, so "TRUE" yields the name while
        // "yes" or "1" yields "".
        if (bootCore != null && !bootCore.isEmpty() && Boolean.parseBoolean(bootCore)) {
            return deviceCoreDescriptor.getName();
        } else {
            return "";
        }
    }

    /**
     * Unlike getBoardLabel, no family prefix is added: a null descriptor gives null, and otherwise
     * the core's own name is returned.
     */
    public static String getCoreLabel(CoreDescriptor coreDescriptor) {
        if(coreDescriptor == null) {
            return null;
        }
        return coreDescriptor.getName();
    }
}
