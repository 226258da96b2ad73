package com.ralvelor.s32ds.cle.runtime.svd.registry;

/**
 * Interface for a descriptor which gives the SVD file of a core of a device.
 */
public interface SvdDescriptor {
	/**
	 * @return the device id
	 */
	public String getDeviceId();
	/**
	 * @return the core id
	 */
	public String getCoreId();
	/**
	 * @return the path of the SVD file
	 */
	public String getSvdPath();
	/**
	 * @return the peripheral registers SVD support flag, blank when not declared
	 */
	public String getHasPeripheralRegistersSvdSupport();
}
