package com.ralvelor.s32ds.cle.runtime.hardware.registry;

/**
 * Interface for a descriptor which maps, for a component, a source hardware
 * to the hardware compatible with it.
 */
public interface HardwareCompatibilityDescriptor {
	/**
	 * @return the component id
	 */
	public String getComponent();
	/**
	 * @return the source hardware
	 */
	public String getHardwareSource();
	/**
	 * @return the compatible hardware
	 */
	public String getHardwareTarget();
}
