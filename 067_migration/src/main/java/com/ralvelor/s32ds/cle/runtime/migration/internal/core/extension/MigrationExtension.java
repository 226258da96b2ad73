/*
 * Reads the configuration elements with one element name from the shared migration extension
 * point. A supplied factory turns each into a descriptor wrapper, and the valid ones are added to
 * a registry found as an OSGi service. start must run first: it opens the service tracker and then
 * loads, so a registry can be looked up while descriptors are added. stop closes the tracker and
 * forgets every loaded wrapper.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.extension;

import com.ralvelor.s32ds.cle.runtime.migration.MigrationObjectDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.MigrationRegistryBase;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationConfigurationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationConfigurationObjectDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationCoreActivator;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.eclipse.core.runtime.IConfigurationElement;
import org.osgi.framework.BundleContext;

public class MigrationExtension<D extends MigrationObjectDescriptor, R extends MigrationRegistryBase<D>, C extends MigrationConfigurationObjectDescriptor<D>> {

    private static final String EXTENSION_BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.migration";
    private static final String EXTENSION_POINT_NAME = "extension";
    private final static String[] EMPTY = new String[0];

    private final MigrationServiceWrapper<R> serviceSupport;
    private final List<C> descriptors = new ArrayList<>();
    private final String elementName;
    private final Function<IConfigurationElement, C> function;

    public MigrationExtension(final Class<R> clazz, final String elementName,
            final Function<IConfigurationElement, C> function) {
        super();
        this.elementName = elementName;
        this.function = function;
        this.serviceSupport = new MigrationServiceWrapper<>(clazz);
    }

    public void start(final BundleContext bundleContext) {
        // The tracker is opened before load because load calls getRegistry() for each valid
        // wrapper, and getRegistry() only returns what the tracker found here.
        serviceSupport.start(bundleContext);
        load(elementName, function);
    }

    public void stop() {
        serviceSupport.stop();
        descriptors.clear();
    }

    public R getRegistry() {
        return serviceSupport.getService();
    }

    /**
     * This is the live list, not a copy, and it holds every wrapper read, valid or not; stop
     * empties it.
     */
    public List<C> getDescriptors() {
        return descriptors;
    }

    private void load(final String elementName, final Function<IConfigurationElement, C> function) {
        // peek records each wrapper before filter runs, so invalid wrappers stay in descriptors
        // while only those passing validate reach the registry.
        Extensions.getConfigrationElements(EXTENSION_BUNDLE_SYMBOLIC_NAME, EXTENSION_POINT_NAME, elementName, EMPTY)
                .stream()
                .map(function)
                .peek(descriptors::add)
                .filter(this::validate)
                .forEach(e -> getRegistry().addDescriptor(e.getDescriptor()));
    }

    /**
     * A failing diagnostic is logged through the activator and the element is dropped, so the
     * remaining elements still load.
     */
    private boolean validate(final C element) {
        final MigrationConfigurationDiagnostic diagnostic = element.validate();
        if (diagnostic.isOK()) {
            return true;
        }

        MigrationCoreActivator.getInstance()
                .log(diagnostic);

        return false;
    }
}
