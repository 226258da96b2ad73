package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * Interface for a descriptor which defines a core of a device,
 * a reference between a device and a core.
 */
public interface DeviceCoreDescriptor extends EntityDescriptor, ReferenceDescriptor {
	/**
	 * @return the device id
	 */
	public String getDeviceId();
	/**
	 * @return the core id
	 */
	public String getCoreId();
	/**
	 * @return the boot attribute, "true" for the core the device boots from
	 */
	public String getBoot();
	/**
	 * A core in no cluster carries an empty cluster id.
	 * @return the cluster id
	 */
	public default String getClusterId() {
		return "";
	}
}
