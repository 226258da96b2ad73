package com.ralvelor.s32ds.cle.ide.variables.internal.preferences;

import com.ralvelor.s32ds.cle.ide.variables.preferences.CleVariablesManager;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.ui.IStartup;
import org.osgi.framework.BundleContext;

/**
 * This is Eclipse extension activator for com.ralvelor.s32ds.cle.ide.variables.preferences
 */
public class CleVariablesPreferencesActivator extends RcpBundle implements IStartup {

    /**
     * The com.ralvelor.s32ds.cle.ide.variables.preferences extension id
     */
    private static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.ide.variables.preferences"; //$NON-NLS-1$

    /**
     * The extension point name
     */
    private static final String EXTENSION_POINT_NAME = "s32dsVariables"; //$NON-NLS-1$

    /**
     * The org.eclipse.core.variables extension ID 
     */
    private static final String ECLIPSE_CORE_VARIABLES_BUNDLE_ID = "org.eclipse.core.variables";

    /**
     * The extension point name for Eclipse value variables
     */
    private static final String VALUE_VARIABLES_EXTENSION_POINT_NAME = "valueVariables"; //$NON-NLS-1$

    /**
     * The extension point name for Eclipse dynamic variables
     */
    private static final String DYNAMIC_VARIABLES_EXTENSION_POINT_NAME = "dynamicVariables"; //$NON-NLS-1$

    /**
     * Activator instance
     */
    private static CleVariablesPreferencesActivator instance;

    /**
     * CLE Variables manager
     */
    private CleVariablesManager variablesManager;

    /**
     * Gets the {@link CleVariablesPreferencesActivator} instance
     * 
     * @return The {@link CleVariablesPreferencesActivator} instance
     */
    public static CleVariablesPreferencesActivator getInstance() {
        // Null before start() and after stop().
        return instance;
    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // The instance must be set before the manager is built. Descriptors and the manager call
        // getInstance() to validate and log, and would get null otherwise.
        instance = this;

        // Categories come from this bundle's extension point. Variable declarations come from the
        // core variables extension points.
        List<IConfigurationElement> categoriesConfigrationElements = Extensions.getConfigrationElements(BUNDLE_ID, EXTENSION_POINT_NAME, "category"); //$NON-NLS-1$
        List<IConfigurationElement> valueVariableConfigrationElements = Extensions.getConfigrationElements(ECLIPSE_CORE_VARIABLES_BUNDLE_ID, VALUE_VARIABLES_EXTENSION_POINT_NAME, "variable");
        List<IConfigurationElement> dynamicVariableConfigrationElements = Extensions.getConfigrationElements(ECLIPSE_CORE_VARIABLES_BUNDLE_ID, DYNAMIC_VARIABLES_EXTENSION_POINT_NAME, "variable");
        // Built once at start, so the manager reflects only the contributions registered at that
        // moment.
        variablesManager = new CleVariablesManagerImpl(VariablesPlugin.getDefault().getStringVariableManager(),
                                                       categoriesConfigrationElements,
                                                       valueVariableConfigrationElements,
                                                       dynamicVariableConfigrationElements);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        super.stop(context);
        // After stop, getInstance() and getManager() return null.
        instance = null;
        variablesManager = null;
    }

    /**
     * Gets the {@link CleVariablesManager}
     * 
     * @return The {@link CleVariablesManager}
     */
    public CleVariablesManager getManager() {
        return variablesManager;
    }

    @Override
    protected String getBundleId() {
        return BUNDLE_ID;
    }

    @Override
    public ILog getLog() {
        // made public
        return super.getLog();
    }

    /**
     * Implementing IStartup makes the workbench activate this bundle at startup, which runs
     * start(). The method itself has nothing to do.
     */
    @Override
    public void earlyStartup() {
        // do nothing
    }
}
