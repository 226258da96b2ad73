/*
 * Bridges Eclipse value-variable events to RcpVariableListener callbacks. The Eclipse variable
 * manager calls the three variables* methods with batches of variables, and each variable's name
 * is looked up in the shared VariableListeners registry so that every listener registered under
 * that name is notified. The registry comes from setVariablesListeners and must be set before any
 * add, remove or event call, because the field starts out null.
 */
package com.ralvelor.s32ds.ext.rcp.internal.variables;

import com.ralvelor.s32ds.ext.rcp.variables.RcpVariable;
import com.ralvelor.s32ds.ext.rcp.variables.RcpVariableListener;
import com.ralvelor.s32ds.ext.rcp.variables.VariableListeners;

import java.util.Set;

import org.eclipse.core.variables.IValueVariable;
import org.eclipse.core.variables.IValueVariableListener;

public class EclipseVariableListener implements IValueVariableListener {

    /**
     * Shared with VariableManager, so listeners added there before a resolver existed are found
     * here too.
     */
    private VariableListeners listeners;

    public void addListener(RcpVariable variable, RcpVariableListener listener) {
        listeners.addListener(variable, listener);
    }

    public void removeListener(RcpVariable variable, RcpVariableListener listener) {

        listeners.removeListener(variable, listener);
    }

    @Override
    public void variablesAdded(IValueVariable[] variables) {
        for (IValueVariable variable : variables) {
            // Listeners are keyed by base name only, so an event for "workspace_loc" reaches the
            // listeners of every workspace_loc:argument variable.
            Set<RcpVariableListener> set = listeners.get(variable.getName());
            // A null set means nothing was ever registered under this name, and the variable is
            // skipped.
            if (set != null) {
                for (RcpVariableListener rcpListener : set) {
                    rcpListener.variableAdded();
                }
            }
        }

    }

    @Override
    public void variablesRemoved(IValueVariable[] variables) {
        for (IValueVariable variable : variables) {
            Set<RcpVariableListener> set = listeners.get(variable.getName());
            if (set != null) {
                for (RcpVariableListener rcpListener : set) {
                    rcpListener.variableRemoved();
                }
            }
        }
    }

    @Override
    public void variablesChanged(IValueVariable[] variables) {
        for (IValueVariable variable : variables) {
            Set<RcpVariableListener> set = listeners.get(variable.getName());
            if (set != null) {
                for (RcpVariableListener rcpListener : set) {
                    rcpListener.variableChanged();
                }
            }
        }
    }

    /**
     * Call this before events arrive; until then the registry is null.
     */
    public void setVariablesListeners(VariableListeners listeners) {
        this.listeners = listeners;
    }

}
