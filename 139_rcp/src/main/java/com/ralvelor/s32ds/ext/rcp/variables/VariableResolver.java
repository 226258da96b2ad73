package com.ralvelor.s32ds.ext.rcp.variables;

import org.eclipse.core.runtime.CoreException;

/**
 * An abstraction to resolve a predefined workbench variables. The instance in
 * use is set by the <code>VariableManager.setResolver</code> method.
 */
public interface VariableResolver {

    /**
     * Resolves the variable based solely on its id. for instance:
     * <code>S32DS_HOME</code>.
     */
    public String resolve(String variableId) throws CoreException;

    /**
     * Substitutes every ${...} reference in the string.
     */
    public String performSubstitution(String substitutableStr) throws CoreException;

    public void addListener(RcpVariable variable, RcpVariableListener listener);

    public void removeListener(RcpVariable variable, RcpVariableListener listener);

    /**
     * VariableManager.setResolver calls this once with its registry. Listener add and remove calls
     * and events must go through that registry.
     */
    void setVariablesListeners(VariableListeners variablesListeners);
}
