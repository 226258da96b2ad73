/*
 * Holds one OSGi service of a given class: start opens a ServiceTracker on the bundle context and
 * caches the service it reports, which is null if none is registered. stop closes the tracker and
 * drops both references.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.extension;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class MigrationServiceWrapper<T> {

    private Class<T> clazz;
    private ServiceTracker<T, T> serviceTracker;
    private T service;

    public MigrationServiceWrapper(final Class<T> clazz) {
        super();
        this.clazz = clazz;
    }

    public void start(final BundleContext bundleContext) {
        serviceTracker = new ServiceTracker<>(bundleContext, clazz, null);
        serviceTracker.open();
        // The service is read once here, and getService returns this cached value until stop.
        this.service = serviceTracker.getService();
    }

    public T getService() {
        return service;
    }

    public void stop() {
        serviceTracker.close();
        serviceTracker = null;
        service = null;
    }
}
