/*
 * Wraps a device descriptor to pair it with one revision, passing description, id and name through
 * to the wrapped descriptor.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.registry.core;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;

public class DeviceRevisionDescriptor implements DeviceDescriptor{
	private final DeviceDescriptor rootDescriptor;
	private final String revision;

	public DeviceRevisionDescriptor(DeviceDescriptor parent,String revision) {
		rootDescriptor = parent;
		this.revision = revision;
	}

	@Override
	public String getDescription() {
		return rootDescriptor.getDescription();
	}

	@Override
	public String getId() {
		return rootDescriptor.getId();
	}

	@Override
	public String getName() {
		return rootDescriptor.getName();
	}
	
	/**
	 * Returns the revision passed to the constructor instead of asking the wrapped descriptor.
	 */
	@Override
	public String getRevision() {
		return revision;
	}

}
