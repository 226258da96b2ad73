package com.ralvelor.swtools.common.utils.lang;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Bundle;

/**
 * Reflection helpers, e.g. to call code of an optional bundle the caller does not depend on.
 */
public class ReflectionUtils {

	private static final @NonNull Logger LOGGER = LogManager.getLogger(ReflectionUtils.class);

	private ReflectionUtils() {
		// static methods only
	}

	/**
	 * Loads the class from the bundle, creates its instance with the constructor without parameters and finds its
	 * public method.
	 * @param bundle bundle holding the class
	 * @param className fully qualified name of the class
	 * @param methodName name of the method
	 * @param parameterTypes types of the method parameters; null or none for a method without parameters
	 * @return the method with the instance, or null (the reason is logged) when the class, its instance or the
	 *         method is not available
	 */
	@SuppressWarnings("nls")
	public static @Nullable MethodAndInstance getMethodAndInstance(@NonNull Bundle bundle, @NonNull String className,
			@NonNull String methodName, Class<?> @Nullable... parameterTypes) {
		try {
			Class<?> clazz = bundle.loadClass(className);
			Object instance = clazz.getDeclaredConstructor().newInstance();
			Method method = clazz.getMethod(methodName, parameterTypes);
			return new MethodAndInstance(method, instance);
		} catch (ClassNotFoundException e) {
			LOGGER.log(Level.SEVERE, "Unable to load class " + className, e);
		} catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
			LOGGER.log(Level.SEVERE, "Unable to create instance of " + className, e);
		} catch (NoSuchMethodException e) {
			LOGGER.log(Level.SEVERE, "Unable to find method " + methodName + " of " + className, e);
		}
		return null;
	}
}
