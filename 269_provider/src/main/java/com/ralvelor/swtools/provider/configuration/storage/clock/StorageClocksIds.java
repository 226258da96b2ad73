/*
 * Collects the tag, attribute and property names used by the clock storage classes as string
 * constants, for example the clock_sources list name and the id_prefix attribute.
 */
package com.ralvelor.swtools.provider.configuration.storage.clock;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

@NonNullByDefault
public class StorageClocksIds {
	// to prevent instantiation during static usage only
	private StorageClocksIds() {
	}
	
	/**
	 * Root element name of StorageClocksTool.
	 */
	public static final String CLOCKS = "clocks";
	public static final String PROFILE = "clocks_profile";
	public static final String CONFIGURATIONS_LIST = "clock_configurations";
	public static final String CONFIGURATION = "clock_configuration";
	public static final String CALLED_FROM_DEFAULT_INIT = "called_from_default_init";
	/**
	 * Old name of the init flag, which the YAML mapping of StorageClocksConfiguration renames to
	 * the value above.
	 */
	public static final String CALLED_FROM_DEFAULT_INIT_PRERENAMED = "calledFromInit";
	public static final String ID_PREFIX = "id_prefix";
	public static final String PREFIX_USER_DEFINED = "prefix_user_defined";
	public static final String CLOCK_SOURCES_LIST = "clock_sources";
	public static final String CLOCK_SOURCE = "clock_source";
	public static final String CLOCK_OUTPUTS_LIST = "clock_outputs";
	public static final String CLOCK_OUTPUT = "clock_output";
	public static final String CLOCK_SETTINGS_LIST = "clock_settings";
	/**
	 * The entry name for clock settings is the generic setting, not a clock-prefixed name.
	 */
	public static final String CLOCK_SETTING = "setting";
	public static final String DEPENDENCIES = "dependencies";
	public static final String ID = "id";
	public static final String VALUE = "value";
	public static final String UI_VALUE = "ui_value";
	public static final String LOCKED = "locked";
	public static final String ENABLED = "enabled";
	public static final String ACCURACY = "accuracy";
}
