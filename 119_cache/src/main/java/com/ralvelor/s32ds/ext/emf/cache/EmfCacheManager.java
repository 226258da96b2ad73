package com.ralvelor.s32ds.ext.emf.cache;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Cache manager class.
 *
 * This class provides a caching mechanism
 */
public class EmfCacheManager {
	/**
	 * Shared instance
	 */
	public static final EmfCacheManager INSTANCE = new EmfCacheManager();

	/**
	 * Weak keys let an entry drop once its EObject is unreachable elsewhere; objects of one
	 * resource share one key instance.
	 */
	private final WeakHashMap<EObject, UriRegistryKey> objectToUriMap = new WeakHashMap<>();

	/** Returns the related object. if the given element is not found in given uri, then the function creates
     * a new instance and register it
	 *
	 * @param source
	 *            the EObject that will be used as a sample to get the resource
	 * @param registriesMap
	 *            the {@link Map} that will be populated for quick access.
	 * @param supplier
	 *            the supplier that will create a new instance of the object that will be cached.
	 * @return the instance. this object should be assignable to the type "R".
	 */
	public <R> R getRelatedObject(EObject source, Map<UriRegistryKey, R> registriesMap, Supplier<R> supplier) {
		Resource eResource = source.eResource();

		// Objects outside a resource are never cached; each call gets a fresh supplier instance.
		if (eResource == null) {
			return supplier.get();
		}
		
		// These copies hold strong references to the EObject keys while the method runs.
		Map<EObject, UriRegistryKey> tempObjectToUriMap = new HashMap<>(objectToUriMap);
		Map<UriRegistryKey, R> tempRegistriesMap = new HashMap<>(registriesMap);
		
		/* Keep snapshots of both maps referenced until the end of the method */
		avoidUnusedOptimization(tempObjectToUriMap);
		avoidUnusedOptimization(tempRegistriesMap);
		
		UriRegistryKey cachedKey = objectToUriMap.get(source);
		UriRegistryKey defaultKey = new UriRegistryKey(eResource.getURI());
		
		if (cachedKey == null) {
			Collection<UriRegistryKey> values = objectToUriMap.values();
			if (values.contains(defaultKey)) {
				// The last key equal by URI is reused, so the identity check below can match.
				for (UriRegistryKey key : values) {
					if (key.equals(defaultKey)) {
						cachedKey = key;
					}
				}
			}
			if (cachedKey != null) {
				objectToUriMap.put(source, cachedKey);
			} else {
				cachedKey = defaultKey;
				objectToUriMap.put(source, cachedKey);
			}
		}
		R targetInstance = registriesMap.get(cachedKey);

		if (targetInstance != null) {
			/* if the registry already holds the cached key itself, nothing to rebind */
			for (UriRegistryKey key : registriesMap.keySet()) {
				if (key.equals(defaultKey)) {
					if (key == cachedKey) {
						return targetInstance;
					}
				}
			}

			/* rebind the instance to the cached key */
			registriesMap.remove(cachedKey);
			registriesMap.put(cachedKey, targetInstance);
			return targetInstance;
		}

		targetInstance = supplier.get();
		registriesMap.put(defaultKey, targetInstance);
		
		avoidUnusedOptimization(tempObjectToUriMap);
		avoidUnusedOptimization(tempRegistriesMap);
		
		return targetInstance;
	}
	
	private void avoidUnusedOptimization(Map<?,?> tempGraphToUriMap) {
	}
}
