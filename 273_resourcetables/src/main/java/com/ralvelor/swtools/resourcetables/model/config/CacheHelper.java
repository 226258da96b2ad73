package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.Map;
import java.util.Stack;
import java.util.function.Supplier;

/**
 * Helper for caching values of {@link ICacheable} instances by using
 * {@link #getValueCaching(ICacheable, String, Supplier)}.
 */
public class CacheHelper {

    /**
     * The value stored in the cache in place of <code>null</code> values. A cached value equal to this constant is
     * returned as <code>null</code>.
     */
    public static final Object VALUE_NULL = new Object() {
        @Override
        public String toString() {
            return "NULL"; //$NON-NLS-1$
        }
    };

    /**
     * Stack of dependencies which keeps the dependencies between entities if the values are calculated with some caches
     */
    public static Stack<CollectionsUtils.Pair<String, ICacheable>> dependencyStack = new Stack<>();

    /**
     * This {@link RuntimeException} should be the sign that the saved value should be not cached. This could be
     * happening only in cases where the returned value depends on the current execution conditions.
     */
    public static class DoNotCacheValue extends RuntimeException {
        private static final long serialVersionUID = 1L;
        private Object value = CacheHelper.VALUE_NULL;

        public DoNotCacheValue(Object value) {
            this.setValue(value);
        }

        /**
         * @return the value
         */
        public Object getValue() {
            return this.value;
        }

        /**
         * @param value the value to set
         */
        public void setValue(Object value) {
            this.value = value;
        }
    }

    /**
     * Checks if the cache uses the specified key and if so, returns its value. If no value has been cached, it calls
     * the supplied valueSupplier to retrieve and save the value. It will also add as value dependency in the
     * dependency map of the cacheable, the key from which the caching is initiated.
     * 
     * @param cacheable the owner of the cache
     * @param key the key used to index the cache
     * @param valueSupplier the supplier of the value in case no value has been cached previously with the key specified.
     * @return the value from the cache, if previously saved, or the result of the <code>valueSupplier</code>,
     * previously cached or not
     */
    public synchronized static <T> T getValueCaching(ICacheable cacheable, String key, Supplier<T> valueSupplier) {
        // A null from the map means the key was never cached; a cached null result is stored as
        // VALUE_NULL so that it is not recomputed.
        final Map<String, Object> cache = cacheable.getCache();
        Object cachedValue = cache.get(key);

        if (cachedValue != null) {
            @SuppressWarnings("unchecked")
            T result = cachedValue == VALUE_NULL ? null : (T)cachedValue;

            // On a hit, the computation currently on top of the stack is recorded as depending on
            // this key. For example, if A's value is being computed and reads key "k" of B, then
            // B's dependency map gains k -> (A's key, A).
            if (!dependencyStack.isEmpty()) {
                cacheable.getDependencyMap().add(key, dependencyStack.peek());
            }

            return result;
        }

        // Pushed before the supplier runs, so cached reads nested inside it register this key as
        // their dependent. The class lock is held throughout, and nested calls from the same
        // thread re-enter it.
        dependencyStack.add(new CollectionsUtils.Pair<>(key, cacheable));

        try {
            T result;
            try {
                // supply the missed value
                result = valueSupplier.get();
            } catch (final DoNotCacheValue e) {
                // return without saving anything in cache (cached values can be calculated in different context
                // conditions than the ones present at the request invocation)
                @SuppressWarnings("unchecked")
                T returnValue = (T)e.getValue();
                // Nothing is stored, but the finally block still pops the stack and records the
                // dependency.
                return returnValue;
            }
            // protect from a null value
            Object valueToSave = result == null ? VALUE_NULL : result;

            // saved the new value in cache
            cache.put(key, valueToSave);

            return result;
        } finally {
            // Popping in finally keeps the shared stack balanced even when the supplier throws.
            // The caller left on top is then recorded as dependent on this key.
            dependencyStack.pop();
            if (!dependencyStack.isEmpty()) {
                cacheable.getDependencyMap().add(key, dependencyStack.peek());
            }
        }
    }

    /**
     * Checks if a key is cached in the cache of the given cacheable.
     * 
     * @param cacheable the owner of the cache
     * @param key the key to be verified.
     * @return <code>true</code> in case there is a value associated to the given key in cache, <code>false</code>
     * otherwise.
     */
    public synchronized static boolean isKeyCached(ICacheable cacheable, String key) {
        // This is also true for keys whose cached value is VALUE_NULL.
        return cacheable.getCache().containsKey(key);
    }

}
