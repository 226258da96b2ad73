/*
 * Adapts a CLE dynamic variable for the preferences UI. Its value is resolved once, in the base
 * constructor through extractValue, and it keeps the read-only, no-op editing behaviour of
 * S32DSVariable.
 */
package com.ralvelor.s32ds.cle.ide.variables.preferences.internal.ui;

import com.ralvelor.s32ds.cle.ide.variables.preferences.CleDynamicVariable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.IDynamicVariable;
import org.eclipse.osgi.util.NLS;

public class S32DSDynamicVariable extends S32DSVariable {

    public S32DSDynamicVariable(CleDynamicVariable variable) {
        super(variable);
    }

    @Override
    public CleDynamicVariable getCleVariable() {
        return (CleDynamicVariable) variable;
    }

    @Override
    protected IDynamicVariable getEclipseVariable() {
        return getCleVariable().getEclipseVariable();
    }

    @Override
    protected String extractValue() {
        try {
            // Resolves with a null argument; a CoreException is logged and yields null, which the
            // label providers show as an empty string.
            return getEclipseVariable().getValue(null);
        } catch (CoreException e) {
            S32DSVariablesUiPreferencesActivator.getInstance().logError(NLS.bind("Error occurred while getting the value for ''{0}'' variable", variable.getName()),
                    e);
            return null;
        }
    }

}
