package com.ralvelor.s32ds.cle.runtime.internal.migration;

import com.ralvelor.s32ds.cle.runtime.migration.MigrationObjectDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.MigrationRegistryBase;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

/**
 * Base service providing the {@link #addDescriptor(MigrationObjectDescriptor)}
 * for the registration of {@link MigrationObjectDescriptor}.
 *
 * @param <T> The type of descriptors bound to this registry.
 */
public class MigrationRegistryBaseImpl<T extends MigrationObjectDescriptor> implements MigrationRegistryBase<T>
{
	/**
	 * The map that contains the registered descriptors..
	 */
	protected final Map<String, T> descriptorsMap = new HashMap<>();

	@Override
	public void addDescriptor(T descriptor)
	{
		if (descriptor == null)
		{
			throw new IllegalArgumentException("descriptor is null");
		}
		String id = descriptor.getId();
		// A null ID is rejected here because the HashMap would otherwise accept it as a key.
		if (id == null)
		{
			throw new IllegalStateException("descriptor ID is null");
		}
		// Duplicate IDs keep the first descriptor registered. A later one with the same ID is
		// logged with a stack trace and dropped, so this method never replaces an entry.
		if (descriptorsMap.containsKey(id))
		{
			MigrationActivator.getInstance().logError(NLS.bind("An attempt to add an descriptor with an id ''{0}'' that already exists. Ignored.", id), new Exception());
			return;
		}
		descriptorsMap.put(descriptor.getId(), descriptor);
	}

	@Override
	public void removeDescriptor(T descriptor)
	{
		if (descriptor == null)
		{
			throw new IllegalArgumentException("descriptor is null");
		}
		String id = descriptor.getId();
		// Only the descriptor actually registered under this ID is removed; an ignored duplicate is not.
		if (id != null && descriptorsMap.get(id) != descriptor)
		{
			return;
		}
		removeDescriptor(id);
	}

	@Override
	public void removeDescriptor(String descriptorId)
	{
		if (descriptorId == null)
		{
			throw new IllegalStateException("descriptor ID is null");
		}
		descriptorsMap.remove(descriptorId);
	}

	@Override
	public Collection<T> getDescriptors()
	{
		// This is the live map view, not a copy. Later adds and removals show up in it, so callers
		// must not register or remove while iterating.
		return descriptorsMap.values();
	}

	@Override
	public T getDescriptor(String descriptorId)
	{
		return descriptorsMap.get(descriptorId);
	}

}
