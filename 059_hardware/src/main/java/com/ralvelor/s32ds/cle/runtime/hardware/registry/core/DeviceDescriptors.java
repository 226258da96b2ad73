package com.ralvelor.s32ds.cle.runtime.hardware.registry.core;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreMessages;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.BoardDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.BoardDeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.BoardRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ClusterDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashAlgorithmDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.osgi.util.NLS;

/**
 * Granting access to Device related registries and descriptors information.
 * 
 * @see DeviceRegistry
 */
public class DeviceDescriptors {
	
	/**
	 * Returns the Device Registry.
	 * @return Device Registry
	 */
	public static DeviceRegistry getDeviceRegistry() {
		// The registry is fetched from the activator on every call and never cached in this class.
		return HardwareRegistryCoreActivator.getDefault().getDeviceRegistry();
	}	
	
	/**
	 * Returns list of DeviceDescriptor
	 * @return List of DeviceDescriptor
	 */
	public static List<DeviceDescriptor> getDeviceDescriptors() {	
		DeviceRegistry deviceRegistry = HardwareRegistryCoreActivator.getDefault().getDeviceRegistry();
		return deviceRegistry.getDeviceDescriptors();
	}
	
	/**
	 * Returns Device Descriptor based on the id.
	 * @return Device Descriptor
	 */
	public static DeviceDescriptor getDeviceDescriptor(String deviceId) {
		DeviceRegistry deviceRegistry = HardwareRegistryCoreActivator.getDefault().getDeviceRegistry();
		return deviceRegistry.getDeviceDescriptor(deviceId);
	}
	
	/**
	 * Returns list of device core descriptors.
	 * @return List of DeviceCoreDescriptor
	 */
	public static List<DeviceCoreDescriptor> getDeviceCoreDescriptors() {
		DeviceRegistry deviceRegistry = HardwareRegistryCoreActivator.getDefault().getDeviceRegistry();
		return deviceRegistry.getDeviceCoreDescriptors();
	}
	
	/**
	 * @param deviceCoreId
	 * @return Device Core Descriptor based on the id.
	 */
	public static DeviceCoreDescriptor getDeviceCoreDescriptor(String deviceCoreId) {
		DeviceRegistry deviceRegistry = HardwareRegistryCoreActivator.getDefault().getDeviceRegistry();
		return deviceRegistry.getDeviceCoreDescriptor(deviceCoreId);
	}
	
	/**
	 * Returns all device core descriptors matching with deviceId
	 * @param deviceId
	 * @return List of DeviceCoreDescriptor
	 */
	public static List<DeviceCoreDescriptor> getDeviceCoreDescriptors(String deviceId) {
		DeviceRegistry deviceRegistry = HardwareRegistryCoreActivator.getDefault().getDeviceRegistry();
		return deviceRegistry.getDeviceCoreDescriptorsByDeviceId(deviceId);
	}
	
	/**
	 * Returns device core descriptors matching with deviceId and coreId
	 * @param coreId
	 * @param deviceId
	 * @return List of DeviceCoreDescriptor
	 */
	public static List<DeviceCoreDescriptor> getDeviceCoreDescriptors(String deviceId , String coreId) {
		DeviceRegistry deviceRegistry = HardwareRegistryCoreActivator.getDefault().getDeviceRegistry();
		List<DeviceCoreDescriptor> descriptors = deviceRegistry.getDeviceCoreDescriptorsByDeviceId(deviceId);
		List<DeviceCoreDescriptor> coreDeviceDescriptors = new ArrayList <DeviceCoreDescriptor>() ;
		
		for(DeviceCoreDescriptor dscr : descriptors) {
			
			// A null coreId never matches, which gives an empty list. Each core descriptor must
			// have a non-null core id.
			if(dscr.getCoreId().equals(coreId) ) {
				coreDeviceDescriptors.add(dscr);
			}
		
		}
		
		return coreDeviceDescriptors;
	}
	
	/**
	 * Returns the device core descriptors associated with the given device and with specified cluster name
	 * @param deviceId
	 * @param clusterName
	 * @return List of DeviceCoreDescriptor filtered by specified parameters
	 */
	public static List<DeviceCoreDescriptor> getDeviceCoreDescriptorsByClusterName( String deviceId,
			String clusterName) {
		// The name is resolved to a descriptor first. Filtering then goes by that descriptor's id,
		// not by the name.
		ClusterDescriptor clusterDescriptor = HardwareRegistryCoreActivator.getDefault().getDeviceRegistry()
				.getClusterDescriptorByName(clusterName);
		return getDeviceCoreDescriptorsByCluster(deviceId, clusterDescriptor);
	}
	
	/**
	 * Returns the device core descriptors associated with the given device and with specified cluster
	 * @param deviceId
	 * @param cluster
	 * @return List of DeviceCoreDescriptor filtered by specified parameters
	 */
	public static List<DeviceCoreDescriptor> getDeviceCoreDescriptorsByCluster(String deviceId, ClusterDescriptor cluster) {
		DeviceRegistry deviceRegistry = HardwareRegistryCoreActivator.getDefault().getDeviceRegistry();
		List<DeviceCoreDescriptor> descriptors = deviceRegistry.getDeviceCoreDescriptorsByDeviceId(deviceId);
		// The cluster must be non-null when the device has any core, and every core must have a
		// non-null cluster id, because both are read for each element. A device with no cores
		// yields an empty list and the cluster is never read.
		return descriptors.stream().filter(p -> p.getClusterId().equals(cluster.getId())).collect(Collectors.toList());
	}

	
	/**
	 * Returns list of all Clusters for Device Descriptor.
	 * @param deviceId
	 * @return List of ClusterDescriptor
	 */
	public static List<ClusterDescriptor> getClusterDescriptorsByDeviceId(String deviceId) {
		List<ClusterDescriptor> clusters = new ArrayList<ClusterDescriptor>();
		List<DeviceCoreDescriptor> deviceCores = getDeviceCoreDescriptors(deviceId);
		List<ClusterDescriptor> clusterDescriptorList = HardwareRegistryCoreActivator.getDefault().getDeviceRegistry().getClusterDescriptors();
		
		for (DeviceCoreDescriptor deviceCore : deviceCores) {
			for (ClusterDescriptor cluster : clusterDescriptorList) {
				if(deviceCore.getClusterId().equals(cluster.getId())) {
					clusters.add(cluster);
				}
			}
			
		}
		// A cluster is added once for each matching core, so it repeats. distinct() keeps first
		// occurrences in core order. Example: cores in clusters c1, c1, c2 give [c1, c1, c2],
		// which is returned as [c1, c2].
		return clusters.stream().distinct().collect(Collectors.toList());
	}
	
	/**
	 * Return list of Board Descriptors for specified Device ID.
	 * @param deviceID Device ID.
	 * @return List of Board Descriptors for specified Device ID
	 */
	public static List<BoardDescriptor> getBoardDescriptors(String deviceID) {
		HardwareRegistryCoreActivator activator = HardwareRegistryCoreActivator.getDefault();
		BoardRegistry boardRegistry = activator.getBoardRegistry();
		List<BoardDeviceDescriptor> coreIds = boardRegistry.getBoardDeviceDescriptorsByDeviceId(deviceID);
		List<BoardDescriptor> result = new ArrayList<BoardDescriptor>();		
		// Entries are board-device links, each resolved by board id. Links to unregistered boards
		// are dropped. Board ids are not deduplicated, so a board linked twice to the device
		// appears twice.
		for (BoardDeviceDescriptor deviceCore : coreIds) {
			BoardDescriptor coreDescriptor = boardRegistry.getBoardDescriptor(deviceCore.getBoardId());
			if (coreDescriptor != null)
				result.add(coreDescriptor);
		}
		return result;
	}

	/**
	 * Return list of Core Descriptors for specified Device ID.
	 * @param deviceID Device ID.
	 * @return List of Core Descriptors for specified Device ID
	 */
	public static List<CoreDescriptor> getCoreDescriptors(String deviceID) {
		HardwareRegistryCoreActivator activator = HardwareRegistryCoreActivator.getDefault();
		DeviceRegistry deviceRegistry = activator.getDeviceRegistry();
		CoreRegistry coreRegistry = activator.getCoreRegistry();
		List<DeviceCoreDescriptor> deviceCoreDescriptors = deviceRegistry.getDeviceCoreDescriptorsByDeviceId(deviceID);
		// Ids are collected in a LinkedHashSet first, which removes duplicates and keeps
		// first-seen order. Each core is then looked up and returned once. Example: core ids c0,
		// c1, c0 resolve to [c0, c1].
		Set<String> coreIds = new LinkedHashSet<String>();
		for (DeviceCoreDescriptor deviceCoreDescriptor : deviceCoreDescriptors) {
			String coreId = deviceCoreDescriptor.getCoreId();
			coreIds.add(coreId);
		}
		List<CoreDescriptor> result = new ArrayList<CoreDescriptor>();
		for (String coreId : coreIds) {
			CoreDescriptor coreDescriptor = coreRegistry.getCoreDescriptor(coreId);
			// Ids with no registered core are skipped rather than returned as null.
			if (coreDescriptor != null)
				result.add(coreDescriptor);
		}
		return result;
	}
	
	/**
	 * Return list of Family Descriptors for specified Device ID.
	 * @param deviceID Device ID.
	 * @return List of Family Descriptors for specified Device ID
	 */
	public static List<FamilyDescriptor> getFamilyDescriptors(String deviceID) {
		HardwareRegistryCoreActivator activator = HardwareRegistryCoreActivator.getDefault();
		FamilyRegistry familyRegistry = activator.getFamilyRegistry();
		List<FamilyDeviceDescriptor> familyDeviceDescriptors = familyRegistry.getFamilyDeviceDescriptorsByDeviceId(deviceID);
		// Same pattern as for cores: family ids are kept once each in link order, and unknown ids
		// are skipped.
		Set<String> familyIds = new LinkedHashSet<String>();
		for (FamilyDeviceDescriptor familyDeviceDescriptor : familyDeviceDescriptors) {
			String familyId = familyDeviceDescriptor.getFamilyId();
			familyIds.add(familyId);
		}
		List<FamilyDescriptor> result = new ArrayList<FamilyDescriptor>();
		for (String familyId : familyIds) {
			FamilyDescriptor familyDescriptor = familyRegistry.getFamilyDescriptor(familyId);
			if (familyDescriptor != null)
				result.add(familyDescriptor);
		}
		return result;
	}

	/**
	 * Return list of Flash Algorithm Descriptors for specified Device ID.
	 * @param deviceID Device ID.
	 * @return List of Flash Algorithm Descriptors for specified Device ID
	 */
    public static List<FlashAlgorithmDescriptor> getFlashAlgorithmDescriptorsByDeviceId(String deviceID) {
    	HardwareRegistryCoreActivator activator = HardwareRegistryCoreActivator.getDefault();
    	FlashRegistry flashRegistry = activator.getFlashRegistry();
        return flashRegistry.getFlashAlgorithmDescriptorsByDeviceId(deviceID);
    }
	
	/**
	 * Return list of Flash Descriptors for specified Device ID.
	 * @param deviceID Device ID.
	 * @return List of Flash Descriptors for specified Device ID
	 */
    public static List<FlashDescriptor> getFlashDescriptorsByDeviceId(String deviceID) {
        HardwareRegistryCoreActivator activator = HardwareRegistryCoreActivator.getDefault();
        FlashRegistry flashRegistry = activator.getFlashRegistry();
        List<FlashAlgorithmDescriptor> flashAlgorithmDescriptors = flashRegistry.getFlashAlgorithmDescriptorsByDeviceId(deviceID);
        // Several algorithms can name the same flash. The set keeps each flash id once, in the
        // order the algorithms are listed. Flash ids with no registered flash are skipped.
        Set<String> flashIds = new LinkedHashSet<String>();
        for (FlashAlgorithmDescriptor flashAlgorithmDescriptor : flashAlgorithmDescriptors) {
            String flashId = flashAlgorithmDescriptor.getFlashId();
            flashIds.add(flashId);
        }
        List<FlashDescriptor> result = new ArrayList<FlashDescriptor>();
        for (String flashId : flashIds) {
            FlashDescriptor flashDescriptor = flashRegistry.getFlashDescriptor(flashId);
            if (flashDescriptor != null)
                result.add(flashDescriptor);
        }
        return result;
	}

    /**
     * Returns a label representing the device descriptor.
     * @param deviceDescriptor  the device descriptor
     * @return the label
     */
    public static String getDeviceLabel(DeviceDescriptor deviceDescriptor) {
        // A null descriptor gives a null label.
        if (deviceDescriptor == null) {
            return null;
        }
        List<FamilyDescriptor> familyDescriptors = getFamilyDescriptors(deviceDescriptor.getId());
        // The family prefix is used only when the family is unambiguous. With zero families, or
        // two or more, the plain device name is returned. For example, a device listed under two
        // families is labelled by its own name.
        if (familyDescriptors.size() == 1) {
            FamilyDescriptor familyDescriptor = familyDescriptors.get(0);
            return NLS.bind(HardwareRegistryCoreMessages.DeviceDescriptors_family_device_label,
                    familyDescriptor.getName(), deviceDescriptor.getName());
        } 
        return deviceDescriptor.getName();
    }

    /**
     * Returns a label representing the device core descriptor.
     * @param deviceCoreDescriptor  the devicecore descriptor
     * @return the label, or the devicecore name
     */
    public static String getDeviceCoreLabel(DeviceCoreDescriptor deviceCoreDescriptor) {
        if (deviceCoreDescriptor == null) {
            return null;
        }
        DeviceDescriptor deviceDescriptor = DeviceDescriptors.getDeviceDescriptor(deviceCoreDescriptor.getDeviceId());
        FamilyDescriptor familyDescriptor = null;
        if (deviceDescriptor != null) {
            List<FamilyDescriptor> familyDescriptors = getFamilyDescriptors(deviceDescriptor.getId());
            // Several families are accepted here. The first one, in family-device link order, goes
            // into the label. getDeviceLabel, by contrast, prefixes only when there is exactly one
            // family.
            if (!familyDescriptors.isEmpty()) {
                familyDescriptor = familyDescriptors.get(0);
                if (familyDescriptor != null) {
                    Object bindings[] = { familyDescriptor.getName(), deviceDescriptor.getName(),
                            deviceCoreDescriptor.getName() };
                    return NLS
                            .bind(HardwareRegistryCoreMessages.DeviceDescriptors_family_device_devicecore_label,
                                    bindings);
                }
            }
            // The device is known but has no family, so the label is built from the device and
            // core names only.
            Object bindings[] = { deviceDescriptor.getName(), deviceCoreDescriptor.getName() };
            return NLS.bind(HardwareRegistryCoreMessages.DeviceDescriptors_device_devicecore, bindings);
        }
        // The core's device id did not resolve, so only the core name is returned.
        return deviceCoreDescriptor.getName();
    }
	

    /**
     * Provide the revisions available for the specified device
     * @param deviceId device id
     * @return List of revisions for the specified deviceId
     */
    public static Collection<String> getRevisions(String deviceId) {
        return getDeviceRegistry().getRevisionByDevice(deviceId);
    }
    
    /**
     * Provide all ClusterNames available for the specified device
     * @param deviceId device id
     * @return List of clustersnames for the specified deviceId
     */
    public static List<String> getClusterByDevice(String deviceId){
    	List<ClusterDescriptor> clusters = getClusterDescriptorsByDeviceId(deviceId);
    	// Names keep the order of getClusterDescriptorsByDeviceId, with each cluster listed once.
    	return clusters.stream().map(EntityDescriptor::getName).collect(Collectors.toList());
    }

	/**
	 * @param id
	 * 
	 * @return list of all DeviceCoreDescriptors with None cluster for the specific deviceID
	 */
	public static List<DeviceCoreDescriptor> getDeviceCoreDescriptorsByNSCluster(String id) {
		
		List<DeviceCoreDescriptor> deviceCores = getDeviceCoreDescriptors(id);

		// A core with no cluster carries an empty cluster id. Every core's cluster id must be
		// non-null here.
		return deviceCores.stream().filter(p -> p.getClusterId().isEmpty()).collect(Collectors.toList());
	}
	

}
