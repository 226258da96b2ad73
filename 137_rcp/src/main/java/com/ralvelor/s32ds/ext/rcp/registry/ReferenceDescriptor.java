package com.ralvelor.s32ds.ext.rcp.registry;

/**
 * Interface defining the accessors of the most fundamental information of a reference of an entity (or contribution in extension point terms).
 */
public interface ReferenceDescriptor
{
	/** @return the source ID reference of the relationship */
	public String getSourceId();
	/** @return the target/referenced ID of the relationship */
	public String getTargetId();
}
