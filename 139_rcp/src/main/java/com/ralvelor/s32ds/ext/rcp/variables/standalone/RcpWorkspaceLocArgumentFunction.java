/*
 * Applies an argument to a workspace-location value. A blank argument leaves the value unchanged.
 * Otherwise the value is taken as the workspace location and the argument as the project, and the
 * project's path is looked up. Lookup failures are reported as a CoreException.
 */
package com.ralvelor.s32ds.ext.rcp.variables.standalone;

import com.ralvelor.s32ds.ext.rcp.internal.variables.VariableMessages;
import com.ralvelor.s32ds.ext.rcp.internal.variables.VariablesActivator;
import com.ralvelor.s32ds.ext.rcp.internal.variables.WorkspaceProjectLocations;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;

public class RcpWorkspaceLocArgumentFunction implements RcpVariableArgumentFunction {
	public static final RcpVariableArgumentFunction INSTANCE = new RcpWorkspaceLocArgumentFunction();

	@Override
	public String apply(String variableValue, String argument) throws CoreException {
		// A null argument and a whitespace-only one such as "  " are treated alike.
		if (argument == null || argument.trim().isEmpty()) {
    		return variableValue;  // the value is the workspace, nothing to do
    	}

    	try {
    		// the variable is in the form workspace_loc:/<projectname>
			return WorkspaceProjectLocations.getProjectPath(variableValue, argument);
		} catch (IOException e) {
            // The message names both the project and the workspace, and the IOException is kept as
            // the cause.
            throw new CoreException(VariablesActivator.getInstance().createError(
                            NLS.bind(VariableMessages.RcpWorkspaceLocArgumentFunction_cannot_find_project_0_location_in_1, argument, variableValue), e));
		}
	}

}
