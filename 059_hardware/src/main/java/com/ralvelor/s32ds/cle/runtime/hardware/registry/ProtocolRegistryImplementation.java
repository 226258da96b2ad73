/*
 * Keeps protocol descriptors keyed by id as an OSGi component; the inherited addEntityDescriptor
 * fills the map and both reads query it directly.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

/**
 * OSGi component holding the protocols by id, in the order they were added.
 */
@Component
public class ProtocolRegistryImplementation extends BaseRegistry implements ProtocolRegistry {

	/**
	 * Insertion order is kept, so listings follow the order ids first entered the map.
	 */
	private final Map<String, ProtocolDescriptor> protocols = new LinkedHashMap<>();

	@Override
	public List<ProtocolDescriptor> getProtocolDescriptors() {
		// A fresh copy: callers may change it without touching the registry.
		return new ArrayList<>(protocols.values());
	}

	@Override
	public ProtocolDescriptor getProtocolDescriptor(String protocolId) {
		// Null when no protocol is stored under the id.
		return protocols.get(protocolId);
	}

	@Override
	public void addProtocolDescriptor(ProtocolDescriptor protocolDescriptor) {
		addEntityDescriptor(protocolDescriptor, protocols, ProtocolDescriptor.class);
	}
}
