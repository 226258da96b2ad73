package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import java.util.List;

/**
 * This interface encapsulates a registry of flashes, of their protocols and of flash algorithms.
 */
public interface FlashRegistry {

	/**
	 * Gets the flashes of the registry.
	 */
	public List<FlashDescriptor> getFlashDescriptors();

	/**
	 * Gets a flash by id, or null if no such flash was found.
	 */
	public FlashDescriptor getFlashDescriptor(String flashId);

	/**
	 * Adds a flash to the registry.
	 */
	public void addFlashDescriptor(FlashDescriptor flashDescriptor);

	/**
	 * Gets the flash-protocol references of a flash, or an empty list.
	 */
	public List<FlashProtocolDescriptor> getFlashProtocolDescriptorsByFlashId(String flashId);

	/**
	 * Gets the flash-protocol references of a protocol, or an empty list.
	 */
	public List<FlashProtocolDescriptor> getFlashProtocolDescriptorsByProtocolId(String protocolId);

	/**
	 * Adds a flash-protocol reference to the registry.
	 */
	public void addFlashProtocolDescriptor(FlashProtocolDescriptor flashProtocolDescriptor);

	/**
	 * Gets the flash algorithms of the registry.
	 */
	public List<FlashAlgorithmDescriptor> getFlashAlgorithmDescriptors();

	/**
	 * Gets a flash algorithm by id, or null if no such flash algorithm was found.
	 */
	public FlashAlgorithmDescriptor getFlashAlgorithmDescriptor(String flashAlgorithmId);

	/**
	 * Gets the flash algorithms of a flash, or an empty list.
	 */
	public List<FlashAlgorithmDescriptor> getFlashAlgorithmDescriptorsByFlashId(String flashId);

	/**
	 * Gets the flash algorithms of a device, or an empty list.
	 */
	public List<FlashAlgorithmDescriptor> getFlashAlgorithmDescriptorsByDeviceId(String deviceId);

	/**
	 * Adds a flash algorithm to the registry.
	 */
	public void addFlashAlgorithmDescriptor(FlashAlgorithmDescriptor flashAlgorithmDescriptor);
}
