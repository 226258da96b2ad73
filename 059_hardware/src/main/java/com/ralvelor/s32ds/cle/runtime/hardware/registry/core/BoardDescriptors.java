/*
 * Static helpers that answer board-centred questions by walking the hardware registries held by
 * the activator singleton. A board links to devices through board-device records. Devices link to
 * cores through device-core records and to families through family-device records. Each query
 * follows those links by id, gathers the ids into a set to merge duplicates, then resolves each id
 * to its descriptor in the owning registry. Ids without a registered descriptor are skipped, so a
 * result can be shorter than the number of links. getBoardLabel builds on getFamilyDescriptors to
 * prefix a board name with its family when that family is unambiguous.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.registry.core;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreMessages;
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
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.osgi.util.NLS;

public class BoardDescriptors {

    // ******************************************************************
    // * Board Registry facilitator methods
    // ******************************************************************
    public static BoardRegistry getBoardRegistry() {
        // The registry is fetched from the activator on every call rather than held in a field, so
        // each call sees whatever registry the activator currently returns.
        return HardwareRegistryCoreActivator.getDefault().getBoardRegistry();
    }

    // ******************************************************************
    // * Board facilitator methods
    // ******************************************************************
    public static List<BoardDescriptor> getBoardDescriptors() {
        // The registry's list is returned directly, so its ordering is whatever the board registry
        // uses.
        BoardRegistry boardRegistry = HardwareRegistryCoreActivator.getDefault().getBoardRegistry();
        return boardRegistry.getBoardDescriptors();
    }
    
    public static BoardDescriptor getBoardDescriptor(String boardId) {
        BoardRegistry boardRegistry = HardwareRegistryCoreActivator.getDefault().getBoardRegistry();
        return boardRegistry.getBoardDescriptor(boardId);
    }

    /**
     * Collects the distinct cores used by any device on the board. Board-device records give
     * device ids, device-core records give core ids, and the core registry resolves each id.
     * Because coreIds is a HashSet, the returned order is unrelated to device order. For example,
     * two devices that both use core X yield X once, at an unspecified position.
     */
    public static List<CoreDescriptor> getCoreDescriptors(String boardId) {
        BoardRegistry boardRegistry = HardwareRegistryCoreActivator.getDefault().getBoardRegistry();
        List<CoreDescriptor> result = new ArrayList<>();
        List<BoardDeviceDescriptor> boardDevices = boardRegistry.getBoardDeviceDescriptorsByBoardId(boardId);
        DeviceRegistry deviceRegistry = HardwareRegistryCoreActivator.getDefault().getDeviceRegistry();
        Set<String> coreIds = new HashSet<>();
        for (BoardDeviceDescriptor boardDevice : boardDevices) {
            String deviceId = boardDevice.getDeviceId();
            List<DeviceCoreDescriptor> deviceCoreDescriptors = deviceRegistry.getDeviceCoreDescriptorsByDeviceId(deviceId);
            for (DeviceCoreDescriptor deviceCoreDescriptor : deviceCoreDescriptors) {
                String coreId = deviceCoreDescriptor.getCoreId();
                coreIds.add(coreId);
            }
        }
        CoreRegistry coreRegistry = HardwareRegistryCoreActivator.getDefault().getCoreRegistry();
        for (String coreId : coreIds) {
            CoreDescriptor coreDescriptor = coreRegistry.getCoreDescriptor(coreId);
            // A core id with no registered descriptor is dropped rather than added as null.
            if (coreDescriptor == null) {
                continue;
            }
            result.add(coreDescriptor);
        }
        return result;
    }

    /**
     * Devices are resolved in board-device order with no deduplication, so a device listed twice
     * on the board appears twice in the result.
     */
    public static List<DeviceDescriptor> getDeviceDescriptors(String boardId) {
        BoardRegistry boardRegistry = HardwareRegistryCoreActivator.getDefault().getBoardRegistry();
        List<BoardDeviceDescriptor> boardDevices = boardRegistry.getBoardDeviceDescriptorsByBoardId(boardId);
        DeviceRegistry deviceRegistry = HardwareRegistryCoreActivator.getDefault().getDeviceRegistry();
        List<DeviceDescriptor> result = new ArrayList<>();
        for (BoardDeviceDescriptor boardDevice : boardDevices) {
            DeviceDescriptor deviceDescriptor = deviceRegistry.getDeviceDescriptor(boardDevice.getDeviceId());
            if (deviceDescriptor == null) {
                continue;
            }
            result.add(deviceDescriptor);
        }
        return result;
    }

    /**
     * Walks board, then devices, then family-device links, then families. LinkedHashSets keep
     * first-seen order at each step and merge duplicates, so a family shared by three of the
     * board's devices is returned once, placed by its first device.
     */
    public static List<FamilyDescriptor> getFamilyDescriptors(String boardId) {
        BoardRegistry boardRegistry = HardwareRegistryCoreActivator.getDefault().getBoardRegistry();
        List<BoardDeviceDescriptor> boardDevices = boardRegistry.getBoardDeviceDescriptorsByBoardId(boardId);
        Set<String> deviceIds = new LinkedHashSet<>();
        for(BoardDeviceDescriptor boardDeviceDescriptor : boardDevices) {
        	deviceIds.add(boardDeviceDescriptor.getDeviceId());
        }
        FamilyRegistry familyRegistry = HardwareRegistryCoreActivator.getDefault().getFamilyRegistry();
        List<FamilyDeviceDescriptor> familyDevices = new ArrayList<>();
        for(String deviceId : deviceIds) {
        	familyDevices.addAll(familyRegistry.getFamilyDeviceDescriptorsByDeviceId(deviceId));
        }
        Set<String> familyIds = new LinkedHashSet<>();
        for(FamilyDeviceDescriptor familyDeviceDescriptor : familyDevices) {
        	familyIds.add(familyDeviceDescriptor.getFamilyId());
        }
        List<FamilyDescriptor> familyDescriptors = new ArrayList<>();
        for(String familyId : familyIds) {
        	FamilyDescriptor familyDescriptor = familyRegistry.getFamilyDescriptor(familyId);
        	if(familyDescriptor != null) {
        		familyDescriptors.add(familyDescriptor);
        	}
        }
        return familyDescriptors;
    }

	/**
	 * Returns null for a null board. When the board's devices fall in exactly one family, the
	 * label combines the family name and the board name through the localized message template.
	 * With zero families or more than one, no single family can be named, so the bare board name
	 * is returned.
	 */
	public static String getBoardLabel(BoardDescriptor boardDescriptor) {
		if(boardDescriptor == null) {
			return null;
		}
		List<FamilyDescriptor> familyDescriptors = getFamilyDescriptors(boardDescriptor.getId());
		if(familyDescriptors.size() == 1) {
			FamilyDescriptor familyDescriptor = familyDescriptors.get(0); 
			return NLS.bind(HardwareRegistryCoreMessages.BoardDescriptors_family_board_label, familyDescriptor.getName(), boardDescriptor.getName());
		}else {
			return boardDescriptor.getName();
		}
	}

}
