package com.ralvelor.s32ds.gte.apugraph.internal.registry;

import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.gte.apugraph.registry.ApuGraphOrigin;

import java.util.List;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in's life-cycle
 */
public class ApuGraphRegistryActivator implements BundleActivator {

    /**
     * Also used to find this bundle for logging, so it must match the bundle's symbolic name.
     */
    public static final String PLUGIN_ID = "com.ralvelor.s32ds.gte.apugraph.registry"; //$NON-NLS-1$

    // Extension points constants
    private static final String EP_ORIGINS_ID = "origins"; //$NON-NLS-1$
    /**
     * Origins are contributed as "origin" elements of the "origins" extension point, and the
     * "class" attribute names an ApuGraphOrigin subclass.
     */
    private static final String EP_ORIGINS_ELEMENT = "origin"; //$NON-NLS-1$
    private static final String EP_ORIGINS_ATTRIBURE = "class"; //$NON-NLS-1$

    /**
     * Set in start and cleared in stop, so getDefault returns null outside that window.
     */
    private static ApuGraphRegistryActivator activator;
    private static BundleContext bundleContext;

    private ApuGraphInternalRegistry graphRegistry;

    public ApuGraphRegistryActivator() {
        super();
    }

    @Override
    public void start(BundleContext context) throws Exception {
        bundleContext = context;
        activator = this;

        // Assigned before init, so lookups made through getDefault while origins load reach this
        // registry in its partly loaded state.
        this.graphRegistry = new ApuGraphInternalRegistry();

        final List<ApuGraphOrigin> origins = Extensions.getExecutableExtensions(
                PLUGIN_ID,
                EP_ORIGINS_ID,
                EP_ORIGINS_ELEMENT,
                EP_ORIGINS_ATTRIBURE,
                ApuGraphOrigin.class);

        // Bundle start does not return until all origins are loaded.
        this.graphRegistry.init(origins);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // Origins are disposed before the static handles are cleared.
        this.graphRegistry.dispose();
        this.graphRegistry = null;

        activator = null;
        bundleContext = null;
    }

    /**
     * Creates a new multi status for this plugin
     *
     * @return IStatus
     */
    public static MultiStatus createMultiStatus() {
        // Starts at OK severity; its severity becomes the highest among the statuses added later.
        return new MultiStatus(PLUGIN_ID, IStatus.OK, "", null); //$NON-NLS-1$
    }

    /**
     * Creates a new error status
     *
     * @param message the message in the status
     * @return IStatus
     */
    public static IStatus createError(String message) {
        return new Status(IStatus.ERROR, PLUGIN_ID, message);
    }

    /**
     * Creates a new error status
     *
     * @param message   the message in the status
     * @param throwable the error
     * @return IStatus
     */
    public static IStatus createError(String message, Throwable throwable) {
        // The status code is also set to ERROR, not only the severity.
        return new Status(IStatus.ERROR, PLUGIN_ID, IStatus.ERROR, message, throwable);
    }

    /**
     * Log status to the platform log facility
     *
     * @param status problem status from the application
     */
    public static void log(IStatus status) {
        // When no log is returned for the bundle, the status is dropped.
        final ILog log = Platform.getLog(Platform.getBundle(PLUGIN_ID));
        if (log != null) {
            log.log(status);
        }
    }

    public static ApuGraphRegistryActivator getDefault() {
        return activator;
    }

    static BundleContext getContext() {
        return bundleContext;
    }

    public ApuGraphInternalRegistry getGraphRegistry() {
        return this.graphRegistry;
    }
}
