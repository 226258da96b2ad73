package com.ralvelor.s32ds.ext.rcp.variables;

/**
 * Listener to the changes of RcpVariable values.
 */
public interface RcpVariableListener {
	
	/**
	 * Notification on newly added variable.
	 */
	void variableAdded();
	
	/**
	 * Notification on a removed variable.
	 */
	void variableRemoved();
	
	/**
	 * Notification on the variable's changed value.
	 */
	void variableChanged();

}
