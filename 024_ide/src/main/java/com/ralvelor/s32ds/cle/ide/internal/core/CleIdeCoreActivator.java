/*
 * Starts and stops the plug-in, keeping static references to its bundle context and instance. At
 * start it creates the component change listeners declared for this plug-in's extension point and
 * registers each with the shared ComponentListenerManager. getInstance gives other code, such as
 * the listener manager's error logging, access to the activator.
 */
package com.ralvelor.s32ds.cle.ide.internal.core;

import com.ralvelor.s32ds.cle.ide.core.listener.ComponentChangeListener;
import com.ralvelor.s32ds.cle.ide.core.listener.ComponentListenerManager;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.List;

import org.osgi.framework.BundleContext;

public class CleIdeCoreActivator extends RcpBundle {
    public static final String PLUGIN_ID = "com.ralvelor.s32ds.cle.ide.core"; //$NON-NLS-1$

    private static final String EP_COMPONENT_CHANGE_LISTENERS_ID = "componentChangeListeners"; //$NON-NLS-1$
    private static final String EP_COMPONENT_CHANGE_LISTENERS_ELEMENT = "listener"; //$NON-NLS-1$
    private static final String EP_COMPONENT_CHANGE_LISTENERS_ATTRIBURE = "class"; //$NON-NLS-1$

    private static CleIdeCoreActivator activator;
    private static BundleContext bundleContext;

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        bundleContext = context;
        activator = this;
        registerComponentChangeListeners();
    }

    /**
     * Asks Extensions for ComponentChangeListener objects declared under this plug-in's
     * componentChangeListeners extension point, using the listener element and its class
     * attribute.
     */
    private static void registerComponentChangeListeners() {
        List<ComponentChangeListener> listeners = Extensions.createSimpleExecutableExtensions(
                CleIdeCoreActivator.PLUGIN_ID,
                EP_COMPONENT_CHANGE_LISTENERS_ID,
                EP_COMPONENT_CHANGE_LISTENERS_ELEMENT,
                EP_COMPONENT_CHANGE_LISTENERS_ATTRIBURE,
                ComponentChangeListener.class);
        // Registration happens once per start; stop does not remove these listeners from the
        // manager.
        listeners.forEach(l -> ComponentListenerManager.INSTANCE.addListener(l));
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        super.stop(context);
        // With the statics cleared, a later getInstance call creates a new, unstarted activator
        // instead of returning the stopped one.
        activator = null;
        bundleContext = null;
    }

    @Override
    protected String getBundleId() {
        return PLUGIN_ID;
    }

    public static CleIdeCoreActivator getInstance() {
        // Falls back to a new instance when the plug-in has not been started, so callers never get
        // null.
        if (null == activator) {
            activator = new CleIdeCoreActivator();
        }
        return activator;
    }
}
