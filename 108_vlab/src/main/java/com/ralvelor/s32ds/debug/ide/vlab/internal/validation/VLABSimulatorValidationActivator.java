package com.ralvelor.s32ds.debug.ide.vlab.internal.validation;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

@SuppressWarnings("deprecation")
public class VLABSimulatorValidationActivator implements BundleActivator {

    /**
     * Bundle ID
     */
    public static final String BUNDLE_ID = "com.ralvelor.s32ds.debug.ide.vlab.validation"; //$NON-NLS-1$

    /**
     * Holds the singleton instance. 
     */
    private static VLABSimulatorValidationActivator activator;

    /**
     * Holds OSGi bundle context.
     */
    private static BundleContext context;

    public static VLABSimulatorValidationActivator getDefault() {
        return activator;
    }

    /**
     * Returns null before start and after stop.
     */
    static BundleContext getContext() {
        return context;
    }

    @Override
    public void start(BundleContext context) throws Exception {
        // The context and instance are held statically so the static log helpers can reach the
        // bundle without a reference to the activator.
        VLABSimulatorValidationActivator.context = context;
        activator = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // Both are cleared on stop, so getDefault and getContext return null once the bundle is
        // stopped.
        activator = null;
        VLABSimulatorValidationActivator.context = null;
    }

    /**
     * Log the status of the invocation using Eclipse logging facility.
     *
     * @param state state to log using Eclipse logging facility.
     * @return state parameter.
     */
    public static IStatus log(IStatus state) {
        // Before start or after stop there is no bundle to log against, so the status is dropped
        // but still returned to the caller.
        if (context != null) {
            Platform.getLog(context.getBundle()).log(state);
        }
        return state;
    }
    
    /**
     * Log error message to Eclipse's error log
     * 
     * @param message error message to log
     */
    public static void logError(String message) {
        log(new Status(IStatus.ERROR, BUNDLE_ID, message));
    }

    /**
     * Log warning message to Eclipse's error log
     * 
     * @param message warning message to log
     */
    public static void logWarning(String message) {
        log(new Status(IStatus.WARNING, BUNDLE_ID, message));
    }
}
