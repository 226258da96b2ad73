/*
 * Holds this plug-in's localized strings as public static fields. The static initializer has NLS
 * fill these fields from the properties bundle named by BUNDLE_NAME when the class is first
 * loaded. Each field name must match a key in that bundle. Callers read the fields directly. Some
 * fields are format templates: Info_EmptyThreadsView is passed to String.format with the RTOS
 * configuration text as its single argument.
 */
package com.ralvelor.s32ds.tad.zephyrrtos;

import org.eclipse.osgi.util.NLS;

//
// Localization for NLS
//
// Messages are fetched from messages.properties file
//
public class Messages extends NLS {
	/**
	 * The base name is resolved through NLS, which maps the dots to path separators, so it points
	 * at messages.properties in this package.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.tad.zephyrrtos.messages"; //$NON-NLS-1$

	// No instance creation
	private Messages() {
	}

	/**
	 * Titles, column labels and tooltips for the threads table; only some columns have a tooltip
	 * string.
	 */
	public static String ViewName_Threads;

	public static String Log_TadConsole;
	public static String Log_DirName;
	public static String Log_FileExtension;
	public static String Log_Saved;
	public static String Log_SaveName;
	public static String Log_SaveAs;

	public static String ColumnLabel_ID;
	public static String ColumnTooltip_ID;
	public static String ColumnLabel_Name;
	public static String ColumnTooltip_Name;
	public static String ColumnLabel_Handle;
	public static String ColumnTooltip_Handle;
	public static String ColumnLabel_Priority;
	public static String ColumnTooltip_Priority;
	public static String ColumnLabel_State;
	public static String ColumnTooltip_State;
	public static String ColumnLabel_Peak_stack_usage;
	public static String ColumnTooltip_Peak_stack_usage;
	public static String ColumnLabel_StackUsage;
	public static String ColumnTooltip_StackUsage;
	public static String ColumnLabel_SymbolicName;
	public static String ColumnLabel_StackStart;
	public static String ColumnLabel_StackEnd;
	public static String ColumnLabel_StackSize;
	public static String ColumnLabel_StackSavedPtr;
	public static String ColumnLabel_StackHighWatermark;
	public static String ColumnLabel_StackDelta;
	public static String ColumnLabel_UserOptions;
	public static String ColumnLabel_EntryPointP1;
	public static String ColumnLabel_EntryPointP2;
	public static String ColumnLabel_EntryPointP3;

	/**
	 * Info_EmptyThreadsView takes one string argument, the configuration text, in
	 * ZephyrThreadsFactory.createEmptyData.
	 */
	public static String Info_ZephyrNotUsed;
	public static String Info_EmptyThreadsView;

	public static String Label_StackUsageMode;
	public static String Label_StackUsageMode_Tooltip;

	public static String Value_NA;

	public static String Log_DotConfigNotRead;
	public static String Log_DotConfigNotReadInvalidLaunch;
	public static String Log_DotConfigNotReadInvalidLaunchConfig;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
