package com.ralvelor.s32ds.ext.rcp.compatibility.data.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

import java.util.Collection;

/**
 * Represents an already registered {@link CompatibilitiesDataDescriptor} in the registry.
 */
public interface CompatibilitiesDataDescriptor extends EntityDescriptor {
	/**
	 * @return is the version of the {@link CompatibilitiesDataDescriptor}.
	 */
	String getVersion();

	/**
	 * @return the archetypeId of the {@link CompatibilitiesDataDescriptor}.
	 */
	String getArchetypeId();

	/**
	 * @return a collection of attributes of the {@link CompatibilitiesDataDescriptor}.
	 */
	Collection<CompatibilityAttribute> getAttributes();
}
