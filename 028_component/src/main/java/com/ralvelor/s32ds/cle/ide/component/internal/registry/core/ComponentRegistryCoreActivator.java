/*
 * OSGi bundle activator whose start and stop callbacks are both empty, so starting or stopping the
 * bundle sets up and releases nothing.
 */
package com.ralvelor.s32ds.cle.ide.component.internal.registry.core;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class ComponentRegistryCoreActivator implements BundleActivator {

    public static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.ide.component.registry.core"; //$NON-NLS-1$

    @Override
    public void start(BundleContext context) throws Exception {

    }

    @Override
    public void stop(BundleContext context) throws Exception {

    }

}
