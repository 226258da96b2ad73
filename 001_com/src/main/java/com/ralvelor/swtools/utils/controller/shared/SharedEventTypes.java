package com.ralvelor.swtools.utils.controller.shared;

/**
 * Events type which will be send by the shared controller to all registered contributing tools
 * 
 * 
 */
public class SharedEventTypes {

	/**
	 * Negative, so it never collides with the positive type codes below.
	 */
	public static final int TYPES_ALL = -1;

	/**
	 * Indication, that tool functions in the shared storage were updated. 
	 */
	public static final int TYPE_FUNCTIONS_UPDATED = 1;
	
	/**
	 * A new tool has been selected by the user in Eclipse UI
	 */
	public static final int TYPE_TOOL_CHANGED = 2;

}
