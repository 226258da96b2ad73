package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

import java.util.List;
import java.util.Map;

/**
 * Interface for a descriptor which defines an operation mode of a device.
 */
public interface OperationModeDescriptor extends EntityDescriptor {
	/**
	 * @return the id of the device the operation mode belongs to
	 */
	public String getDevice();
	/**
	 * @return the cluster the operation mode applies to
	 */
	public String getCluster();
	/**
	 * @return the secondary cores paired with each primary core
	 */
	public Map<String, List<String>> getPrimary2Secondary();
}
