package com.ralvelor.swtools.common.utils.lang;

import com.ralvelor.swtools.common.utils.NonNull;

import java.lang.reflect.Method;

/**
 * A method found by reflection together with the object to invoke it on.
 */
public class MethodAndInstance {

	private final @NonNull Method method;
	private final @NonNull Object instance;

	public MethodAndInstance(@NonNull Method method, @NonNull Object instance) {
		this.method = method;
		this.instance = instance;
	}

	/**
	 * @return the method
	 */
	public @NonNull Method getMethod() {
		return method;
	}

	/**
	 * @return the object to invoke the method on
	 */
	public @NonNull Object getInstance() {
		return instance;
	}
}
