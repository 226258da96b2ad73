package com.ralvelor.s32ds.ext.ide.core;

/**
 * One action contributed to the "extendedActions" extension point.
 */
public interface ExtendedActionDescriptor {

	/**
	 * @return the id of the action
	 */
	String getId();

	/**
	 * @return the group of the action, e.g. "examples.actions"
	 */
	String getType();

	/**
	 * @return the executor made from the class of the action, null when it cannot be created
	 */
	ExtendedActionExecutor getExtendedActionExecutor();
}
