package com.ralvelor.s32ds.ext.rcp.registry;

/**
 * Interface defining the accessors of the most fundamental information of an entity (or contribution in extension point terms).
 */
public interface EntityDescriptor
{
	/** @return the entity reference ID (unique) */
	public String getId();
	/** @return the entity human-readable name */
	public String getName();
	/** @return the entity human-readable description */
	public String getDescription();
}
