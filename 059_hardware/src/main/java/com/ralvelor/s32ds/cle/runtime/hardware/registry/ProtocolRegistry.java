package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import java.util.List;

/**
 * This interface encapsulates a registry of protocols.
 */
public interface ProtocolRegistry {

	/**
	 * Gets the protocols of the registry.
	 */
	public List<ProtocolDescriptor> getProtocolDescriptors();

	/**
	 * Gets a protocol by id, or null if no such protocol was found.
	 */
	public ProtocolDescriptor getProtocolDescriptor(String protocolId);

	/**
	 * Adds a protocol to the registry.
	 */
	public void addProtocolDescriptor(ProtocolDescriptor protocolDescriptor);
}
