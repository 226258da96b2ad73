package com.ralvelor.s32ds.ext.rcp.variables.standalone;

import org.eclipse.core.runtime.CoreException;

/** 
 * A function which accepts a variable name and returns its value.
 * 
 */
@FunctionalInterface
public interface RcpVariableResolveFunction {
	
	/**
	 * Resolve a variable name into its value. 
	 * @param variableName variable name
	 * @return resolved value of the variable
	 */
	public String resolve(String variableName) throws CoreException;
}
