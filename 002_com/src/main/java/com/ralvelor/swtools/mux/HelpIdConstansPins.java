package com.ralvelor.swtools.mux;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Help context IDs are built as prefix plus view name.
 */
public class HelpIdConstansPins {

	/**
	 * Bundle ID prefix that has to be inserted before help id of specific view
	 */
	static final @NonNull String prefix = "com.ralvelor.swtools.mux";

	// main views
	public static final @NonNull String PINS_VIEW = prefix + ".PinsView";
	/**
	 * For example PINS_VIEW is "com.ralvelor.swtools.mux.PinsView". The value, not the constant name,
	 * is what is looked up.
	 */
	public static final @NonNull String PERIPHERALSIGNALS_VIEW = prefix + ".PeripheralSignalsView";
	public static final @NonNull String POWERGROUP_VIEW = prefix + ".PowerGroupsView";

	// common stuff
	public static final @NonNull String PACKAGE_VIEW = prefix + ".PackageView";

	// tabs
	public static final @NonNull String ROUTING_TABLE = prefix + ".RoutingTable";
	/**
	 * Value ends in ".RegisterView" although the constant is named REGISTER_TAB.
	 */
	public static final @NonNull String REGISTER_TAB = prefix + ".RegisterView";
	public static final @NonNull String SOURCE_TAB = prefix + ".SourceTab";

}
