/*
 * Shared string keys: two event names, the component type values sdk, example and collateral, and
 * attribute names for an MD5 hash and a location.
 */
package com.ralvelor.s32ds.cle.runtime.software.manager;

public class SoftwareManagerConstants {

	public static final String SOFTWARE_MANAGER_ARCHETYPE_EVENT_APPEARED = "software_package_eventevent appeared";
	public static final String SOFTWARE_MANAGER_ARCHETYPE_LOADING_FINISHED = "software_package_loading_finished";
	/**
	 * Possible values returned by a component's getType.
	 */
	public static final String SWM_COMPONENT_SDK = "sdk";
	public static final String SWM_COMPONENT_EXAMPLE = "example";
	public static final String SWM_COMPONENT_COLLATERAL = "collateral";
	public static final String ATR_MD5HEX = "md5";
	public static final String ATR_LOCATION = "location";

}
