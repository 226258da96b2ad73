/*
 * Bundle activator. On start it records itself as the shared instance and installs the
 * Eclipse-backed resolver into the global VariableManager. On stop it clears the instance.
 */
package com.ralvelor.s32ds.ext.rcp.internal.variables;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;
import com.ralvelor.s32ds.ext.rcp.variables.VariableManager;

import org.osgi.framework.BundleContext;

public class VariablesActivator extends RcpBundle {

    private static volatile VariablesActivator INSTANCE;

    public static VariablesActivator getInstance() {
        // Before start or after stop, this creates a new, unstarted activator rather than
        // returning null.
        if (INSTANCE == null) {
            INSTANCE = new VariablesActivator();
        }

        return INSTANCE;
    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);

        INSTANCE = this;

        // VariableManager accepts a resolver only once and stop does not clear it, so another
        // start in the same runtime makes this call throw IllegalStateException.
        VariableManager.INSTANCE.setResolver(EclipseVariableResolver.INSTANCE);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        super.stop(context);

        INSTANCE = null;
    }

    @Override
    protected String getBundleId() {
        return "com.ralvelor.s32ds.ext.rcp.variables";
    }
}
