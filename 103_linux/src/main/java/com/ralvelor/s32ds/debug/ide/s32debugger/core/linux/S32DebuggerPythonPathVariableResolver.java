package com.ralvelor.s32ds.debug.ide.s32debugger.core.linux;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.IDynamicVariable;
import org.eclipse.core.variables.IDynamicVariableResolver;

/**
 * Variable resolver used to provide to S32 Debugger the value of the S32DS_PYTHONPATH env var.
 */
public class S32DebuggerPythonPathVariableResolver implements IDynamicVariableResolver {

    /**
     * Reads the host environment on every resolution and ignores the argument, so an unset
     * variable resolves to an empty string and never to null.
     */
    private static final String PYTHONPATH = "S32DS_PYTHONPATH"; //$NON-NLS-1$

    @Override
    public String resolveValue(IDynamicVariable variable, String argument) throws CoreException {
        final String osPythonPath = System.getenv(PYTHONPATH);
        if (osPythonPath != null) {
            return osPythonPath;
        } else {
            // no PYTHONPATH found, return an empty string
            return ""; //$NON-NLS-1$
        }
    }

}
