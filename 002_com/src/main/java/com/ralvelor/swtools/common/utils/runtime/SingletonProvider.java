package com.ralvelor.swtools.common.utils.runtime;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Service that provides some utils to handle singleton.
 *
 */
public class SingletonProvider {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(SingletonProvider.class);

	/**
	 * Map containing singleton instance of various classes.
	 * If a class is not present in the map, its corresponding singleton has not been created yet.
	 */
	private HashMap<String, Object> classes = new HashMap<>();
	
	/**
	 * Get the singleton instance for a given class
	 * @param _clazz: the class to get the instance from
	 * @return an instance of the given class that is shared throught the application
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 */
	@SuppressWarnings("unchecked")
	public <T> T getSingletonInstance(final @NonNull Class<T> _clazz) throws InstantiationException, IllegalAccessException {
		// The map belongs to this provider instance, so each provider keeps its own singletons.
		// Locking it makes lookup and creation atomic, giving one instance per class name per
		// provider.
		synchronized (classes) {
			// The key is the class name, so same-named classes from different class loaders share
			// one entry.
			T result = (T)classes.get(_clazz.getName());
			if (null == result) {
				try {
					// Create a new instance of the _clazz class
					Constructor<T> cons = _clazz.getDeclaredConstructor();	// Get the default constructor
					// Allows classes whose no-argument constructor is private.
					cons.setAccessible(true);
					// For an abstract class, InstantiationException propagates to the caller
					// instead of being caught.
					result = cons.newInstance();
					// Store the singleton instance into a table

					classes.put(_clazz.getName(), result);
				} catch (NoSuchMethodException | SecurityException |
						 IllegalArgumentException | InvocationTargetException e) {
					// On failure nothing is stored and InstantiationException is thrown, so the next
					// call tries again. The assert only fires when assertions are enabled.
					LOGGER.log(Level.SEVERE, "getSingletonInstance for "+_clazz.getName(), e);
					assert(false);
					InstantiationException ie = new InstantiationException("getSingletonInstance for "+_clazz.getName());
					ie.initCause(e);
					throw ie;
				}
			}
			return result;
		}
	}
	
}
