/*
 * Global entry point that forwards substitution and listener calls to one VariableResolver,
 * installed once through setResolver. Before that, resolve and performSubstitution throw
 * IllegalStateException, while listeners are kept in the manager's own registry. setResolver hands
 * that same registry to the resolver, so a resolver that dispatches from it, as the Eclipse one
 * does, also notifies listeners added earlier.
 */
package com.ralvelor.s32ds.ext.rcp.variables;

import com.ralvelor.s32ds.ext.rcp.internal.variables.VariableMessages;

import org.eclipse.core.runtime.CoreException;

/**
 * Contract to resolve a predefined workbench variables. The preferred instance
 * is single global, and accessed like this:
 * VariableManager.INSTANCE.performSubstitution(...).
 */
public class VariableManager {

    public static final VariableManager INSTANCE = new VariableManager();

    protected VariableManager() {
    }

    /**
     * Null until setResolver runs, then fixed for the life of this manager.
     */
    private VariableResolver delegate = null;
    private final VariableListeners listeners = new VariableListeners();

    public void setResolver(VariableResolver delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("Argument resolver is null");
        }

        // A second call throws even with the same resolver instance.
        if (this.delegate != null) {
            throw new IllegalStateException(VariableMessages.External_delegate_has_been_set);
        }

        this.delegate = delegate;
        // Done after assignment, so the resolver shares the registry that may already hold
        // listeners.
        this.delegate.setVariablesListeners(listeners);
    }

    /**
     * Resolves the variable based solely on its id. for instance:
     * <code>S32DS_HOME</code>.
     */
    public String resolve(String variableId) throws CoreException {
        if (delegate == null) {
            throw new IllegalStateException(VariableMessages.External_delegate_has_not_been_set);
        }

        return delegate.resolve(variableId);
    }

    public String performSubstitution(String substitutableStr) throws CoreException {
        if (delegate == null) {
            throw new IllegalStateException(VariableMessages.External_delegate_has_not_been_set);
        }

        return delegate.performSubstitution(substitutableStr);
    }

    public void addListener(RcpVariable variable, RcpVariableListener listener) {
        if (delegate == null) {
            // No resolver yet: the listener is stored locally and picked up once a resolver
            // receives this registry.
            listeners.addListener(variable, listener);
        } else {
            delegate.addListener(variable, listener);
        }
    }

    public void removeListener(RcpVariable variable, RcpVariableListener listener) {
        if (delegate == null) {
            listeners.removeListener(variable, listener);
        } else {
            delegate.removeListener(variable, listener);
        }
    }
}
