package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Hashtable;
import java.util.Map;

import org.eclipse.swt.graphics.Resource;

/**
 * This is a helper class for managing shared SWT resources. Some resources may be shared between multiple controls or composites, and thus must
 * not be disposed when one of them is disposed. For this case, call the putResource method and then use the getResource and
 * disposeResource methods to handle the resources.
 * 
 * @param <T>
 *            Any resource type implementing {@link Resource}.
 */
public class SharedSWTResources<T extends Resource> {

	/**
	 * A Hashtable rejects null keys and values, so putting a null throws NullPointerException.
	 */
	Map<String, T> resources = new Hashtable<>();

	/**
	 * Disposes all resources.
	 */
	public void dispose() {
		// All resources are removed from the map before disposing them.
		final Map<String, T> oldResources = resources;
		// The map is swapped out before anything is disposed. Lookups made afterwards then get
		// null, not a disposed resource.
		resources = new Hashtable<>();

		for (final T resource : oldResources.values()) {
			resource.dispose();
		}
	}

	/**
	 * Removes and disposes the resource for the given key.
	 * 
	 * @param type
	 *            The identifier of the resource to dispose.
	 * @return <code>true</code> if a resource was found and disposed.
	 */
	public boolean disposeResource(final @NonNull String type) {
		// The resource is removed first, so the map never holds it once it is disposed.
		final T removedObj = resources.remove(type);
		if (removedObj != null) {
			removedObj.dispose();
			return true;
		}
		return false;
	}

	/**
	 * Integrates a resource into this helper class, so it is disposed and properly managed together with all other integrated resources.
	 * 
	 * @param type
	 *            The data type (=resource identifier).
	 * @param resource
	 *            SWT resource to be integrated and automatically disposed when it's no longer needed.
	 * @return The supplied resource.
	 */
	public @NonNull T putResource(final @NonNull String type, final @NonNull T resource) {
		// A resource already stored under the same key is replaced without being disposed. The
		// caller stays responsible for it.
		resources.put(type, resource);
		return resource;
	}

	/**
	 * Gets the resource for the given key and returns it.
	 * 
	 * @param type
	 *            The identifier of the resource.
	 * @return The resource instance, or <code>null</code> if there is none.
	 */
	public @Nullable T getResource(final @NonNull String type) {
		return resources.get(type);
	}
}
