/*
 * Keeps the bundle context in a static field from start until stop, so static code of the package
 * can reach it, and logs messages under the bundle's id.
 */
package com.ralvelor.s32ds.rcp.license.core;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator of the license core bundle.
 */
public class LicenseCoreActivator implements BundleActivator {

    public static final String PLUGIN_ID = "com.ralvelor.s32ds.rcp.license.core"; //$NON-NLS-1$

    private static BundleContext context;

    @Override
    public void start(BundleContext bundleContext) throws Exception {
        context = bundleContext;
    }

    @Override
    public void stop(BundleContext bundleContext) throws Exception {
        context = null;
    }

    static BundleContext getContext() {
        return context;
    }

    /**
     * Logs the message with the given IStatus severity.
     */
    public static void log(int severity, String message) {
        // Before start or after stop the context is null, so the log is looked up through this
        // class instead of the bundle.
        ILog log = context != null ? ILog.of(context.getBundle()) : ILog.of(LicenseCoreActivator.class);
        log.log(new Status(severity, PLUGIN_ID, message));
    }
}
