/*
 * Implements VariableResolver on the Eclipse string variable manager. Substitution calls go
 * straight to that manager. Listener registration goes to one EclipseVariableListener, which this
 * resolver registers with the manager when it is constructed. The registry that listener
 * dispatches from is supplied later through setVariablesListeners.
 */
package com.ralvelor.s32ds.ext.rcp.internal.variables;

import com.ralvelor.s32ds.ext.rcp.variables.RcpVariable;
import com.ralvelor.s32ds.ext.rcp.variables.RcpVariableListener;
import com.ralvelor.s32ds.ext.rcp.variables.VariableListeners;
import com.ralvelor.s32ds.ext.rcp.variables.VariableResolver;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.VariablesPlugin;

/**
 * Adds to VariableResolver the method to provide an access to Eclipse Variables
 * mechanism.
 */
public class EclipseVariableResolver implements VariableResolver {

    public static final EclipseVariableResolver INSTANCE = new EclipseVariableResolver();

    private final EclipseVariableListener eclipseVariableListener = new EclipseVariableListener();

    private final IStringVariableManager variableManager = VariablesPlugin.getDefault().getStringVariableManager();

    public EclipseVariableResolver() {

        // Each constructed resolver registers its own bridge, so Eclipse variable events reach it
        // from construction onward.
        variableManager.addValueVariableListener(eclipseVariableListener);

    }

    /**
     * Resolves the variable based solely on its id. for instance:
     * <code>S32DS_HOME</code>.
     */
    @Override
    public String resolve(String variableId) throws CoreException {
        // Wraps the id so that, for example, "S32DS_HOME" becomes "${S32DS_HOME}" and takes the
        // same path as any other substituted string.
        return performSubstitution("${" + variableId + "}");
    }

    @Override
    public String performSubstitution(String substitutableStr) throws CoreException {
        // Unknown variables or failed resolution surface as the CoreException declared here.
        return variableManager.performStringSubstitution(substitutableStr);
    }

    @Override
    public void addListener(RcpVariable variable, RcpVariableListener listener) {
        eclipseVariableListener.addListener(variable, listener);
    }

    @Override
    public void removeListener(RcpVariable variable, RcpVariableListener listener) {
        eclipseVariableListener.removeListener(variable, listener);
    }

    @Override
    public void setVariablesListeners(VariableListeners listeners) {
        // Hands the manager's registry to the bridge, so events and listener changes use the same
        // map.
        eclipseVariableListener.setVariablesListeners(listeners);

    }

}
