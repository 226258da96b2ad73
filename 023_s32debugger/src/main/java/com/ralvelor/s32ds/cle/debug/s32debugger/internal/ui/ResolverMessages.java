/*
 * Holds the localized strings shown by the launch configuration quick fixes. The static
 * initializer calls NLS.initializeMessages, which fills each public static String field from the
 * entry in the resolver_messages bundle whose key matches the field name, so renaming a field
 * needs a matching key in the bundle.
 */
package com.ralvelor.s32ds.cle.debug.s32debugger.internal.ui;

import org.eclipse.osgi.util.NLS;

public class ResolverMessages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.debug.s32debugger.internal.ui.resolver_messages";

	private ResolverMessages() {
		/* Empty constructor required for NLS initializing */
	}

	static {
		NLS.initializeMessages(BUNDLE_NAME, ResolverMessages.class);
	}

	public static String S32DebuggerFlashCapableLaunchConfigurationMarker_userFixMessage;
	public static String S32DebuggerLaunchConfigurationScriptMarker_userFixMessage;
	public static String S32DebuggerLaunchConfigurationGdbPath_userFixMessage;

	public static String S32DebuggerFlashCapableLaunchConfigurationMarker_fixDescription;
	public static String S32DebuggerLaunchConfigurationScriptMarker_fixDescription;
	public static String S32DebuggerLaunchConfigurationGdbPath_fixDescription;
	
	/**
	 * Bound by NLS.bind to the launch file name when the marked file no longer exists.
	 */
	public static String S32DebuggerLaunchConfigurationFix_no_file;
	
	public static String S32DebuggerLaunchConfigurationFix_no_path_matcher;
	
	public static String S32DebuggerLaunchConfigurationMarker_markerAttFileName;
}
