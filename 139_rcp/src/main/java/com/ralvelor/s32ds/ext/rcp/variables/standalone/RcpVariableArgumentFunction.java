package com.ralvelor.s32ds.ext.rcp.variables.standalone;

import org.eclipse.core.runtime.CoreException;

/**
 * A function which accepts a string and an argument. 
 * It returns a string derived from the passed value and the given argument.
 * 
 */
@FunctionalInterface
public interface RcpVariableArgumentFunction {
	
	/**
	 * Returns the passed value interpreted according to the given parameter.
	 * @param variableValue String to apply the parameter on
	 * @param argument argument of the function
	 * @return A substitute for the value depending on the value and the argument (may be same).
	 * @throws CoreException if the argument cannot be applied to the value.
	 */
	String apply(String variableValue, String argument) throws CoreException;
}
