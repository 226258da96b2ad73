/*
 * Sets up a bundle's link to the symbol registry service and fills that registry from plug-in
 * extensions. On start it opens a service tracker and reads the registry once. If a registry is
 * present, it adds a descriptor for each symbol element, then lets each declared contributor add
 * its own entries. Static fields hold the running instance and bundle context for getDefault and
 * the logging helpers. Stop clears all of them again.
 */
package com.ralvelor.s32ds.cle.runtime.symbol.internal.registry.core;

import com.ralvelor.s32ds.cle.runtime.symbol.registry.SymbolContributor;
import com.ralvelor.s32ds.cle.runtime.symbol.registry.SymbolRegistry;
import com.ralvelor.s32ds.cle.runtime.symbol.registry.core.SymbolRegistryCore;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class SymbolRegistryCoreActivator implements BundleActivator {

    /**
     * Set in start and cleared in stop, so getDefault returns null outside that span.
     */
    private static SymbolRegistryCoreActivator activator;

    private static BundleContext context;

    private ServiceTracker<SymbolRegistry, SymbolRegistry> symbolRegistryServiceTracker;

    private SymbolRegistry symbolRegistryService;

    public static SymbolRegistryCoreActivator getDefault() {
        return activator;
    }

    @Override
    public void start(BundleContext bundleContext) throws Exception {
        context = bundleContext;
        activator = this;

        String symbolRegistryClassName = SymbolRegistry.class.getName();
        // No customizer is given, so the tracker only records matching services and does nothing
        // when they come or go.
        symbolRegistryServiceTracker = new ServiceTracker<SymbolRegistry, SymbolRegistry>(context, symbolRegistryClassName, null);
        symbolRegistryServiceTracker.open();

        // The service is read only once, right after open. A registry that appears later is never
        // filled, and getSymbolRegistry keeps returning null.
        symbolRegistryService = symbolRegistryServiceTracker.getService();
        if (symbolRegistryService != null) {
            registerSymbols(symbolRegistryService);
        }
    }

    private void registerSymbols(SymbolRegistry coreRegistry) {

        String ns = SymbolRegistryCore.BUNDLE_SYMBOLIC_NAME;
        String ep = SymbolRegistryCore.SYMBOLS_EXTENSION_POINT;

        List<IConfigurationElement> symbolCfgEls = Extensions.getConfigrationElements(ns, ep, SymbolRegistryCore.SYMBOL_ELEMENT);
        // All symbol descriptors are added before any contributor runs.
        symbolCfgEls.stream().map(SymbolDescriptorImplementation::new).forEach(coreRegistry::addSymbolDescriptor);

        List<SymbolContributor> symbolContributors = Extensions.createSimpleExecutableExtensions(ns, ep, SymbolRegistryCore.CONTRIBUTOR_ELEMENT, SymbolRegistryCore.CONTRIBUTOR_CLASS_ATTRIBUTE, SymbolContributor.class);

        symbolContributors.forEach(c -> c.contribute(coreRegistry));
    }

    @Override
    public void stop(BundleContext bundleContext) throws Exception {
        // Closing the tracker before the fields are nulled releases the tracked service before the
        // references are dropped.
        symbolRegistryServiceTracker.close();
        symbolRegistryServiceTracker = null;
        symbolRegistryService = null;
        activator = null;
        context = null;
    }

    public SymbolRegistry getSymbolRegistry() {
        return symbolRegistryService;
    }

    /**
     * Uses the static context, so logging works only between start and stop. The same status is
     * returned so callers can log and return it in one step.
     */
    public static IStatus log(IStatus status) {
        Platform.getLog(context.getBundle()).log(status);
        return status;
    }

    public static void logInfo(String message) {
        log(new Status(IStatus.INFO, context.getBundle().getSymbolicName(), message));
    }

    public static void logWarning(String message) {
        log(new Status(IStatus.WARNING, context.getBundle().getSymbolicName(), message));
    }

    public static void logError(String message) {
        log(new Status(IStatus.ERROR, context.getBundle().getSymbolicName(), message));
    }

}
