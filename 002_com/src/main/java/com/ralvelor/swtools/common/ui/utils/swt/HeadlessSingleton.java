package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.runtime.SingletonProvider;

/**
 * Singleton which can be used in non-UI applications for setting/getting instances through {@link SingletonProvider}. Be sure to call
 * {@link HeadlessSingleton#enableHeadlessSingletons()} and {@link HeadlessSingleton#destroyHeadlessSingletons()} before/after using the singleton provider.
 */
public class HeadlessSingleton {

	/**
	 * The provider is per thread: each thread enables, sees and destroys only its own.
	 */
	static ThreadLocal<SingletonProvider> singletonProvider = new ThreadLocal<>();

	/**
	 * Enable headless singletons in a non-UI application
	 *
	 * @see SingletonProvider
	 */
	public static void enableHeadlessSingletons() {
		// Calling this again keeps the existing provider and its singletons instead of replacing
		// them.
		SingletonProvider inst = singletonProvider.get();
		if (inst == null) {
			singletonProvider.set(new SingletonProvider());
		}
	}

	/**
	 * Destroy already created headless singletons
	 *
	 * @see SingletonProvider
	 */
	public static void destroyHeadlessSingletons() {
		// Clears only the current thread's provider.
		singletonProvider.set(null);
	}

	/**
	 * @return the singleton provider of the current thread or <code>null</code> if none is set
	 */
	public static @Nullable SingletonProvider getsingletonProvider() {
		return singletonProvider.get();
	}

	/**
	 *
	 * @return true if the singleton provider is set headless singletons can be used
	 */
	public static boolean isSingletonProviderSet() {
		if (singletonProvider.get() != null) {
			return true;
		}
		return false;
	}

}
