package com.ralvelor.s32ds.cle.runtime.migration;

import java.util.Collection;

/**
 * Base service providing the {@link #addDescriptor(MigrationObjectDescriptor)}
 * for the registration of {@link MigrationObjectDescriptor}.
 *
 * @param <T> The type of descriptors bound to this registry.
 */
public interface MigrationRegistryBase<T extends MigrationObjectDescriptor>
{
	/**
	 * Add the specified descriptor into the registry.
	 * 
	 * @param descriptor the descriptor object to be registered.
	 */
	void addDescriptor(T descriptor);

	/**
	 * Removes the specified descriptor from the registry.
	 * 
	 * @param descriptor the descriptor object to be removed.
	 */
	void removeDescriptor(T descriptor);

	/**
	 * Removes the specified descriptor from the registry.
	 * 
	 * @param descriptorId the id of the descriptor to be removed.
	 */
	void removeDescriptor(String descriptorId);

	/**
	 * Returns a collection view of the registry's descriptor.
	 * The collection can change while it is being iterated.
	 * The behaviour of the iterator is undefined if the collection is modified
	 * while iterating through elements.
	 * 
	 * @return the list of descriptors.
	 */
	Collection<T> getDescriptors();

	/**
	 * Retrieves a specific descriptor from the registry.
	 * 
	 * @param descriptorId The ID of the required descriptor.
	 * 
	 * @return the required descriptor, or <code>null</code> if no registered descriptor matches the specified ID.
	 */
	T getDescriptor(String descriptorId);
}
