/*
 * Holds the user-visible strings as public static fields that are filled from the properties
 * bundle named by BUNDLE_NAME. The static block hands this class to NLS, which assigns each field
 * the bundle value whose key equals the field's name. Callers such as the logger read the fields
 * directly, and some of them are format patterns passed to String.format.
 */
package com.ralvelor.s32ds.tad.common.messages;

import org.eclipse.osgi.util.NLS;

/**
 * External string messages used in TAD plug-ins.
 *
 * Strings used here can be internationalized
 */
@SuppressWarnings("javadoc")
public class Messages extends NLS {
	/** String ID of the bundle */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.tad.common.messages.messages"; //$NON-NLS-1$

	/**
	 * Fields stay non-final so NLS can assign them by reflection. Renaming a field without
	 * renaming its bundle key leaves it without the bundle's text.
	 */
	public static String PreferencesPage_Title;
	public static String PreferencesPage_Description;
	public static String General_TadShort;
	public static String General_Tad;
	public static String General_Version;
	public static String General_Copyright;
	public static String Info_BenchmarkStart;
	public static String Info_BenchmarkEnd;
	public static String Info_BenchmarkEndCache;
	public static String Info_ViewPaused;
	public static String Info_DSFStarted;
	public static String Info_DSFEnded;
	public static String Info_FetchingData;
	public static String Info_MacroDisabled;
	public static String Info_RTOSNotUsed;
	public static String Info_ViewDataEmpty;
	public static String Info_RTOSCannotBeDetectedRefreshTheView;
	public static String Warning_Dependency;
	public static String Warning_DependencyInvalidValue;
	public static String Error_Unknown;
	/**
	 * Format pattern taking the absolute path of the log directory that could not be created.
	 */
	public static String Error_LogDirNotCreated;
	public static String Error_WhileReadingVariable;
	public static String Error_ReadBytesTimout;
	public static String Error_CouldNotGetMemoryBlock;
	public static String Error_ReadSafely;
	public static String Error_SavePathInvalid;
	public static String Error_ShowMessage;
	public static String Error_DataRequestFailed;
	public static String Error_FactoryNotFound;
	public static String Error_CouldNotGetFactoryData;
	public static String Error_TaskStackDefault;
	public static String Exception_CouldNotAccess;
	public static String Exception_CouldNotInit;
	public static String Exception_ElementsNotComparable;
	public static String Exception_WhileSavingLog;
	public static String Exception_WhileSavingView;
	public static String Exception_WhileInit;
	public static String Exception_WhileReadingVariable;
	public static String Exception_CouldNotStopWorkerThread;
	public static String Exception_WhileDataLoad;
	public static String Exception_WhileGetTextColumn;
	/**
	 * Used both to build saved log names and, through contains, to pick the files that
	 * deleteOldLogFiles prunes, so changing it leaves earlier logs unpruned.
	 */
	public static String Log_FileExtension;
	public static String Log_Saved;
	/**
	 * Saved logs are sorted by full name before pruning, so a shared prefix lets the timestamp
	 * part decide which files are oldest.
	 */
	public static String Log_SaveName;
	public static String Log_LocationDescription;
	public static String Log_DontSave;
	public static String Log_Workspace;
	public static String Log_Custom;
	public static String Log_CustomPath;
	public static String Log_GroupLabel;
	public static String State_Change;
	public static String Label_PauseView;
	public static String Label_PauseView_ToolTip;
	public static String Label_CopyLine;
	public static String Label_SaveToFile;
	public static String StackOverflow;

	static {
		// Runs once when the class is first used, so every field is set before any caller reads
		// it.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Default constructor
	 */
	private Messages() {
	}
}
