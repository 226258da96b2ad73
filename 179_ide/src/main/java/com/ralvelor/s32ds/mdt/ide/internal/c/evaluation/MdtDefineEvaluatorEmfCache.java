package com.ralvelor.s32ds.mdt.ide.internal.c.evaluation;

import com.ralvelor.s32ds.ext.emf.cache.EmfCacheManager;
import com.ralvelor.s32ds.ext.emf.cache.UriRegistryKey;

import java.util.WeakHashMap;

import org.eclipse.emf.ecore.EObject;

/**
 * Holds {@link MdtDefineValuesCache} instances obtained through {@linkplain EmfCacheManager}.
 * <p>
 * We do not remove the data from WeakHashMap - it gets removed automatically when key (UriRegistryKey) is no longer referenced.
 *
 * @param <T> type of EObject used to look up the cache
 */
public class MdtDefineEvaluatorEmfCache<T extends EObject> {

    private final WeakHashMap<UriRegistryKey, MdtDefineValuesCache<T>> registriesMap = new WeakHashMap<>();

    public MdtDefineValuesCache<T> getRegistry(final T eObject) {

        // The generic cast is unchecked at runtime, so it relies on registriesMap holding only
        // MdtDefineValuesCache<T> values, such as those built by the constructor passed here.
        return EmfCacheManager.INSTANCE.getRelatedObject(eObject, registriesMap,
                MdtDefineValuesCache::new);
    }
}
