/*
 * Bundle activator that publishes itself as a static instance and owns the category registry for
 * the bundle's lifetime. start runs the parent start, then records the instance and creates a
 * fresh, empty registry. stop runs the parent stop and drops the registry.
 */
package com.ralvelor.s32ds.rcp.modular.internal;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;
import com.ralvelor.s32ds.rcp.modular.ModularPackageCompatibleCategoryRegistry;

import org.osgi.framework.BundleContext;

public class ModularActivator extends RcpBundle {

    public static final String BUNDLE_ID = "com.ralvelor.s32ds.rcp.modular"; //$NON-NLS-1$

    // The shared instance
    private static ModularActivator instance;

    private ModularPackageCompatibleCategoryRegistry modularPackageCategoryRegistry;

    /**
     * Supplies the bundle id to the RcpBundle parent.
     */
    protected String getBundleId() {
        return BUNDLE_ID;
    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        ModularActivator.instance = this;
        this.modularPackageCategoryRegistry = new ModularPackageCompatibleCategoryRegistryImplementation();
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        super.stop(context);
        // After stop, the registry getter returns null, while the static instance still points to
        // this activator; callers going through ModularPackageCompatibleCategories then get null.
        modularPackageCategoryRegistry = null;
    }

    /**
     * A {@link ModularActivator} object.
     * 
     * @return a {@link ModularActivator} object.
     */
    public static ModularActivator getInstance() {
        return instance;
    }

    /**
     * Returns a {@link ModularPackageCompatibleCategoryRegistry} object.
     * 
     * @return a {@link ModularPackageCompatibleCategoryRegistry} object.
     */
    public ModularPackageCompatibleCategoryRegistry getModularPackageCompatibleCategoryRegistry() {
        return modularPackageCategoryRegistry;
    }
}
