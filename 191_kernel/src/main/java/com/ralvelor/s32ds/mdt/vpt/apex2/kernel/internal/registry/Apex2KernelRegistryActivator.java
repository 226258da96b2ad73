/*
 * Bundle activator that stores the bundle context and the shared instance in static fields on
 * start and clears them on stop. Start also installs a freshly built kernel registry into the
 * registry manager.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.internal.registry;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.Apex2KernelRegistryManager;

import org.osgi.framework.BundleContext;

public class Apex2KernelRegistryActivator extends RcpBundle {

    /** The plug-in id */
    public static final String PLUGIN_ID = "com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry";

    /** The shared instance */
    private static Apex2KernelRegistryActivator activator;

    private static BundleContext bundleContext;

    /**
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        bundleContext = context;
        activator = this;
        // Building the registry runs a full scan at once, so kernels load during bundle start. The
        // manager accepts a registry only once and throws IllegalArgumentException on any later
        // call.
        Apex2KernelRegistryManager.INSTANCE.setRegistry(new Apex2KernelRegistry());
    }

    /**
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        // After stop, getDefault returns null, and both jobs call getDefault to build their
        // statuses.
        activator = null;
        bundleContext = null;
    }

    /**
     * Returns the shared instance
     * 
     * @return the shared instance
     */
    public static Apex2KernelRegistryActivator getDefault() {
        return activator;
    }

    public static BundleContext getContext() {
        return bundleContext;
    }

    @Override
    protected String getBundleId() {
        return PLUGIN_ID;
    }

}
