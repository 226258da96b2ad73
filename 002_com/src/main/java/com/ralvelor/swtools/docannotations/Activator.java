/*
 * Holds the OSGi bundle context in a static field: the framework's start call sets it, getContext
 * reads it, and stop clears it.
 */
package com.ralvelor.swtools.docannotations;

import com.ralvelor.swtools.common.utils.Nullable;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	@Nullable
	private static BundleContext context;

	@Nullable
	public static BundleContext getContext() {
		return context;
	}

	public void start(@Nullable BundleContext bundleContext) throws Exception {
		Activator.context = bundleContext;
	}

	public void stop(@Nullable BundleContext bundleContext) throws Exception {
		// Cleared so getContext returns null once the bundle is stopped.
		Activator.context = null;
	}

}
