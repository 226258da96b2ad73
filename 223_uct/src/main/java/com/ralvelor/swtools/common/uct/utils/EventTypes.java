package com.ralvelor.swtools.common.uct.utils;

/**
 * The class for the event types
 * 
 */
public final class EventTypes {

	/**
	 * All events except {@link #REFRESH_UI}
	 */
	public static final int TYPE_ALL = 1;

	/**
	 * Update the current state of the layout
	 */
	public static final int UPDATE_SCENE_STATE = 2;

	/**
	 * Notify the controls that an underlying object has changed
	 */
	public static final int CHANGE = 4;
	
	/**
	 * Create layout
	 */
	public static final int CREATE_LAYOUT = 8;

	/**
	 * Refresh a control with the updated data which didn't change
	 */
	public static final int REFRESH_UI = 16;
}
