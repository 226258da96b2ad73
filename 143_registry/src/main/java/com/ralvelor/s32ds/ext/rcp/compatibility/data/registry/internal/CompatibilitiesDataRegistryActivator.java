/*
 * Bundle activator that stores the running instance and its BundleContext in static fields, so
 * other classes in the bundle can reach the shared instance, for example to log errors through
 * getInstance. start fills both fields before handing the context to RcpBundle, and stop clears
 * them, so getInstance returns null before start and after stop.
 */
package com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.internal;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.BundleContext;

public class CompatibilitiesDataRegistryActivator extends RcpBundle {
    /** The CompatibilitiesDataRegistryActivator plug-in ID */
    private static final String PLUGIN_ID = "com.ralvelor.s32ds.ext.rcp.compatibility.data.registry";

    // The shared instance
    private static CompatibilitiesDataRegistryActivator activator;

    private static BundleContext context;

    @Override
    public void start(BundleContext bundleContext) throws Exception {
        CompatibilitiesDataRegistryActivator.context = bundleContext;

        // This is set before super.start, so getInstance already returns this instance while the
        // superclass start runs.
        CompatibilitiesDataRegistryActivator.activator = this;

        super.start(CompatibilitiesDataRegistryActivator.context);

        CompatibilitiesDataRegistryActivator.activator = this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
        // After this, any caller of getInstance gets null.
        CompatibilitiesDataRegistryActivator.activator = null;

        CompatibilitiesDataRegistryActivator.context = null;
    }

    /**
     * Returns the shared CompatibilitiesDataRegistryActivator instance.
     *
     * @return the shared CompatibilitiesDataRegistryActivator instance
     */
    public static CompatibilitiesDataRegistryActivator getInstance() {
        return CompatibilitiesDataRegistryActivator.activator;
    }

    protected String getBundleId() {
        // This is the constant plug-in ID returned to RcpBundle through this override.
        return CompatibilitiesDataRegistryActivator.PLUGIN_ID;
    }
}
