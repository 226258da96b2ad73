package com.ralvelor.s32ds.debug.ide.global.variables.model;

import org.eclipse.core.runtime.IPath;

/**
 * Read-only view of a global variable, filled by both result parsers. The line number is -1 when
 * the debugger gave none or it did not parse.
 */
public interface GlobalVariableModel {
	
	/**
	 * Gets the name of the global variable.
	 * @return the name of the global variable
	 */
	public String getName();
	
	/**
	 * Gets the full path of the file where the variable is defined.
	 * @return the full path of the file where the variable is defined.
	 */
	public IPath getFilePath();
	
	/**
	 * Gets the line number of the variable in the file.
	 * @return the line number of the variable in the file.
	 */
	public int getLineNumber();
	
	/**
	 * Gets the type of the variable.
	 * @return the type of the variable.
	 */
	public String getType();
	
	/**
	 * Gets the description of the variable as reported by the debugger.
	 * @return the description of the variable.
	 */
	public String getDescription();
	
}
