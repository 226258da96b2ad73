package com.ralvelor.s32ds.ext.rcp.registry;

import com.ralvelor.s32ds.ext.rcp.internal.registry.RegistryActivator;
import com.ralvelor.s32ds.ext.rcp.internal.registry.RegistryMessages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

/**
 * Base registry providing common features and helpers to manage entities and reference registry.
 */
public class BaseRegistry
{
	/**
	 * All error logging goes through this activator; a subclass can override it to send errors
	 * elsewhere.
	 */
	protected RegistryActivator getActivator()
	{
		return RegistryActivator.getInstance();
	}

	/**
	 * Registers a new entity by adding it to a map of entity descriptor.
	 * @param descriptor the entity descriptor object
	 * @param map the registry map of entity descriptor indexed by entity ID
	 * @param clazz the class of the entity descriptor object (n.b., cannot be extracted using generic type)
	 */
	protected <D extends EntityDescriptor> void addEntityDescriptor(D descriptor, Map<String, D> map, Class<D> clazz)
	{
		// Check entity descriptor validity
		if(descriptor == null)
		{
			// Bad input is logged and ignored, never thrown, so callers get no failure signal.
			// clazz is always the first message argument, {0}.
			logError(RegistryMessages.BaseRegistry_e_add_null, clazz);
			return;
		}

		// Check input parameters validity
		String id = descriptor.getId();
		// Both descriptor classes shown return "" for a missing id, never null, so such a
		// descriptor passes this check and is stored under the key "".
		if(id == null)
		{
			logError(RegistryMessages.BaseRegistry_e_add_null_id, clazz, descriptor);
			return;
		}
		if(map == null)
		{
			logError(RegistryMessages.BaseRegistry_e_add_null_map, clazz, descriptor);
			return;
		}

		// Do not allow to override existing entity
		if(map.containsKey(id))
		{
			logError(RegistryMessages.BaseRegistry_e_add_duplicated_id, clazz, id);	
			return;
		}

		// Add entity descriptor
		map.put(id, descriptor);

	}

	/**
	 * Removes an entity by removing it from a map of entity descriptor.
	 * @param descriptor the entity descriptor object
	 * @param map the registry map of entity descriptor indexed by entity ID
	 * @param clazz the class of the entity descriptor object (n.b., cannot be extracted using generic type)
	 */
	protected <D extends EntityDescriptor> void removeEntityDescriptor(D descriptor, Map<String, D> map, Class<D> clazz)
	{
		// Check entity descriptor validity
		if(descriptor == null)
		{
			logError(RegistryMessages.BaseRegistry_e_remove_null, clazz);
			return;
		}

		// Check input parameters validity
		String id = descriptor.getId();
		if(id == null)
		{
			logError(RegistryMessages.BaseRegistry_e_remove_null_id, clazz, descriptor);
			return;
		}
		if(map == null)
		{
			logError(RegistryMessages.BaseRegistry_e_remove_null_map, clazz, descriptor);
			return;
		}

		// Remove entity descriptor from the map with given ID key
		map.remove(id);

	}

	/**
	 * Registers a new reference between two entities identified by their ID, by storing it into two map,
	 * one indexed by source entity ID and one indexed by target entity ID.
	 * @param descriptor the source-targets entities descriptor object
	 * @param source the registry map of source-targets descriptor indexed by entity ID
	 * @param target the registry map of source-targets descriptor indexed by entity ID
	 * @param clazz the class of the entities descriptor object (n.b., cannot be extracted using generic type)
	 */
	protected <D extends ReferenceDescriptor> void addReferenceDescriptor(D descriptor, Map<String, Collection<D>> source, Map<String, Collection<D>> target, Class<D> clazz)
	{
		// Check entity descriptor validity
		if(descriptor == null)
		{
			logError(RegistryMessages.BaseRegistry_e_add_null, clazz);
			return;
		}

		// Check input parameters validity
		String id = descriptor.getSourceId();
		// Every check runs before either map is changed, so the reference is added to both maps or
		// to neither.
		if(id == null)
		{
			logError(RegistryMessages.BaseRegistry_e_add_null_source_id, clazz, descriptor);
			return;
		}
		String targetId = descriptor.getTargetId();
		if(targetId == null)
		{
			logError(RegistryMessages.BaseRegistry_e_add_null_target_id, clazz, descriptor);
			return;
		}
		if(source == null)
		{
			logError(RegistryMessages.BaseRegistry_e_add_null_source_map, clazz, descriptor);
			return;
		}
		if(target == null)
		{
			logError(RegistryMessages.BaseRegistry_e_add_null_target_map, clazz, descriptor);
			return;
		}

		// Add reference with source key
		Collection<D> registry = source.get(id);
		if(registry == null)
		{
			// A LinkedHashSet keeps insertion order for the get methods and ignores a descriptor
			// that is already present, as judged by equals.
			registry = new LinkedHashSet<D>();
			source.put(id, registry);
		}
		registry.add(descriptor);

		// Add reference with target key
		registry = target.get(targetId);
		if(registry == null)
		{
			registry = new LinkedHashSet<D>();
			target.put(targetId, registry);
		}
		registry.add(descriptor);

	}

	/**
	 * Removes a reference between two entities identified by their ID from the two maps it is stored into,
	 * one indexed by source entity ID and one indexed by target entity ID.
	 * @param descriptor the source-targets entities descriptor object
	 * @param source the registry map of source-targets descriptor indexed by entity ID
	 * @param target the registry map of source-targets descriptor indexed by entity ID
	 * @param clazz the class of the entities descriptor object (n.b., cannot be extracted using generic type)
	 */
	protected <D extends ReferenceDescriptor> void removeReferenceDescriptor(D descriptor, Map<String, Collection<D>> source, Map<String, Collection<D>> target, Class<D> clazz)
	{
		// Check entity descriptor validity
		if(descriptor == null)
		{
			logError(RegistryMessages.BaseRegistry_e_remove_null, clazz);
			return;
		}

		// Check input parameters validity
		String id = descriptor.getSourceId();
		if(id == null)
		{
			logError(RegistryMessages.BaseRegistry_e_remove_null_source_id, clazz, descriptor);
			return;
		}
		String targetId = descriptor.getTargetId();
		if(targetId == null)
		{
			logError(RegistryMessages.BaseRegistry_e_remove_null_target_id, clazz, descriptor);
			return;
		}
		if(source == null)
		{
			logError(RegistryMessages.BaseRegistry_e_remove_null_source_map, clazz, descriptor);
			return;
		}
		if(target == null)
		{
			logError(RegistryMessages.BaseRegistry_e_remove_null_target_map, clazz, descriptor);
			return;
		}

		// Remove reference with source key
		Collection<D> registry = source.get(id);
		// A missing set means nothing to remove. A set that becomes empty stays in the map, and
		// lookups then return an empty list.
		if(registry != null)
		{
			registry.remove(descriptor);
		}

		// Remove reference with target key
		registry = target.get(targetId);
		if(registry != null)
		{
			registry.remove(descriptor);
		}

	}

	/**
	 * Gets the list of reference descriptors indexed by source entity ID.
	 * @param id the ID of the source entity
	 * @param source the registry map of source-targets descriptor indexed by source-entity ID
	 * @param clazz the class of the entities descriptor object (n.b., cannot be extracted using generic type)
	 * @return the list of source-targets descriptors with the same source entity ID
	 */
	protected <D extends ReferenceDescriptor> List<D> getReferenceDescriptorsBySourceId(String id, Map<String, Collection<D>> source, Class<D> clazz)
	{
		// Check input parameters validity
		if(id == null)
		{
			logError(RegistryMessages.BaseRegistry_e_get_null_source_id, clazz);
			// Invalid input gives an immutable empty list, so callers must not add to the result.
			return Collections.emptyList();
		}
		if(source == null)
		{
			logError(RegistryMessages.BaseRegistry_e_get_null_source_map, clazz, id);
			return Collections.emptyList();
		}

		// Get reference descriptors
		Collection<D> registry = source.get(id);
		if(registry == null)
		{
			// Registry is empty
			return Collections.emptyList();
		}

		// Return as a list
		return new ArrayList<D>(registry);

	}

	/**
	 * Gets the list of reference descriptors indexed by target entity ID.
	 * @param id the ID of the target entity
	 * @param target the registry map of source-targets descriptor indexed by target-entity ID
	 * @param clazz the class of the entities descriptor object (n.b., cannot be extracted using generic type)
	 * @return the list of source-targets descriptors with the same target entity ID
	 */
	protected <D extends ReferenceDescriptor> List<D> getReferenceDescriptorsByTargetId(String id, Map<String, Collection<D>> target, Class<D> clazz)
	{
		// Check input parameters validity
		if(id == null)
		{
			logError(RegistryMessages.BaseRegistry_e_get_null_target_id, clazz);
			return Collections.emptyList();
		}
		if(target == null)
		{
			logError(RegistryMessages.BaseRegistry_e_get_null_target_map, clazz, id);
			return Collections.emptyList();
		}

		// Get reference descriptors
		Collection<D> registry = target.get(id);
		if(registry == null)
		{
			// Registry is empty
			return Collections.emptyList();
		}

		// Return as a list
		return new ArrayList<D>(registry);

	}

	private void logError(String message, Object... arguments)
	{
		// Placeholders {0}, {1}, … are replaced by the arguments in order, so each message text
		// must match the argument order of its call.
		String fullMessage = NLS.bind(message, arguments);
		getActivator().logError(fullMessage);
	}

}
