package com.ralvelor.swtools.dcd.controller;

/**
 * Integer event codes passed to handleSettingChange; each value must stay distinct.
 */
public class EventTypes {
	/** Inner event used for reporting an advanced flag was changed */
	public static final int UPDATE_SCENE_STATE = 2;
	/** Inner event used to force an UI refresh, even when not strictly necessary  */
	public static final int REFRESH_LAYOUT = -1;

	/**
	 * generic change event
	 */
	public static final int CHANGE = 4;
}
