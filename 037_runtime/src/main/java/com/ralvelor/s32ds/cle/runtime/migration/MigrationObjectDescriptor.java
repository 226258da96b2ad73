package com.ralvelor.s32ds.cle.runtime.migration;

/**
 * Migration descriptor object provided to {@link MigrationRegistryBase}.
 * 
 */
public interface MigrationObjectDescriptor
{
	/**
	 * @return The ID of the descriptor. Must not be <code>null</code> and must be unique
	 *         among the other descriptors of the same type.
	 */
	String getId();
}
