package com.ralvelor.s32ds.cle.ide.launch.core.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Custom OSGi bundle activator.
 */
public class LaunchConfigurationActivator implements BundleActivator {

	/** Bundle symbolic name */
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.ide.launch.core"; //$NON-NLS-1$

	/**
	 * Set by start and cleared by stop, so getDefault returns null outside the bundle's active
	 * lifetime.
	 */
	private static LaunchConfigurationActivator activator;

	/**
	 * Obtains the activator instance.
	 *
	 * @return the activator instance
	 */
	public static LaunchConfigurationActivator getDefault() {
		return activator;
	}

	@Override
	public void start(final BundleContext context) throws Exception {
		activator = this;
	}

	@Override
	public void stop(final BundleContext context) throws Exception {
		activator = null;
	}

	/**
	 * Creates an error status
	 * 
	 * @param message the message associated with the error
	 * @return the error status
	 */
	public static IStatus createErrorStatus(final String message) {
		// Does not use the activator instance, so it works even when getDefault would return null.
		return new Status(IStatus.ERROR, BUNDLE_SYMBOLIC_NAME, message);
	}
}
