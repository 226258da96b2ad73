package com.ralvelor.swtools.utils.preferences;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.kex.proxy.ProxyConfigureFactory;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.storage.IStorageFactory;
import com.ralvelor.swtools.utils.storage.PreferencesStoreWrapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

@SuppressWarnings("nls")
public class KEPreferences {

	static private @NonNull final Logger LOGGER = LogManager.getLogger(KEPreferences.class);

	public static @NonNull final String PREFERENCES_QUALIFIER = "com.ralvelor.swtools";

	/*
	 * Preference IDs
	 */
	public static @NonNull final String PREFERENCE_LINE_ENDS_STYLE_ID = "lineEndsStyle"; //$NON-NLS-1$
	public static @NonNull final String PREFERENCE_GENERATE_READ_ONLY_ID = "generateReadOnlyFiles"; //$NON-NLS-1$
	public static @NonNull final String PREFERENCE_GENERATE_SOURCE_FOLDER_ID = "generateSourceFolder"; //$NON-NLS-1$
	public static @NonNull final String PREFERENCE_ALWAYS_OVERWRITE_FILE_ID = "alwaysOverwriteFile"; //$NON-NLS-1$
	public static @NonNull final String PREFERENCE_SHOW_OPEN_UPD_CODE_DIALOG_ID = "showUpdateProjectDialog";
	public static @NonNull final String PREFERENCE_RETURN_TO_DEVELOP_AFTER_UPD_PROJECT_ID = "returnToDevelopAfterProjectUpdate";

	private static @NonNull final String PREFERENCE_SAVE_LAST_PATH = "saveLastFolderPath"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_SAVE_LAST_PATHS_LIST = "saveLastFolderPathsList"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_DATA_UPDATE_ID = "dataUpdate"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_OFFLINE_ID = "offline"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_PROXY_ID = "proxy"; //$NON-NLS-1$
	public static @NonNull final String PREFERENCE_RWT_USER_AGENT_STRING = "rwtUserAgentString"; //$NON-NLS-1$

	/**
	 * This is the slot count for every recent-value list: slots prefix+0 to prefix+9.
	 */
	private static int MAX_NUMBER_RECENT_CONFIG_FILE_NAMES = 10;
	private static @NonNull final String PREFERENCE_RECENT_CONFIG_FILE_NAME_PREFIX = "recentConfigFileName_"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_RECENT_SDK_PATH_PREFIX = "recentSdkPath_"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_RECENT_WORKSPACE_PATH_PREFIX = "recentWorkspcPath_"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_RECENT_TOOLCHAIN_ID_PREFIX = "recentPgToolchainId_"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_RECENT_CONFIG_FILE_PERSPECTIVE_MAP_PREFIX = "configNamePerspectiveMap_"; //$NON-NLS-1$

	public static @NonNull final String PREFERENCE_IS_LABEL_IDENTIFIER_VISIBLE_ID = "isLabelIdentifierVisible"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_IS_TOOL_USAGE_ENABLED_ID = "toolUsageEnabled"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_SHOW_TOOL_USAGE_DIALOG_ID = "showToolUsageDialog"; //$NON-NLS-1$

	@Deprecated
	private static @NonNull final String PREFERENCE_SHOW_OPEN_LAST_MEX_DIALOG_ID = "openLastMexQuestion"; //$NON-NLS-1$
	public static @NonNull final String PREFERENCE_OPEN_LAST_MEX_PREFERENCE_ID = "openLastMexResult"; //$NON-NLS-1$

	@Deprecated
	private static @NonNull final String PREFERENCE_ASK_IMPORT_MEX_AFTER_CFG_OPENED_PREFERENCE_ID = "askImportMexAfterCfgOpened"; //$NON-NLS-1$

	private static @NonNull final String PREFERENCE_IS_POWER_GROUPS_VIEW_CLOSED_ID = "isPowerGroupsViewClosedByUser"; //$NON-NLS-1$

	public static @NonNull final String PREFERENCE_UNDO_HISTORY_SIZE = "undoHistorySize";
	
	private static @NonNull final String PREFERENCE_CODE_PREVIEW_FONT_SIZE_DELTA = "codePreviewFontSizeDelta";

	private static @NonNull final String PREFERENCE_CLONE_SELECTED_EXAMPLE = "isCloneSelectedExample";

	/**
	 * Property of the change event fired when the visibility of the label identifiers changes; the event
	 * property is the preference id.
	 */
	public static @NonNull final String LABEL_IDENTIFIER_PREFERENCE_CHANGED = PREFERENCE_IS_LABEL_IDENTIFIER_VISIBLE_ID;

	private static @NonNull final String PREFERENCE_ANIMATIONS_ENABLED = "animationsEnabled"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_SHOW_DIRECTION_SELECTION_DIALOG = "showDirectionSelectionDialog"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_GENERATE_FULL_INSTANCE_IDENTIFICATION = "generateFullInstanceIdentification"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_CREATE_EMPTY_CFG_IF_NO_YAML = "createEmptyCfgIfNoYaml"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_SHOW_OPEN_PROJECT_DIALOG = "showOpenProjectDialog"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_SHOW_REGISTERS_VIEW_SHORTCUT = "showRegistersViewShortcut"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_SHOW_INTERNAL_IDS = "showInternalIds"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_SHOW_OVERVIEW_DIALOG_ON_FIRST_OPEN = "showOverviewDialogOnFirstTimeOpenConfig"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_SHOW_DDR_DISCLAIMER = "showDDRDisclaimer"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_IDENTIFIER_REQUIRED_FOR_PINS = "identifierRequiredForPins"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_EMPTY_CONFIGURATION_ALLOWED = "emptyConfigurationAllowed"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_CODE_PREVIEW_ENABLED = "codePreviewEnabled"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_CHECK_FOR_NEW_VERSION_ON_STARTUP = "checkForNewVersionOnStartup"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_LAST_CHECK_FOR_NEW_VERSION_TIMESTAMP = "lastCheckForNewVersionTimestamp"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_HIDE_VALIDATION_VIEW_AUTOMATICALLY = "hideValidationViewAutomatically"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_DOWNLOAD_ON_NEW_SDK = "downloadOnNewSdk"; //$NON-NLS-1$
	private static @NonNull final String PREFERENCE_COMPONENT_TEMPLATES_FOLDER_PATH = "componentTemplatesFolderPath"; //$NON-NLS-1$

	/* ---------------------------------------------------------------------- */
	/* Enumerations */
	/* ---------------------------------------------------------------------- */
	/**
	 * Style of line ending
	 */
	public enum KELineEndsStyle {
		win(UtilsText.safeString(Messages.get().KEPreferences_WindowsStyleLabel), "\r\n"), //$NON-NLS-1$
		linux(UtilsText.safeString(Messages.get().KEPreferences_LinuxMacStyleLable), "\n"), //$NON-NLS-1$
		/**
		 * The empty line ending is never written out as is: getLineEnding resolves defaultStyle
		 * from the OS or the RWT user agent.
		 */
		defaultStyle(UtilsText.safeString(Messages.get().KEPreferences_DefaultStyleLable), ""); //$NON-NLS-1$

		// Membres
		private @NonNull
		String label;
		private @NonNull
		String lineEnding;

		/**
		 * Constructor
		 */
		KELineEndsStyle(@NonNull String value, @NonNull String lineEnding) {
			this.label = value;
			this.lineEnding = lineEnding;
		}

		/**
		 * Get enum label
		 * 
		 * @return Non null String
		 */
		public @NonNull
		String getLabel() {
			return this.label;
		}

		/**
		 * Get enum value
		 * 
		 * @return Non null String
		 */
		public @NonNull
		String getLineEnding() {
			return this.lineEnding;
		}

		/**
		 * Gets the enum value from String value.
		 * 
		 * @param name
		 *            Name of the enumeration value.
		 * @param defaultValue
		 *            Default enumeration value returned if no match is found
		 *            with given label.
		 * @return Enumeration value which has the label
		 */
		public static @NonNull
		KELineEndsStyle string2enum(@NonNull String name, @NonNull KELineEndsStyle defaultValue) {
			// Matches the constant name, which is what setLineEndsStyle stores. A stored localized
			// label would not match here; use label2enum for labels.
			for (KELineEndsStyle result : values()) {
				if (name.equals(result.toString())) {
					return result;
				}
			}
			return defaultValue;
		}

		/**
		 * Gets the enum value associated to a given label.
		 * 
		 * @param label
		 *            The label to find in the static instances of this enum
		 *            class.
		 * @param defaultValue
		 *            Default enumeration value returned if no match is found
		 *            with given label.
		 * @return Enumeration value which has the label
		 */
		public static @NonNull
		KELineEndsStyle label2enum(@NonNull String label, @NonNull KELineEndsStyle defaultValue) {
			for (KELineEndsStyle result : values()) {
				if (label.equals(result.getLabel())) {
					return result;
				}
			}
			return defaultValue;
		}
	}

	public enum ProxyConfiguration {
		DIRECT(UtilsText.safeString(Messages.get().KEPreferences_PROXY_DIRECT)),
		NATIVE(UtilsText.safeString(Messages.get().KEPreferences_PROXY_NATIVE));

		private @NonNull
		String label;

		private ProxyConfiguration(@NonNull String label) {
			this.label = label;
		}

		/**
		 * Get enum label
		 * 
		 * @return Non null String
		 */
		public @NonNull
		String getLabel() {
			return this.label;
		}
	}

	public enum DataUpdate {
		AUTO(UtilsText.safeString(Messages.get().KEPreferences_UpdateAuto)),
		MANUAL(UtilsText.safeString(Messages.get().KEPreferences_UpdateManual)),
		DISABLED(UtilsText.safeString(Messages.get().KEPreferences_UpdateDisabled));

		private @NonNull
		String label;

		private DataUpdate(@NonNull String label) {
			this.label = label;
		}

		/**
		 * Get enum label
		 * 
		 * @return Non null String
		 */
		public @NonNull
		String getLabel() {
			return this.label;
		}
	}

	/**
	 * In the Eclipse IDE the instance-scope store under PREFERENCES_QUALIFIER is used; otherwise
	 * the store comes from the storage factory. Returns null when no factory can be found, and
	 * every read and write helper then falls back to defaults or does nothing. A new store object
	 * is built on each call.
	 */
	static IPersistentPreferenceStore getPreferenceStore() {

		if (SWToolsPlatform.isRunningInEclipseIde()) {
			IPersistentPreferenceStore store = new ScopedPreferenceStore(InstanceScope.INSTANCE, PREFERENCES_QUALIFIER);
			return store;
		} else {
			IStorageFactory storage = getStorageFactory();
			if (storage == null) {
				return null;
			}
			return new PreferencesStoreWrapper(storage.getPreferenceStorage());
		}
	}

	static @Nullable IStorageFactory storageFactory = null;

	/**
	 * Gets the storage factory, looking it up on first use.
	 * 
	 * @return IStorageFactory, or null if no factory is available.
	 */
	private static @Nullable IStorageFactory getStorageFactory() {
		if (storageFactory == null) {
			Bundle bundle = Platform.getBundle("org.eclipse.osgi.services");
			if (bundle != null && Platform.isRunning() && PlatformUI.isWorkbenchRunning()) {
				storageFactory = PlatformUI.getWorkbench().getService(IStorageFactory.class);
			} else if (SWToolsProperties.isHeadlessOn()) {
				// Headless mode: make sure the storage bundle is started before asking for its adapter
				Bundle b = Platform.getBundle("com.ralvelor.swtools.utils.swt");
				if (b != null) {
					try {
						// A BundleException is ignored here; getAdapter below may then return
						// null.
						b.start();
					} catch (BundleException e) {
						// Nothing
					}
				}
				storageFactory = Platform.getAdapterManager().getAdapter("", IStorageFactory.class);
			}
		}

		return storageFactory;
	}

	public static @NonNull
	KELineEndsStyle getLineEndsStyle() {
		KELineEndsStyle result = KELineEndsStyle.defaultStyle;

		// Under RAP the stored preference is ignored, so getLineEnding always resolves the ending
		// from the client's user agent.
		if (Rap.isActive()) {
			// In RWT line ending is derived from client OS
			return result;
		}

		String prefValue = readStringValue(PREFERENCE_LINE_ENDS_STYLE_ID, null);
		if (!UtilsText.isEmpty(prefValue)) {
			result = KELineEndsStyle.string2enum(prefValue, KELineEndsStyle.defaultStyle);
		}

		return result;
	}

	/**
	 * The user agent is kept in two places: on the display, for getLineEndingForDisplay, and in
	 * the store, for getLineEnding. A null user agent leaves both unchanged.
	 */
	public static void setRwtUserAgentString(@NonNull Display display) {
		IPreferenceStore storage = getPreferenceStore();
		if(storage != null) {
			String userAgentString = SWTFactoryProxy.INSTANCE.getRwtUserAgentString(display);
			if (userAgentString != null) {
				display.setData(PREFERENCE_RWT_USER_AGENT_STRING, userAgentString);
				storage.setValue(PREFERENCE_RWT_USER_AGENT_STRING, userAgentString);
			}
		}
	}

	/**
	 * 
	 * @return User defined line ending OR if the linestyle is default, line
	 *         ending is from platform
	 */
	public static @NonNull
	String getLineEnding() {

		KELineEndsStyle lineStyle = getLineEndsStyle();
		if (lineStyle != KELineEndsStyle.defaultStyle) {
			return lineStyle.getLineEnding();
		}

		// default, depends on platform
		if (!Rap.isActive()) {
			// Standalone mode
			String OS = System.getProperty("os.name", "generic").toLowerCase(Locale.ENGLISH); //$NON-NLS-1$ //$NON-NLS-2$
			KELineEndsStyle styleBasedOnOS;
			// os.name is lower-cased first, so "Windows 10" matches "win". Names containing "mac",
			// "darwin", "nux" or "nix" use "\n". Any other OS name falls back to "\r\n".
			if (OS.indexOf("win") >= 0) { //$NON-NLS-1$
				// Windows
				styleBasedOnOS = KELineEndsStyle.win;
			}
			else if (OS.indexOf("mac") >= 0 || OS.indexOf("darwin") >= 0 || OS.indexOf("nux") >= 0 || OS.indexOf("nix") >= 0) { //$NON-NLS-1$ //$NON-NLS-2$
				// Mac OS or Linux
				styleBasedOnOS = KELineEndsStyle.linux;
			}
			else {
				// unknown OS
				styleBasedOnOS = KELineEndsStyle.win;
			}
			return styleBasedOnOS.getLineEnding();
		} else {
			// RWT Mode
			String userAgentString = null;
			// This is the value last stored by setRwtUserAgentString. Without it, the assertion
			// trips when assertions are on; otherwise "\r\n" is returned.
			userAgentString = readStringValue(PREFERENCE_RWT_USER_AGENT_STRING, null);
			if (!UtilsText.isEmpty(userAgentString)) {
				return getLineEndingFromUseragent(userAgentString);
			}

			assert false : "KEPreferences.setRwtUserAgentString() has not been probably called on tool startup.";
			return KELineEndsStyle.win.getLineEnding();
		}
	}

	/**
	 * Infer line ending from the useragent string sent by the http request
	 * 
	 * @param userAgentString
	 * @return
	 */
	private static @NonNull String getLineEndingFromUseragent(@NonNull String userAgentString) {
		// Any user agent without "windows" is treated as Mac or Linux and gets "\n".
		if (userAgentString.toLowerCase().contains("windows")) { //$NON-NLS-1$
			// Windows
			return KELineEndsStyle.win.getLineEnding();
		}

		// Mac OS or Linux
		return KELineEndsStyle.linux.getLineEnding();
	}

	/**
	 * The purpose of this method is the infer the line ending for every display, and for every thread (UI or service)
	 * contrary to getLineEnding that cannot be used in thread other than the UI thread of RWT app ( getData() raise an exception )
	 * Since the useragent is only in a display HTTPRequestHeader on RWT, "display" must be the same current display
	 *  
	 * 
	 * @param display		A valid display if possible
	 * @return
	 */
	public static @NonNull 
	String getLineEndingForDisplay(@Nullable Display display) {
		
		// Display.getData may only be used on the display's own UI thread. From any other thread,
		// or with a null display, this falls back to getLineEnding and its stored user agent.
		assert Rap.isActive();
		// RWT Mode
		String userAgent = null;
		if (display != null && Display.getCurrent() == display) {
			userAgent = (String) display.getData(PREFERENCE_RWT_USER_AGENT_STRING);
		} else {
			LOGGER.warning("getLineEndingForDisplay called from non UI thread");
		}

		if (userAgent != null) {
			return getLineEndingFromUseragent(userAgent);
		}

		// No user agent available for this display
		return getLineEnding();
	}

	public static void setLineEndsStyle(@NonNull KELineEndsStyle lineEndings) {
		writeStringValue(PREFERENCE_LINE_ENDS_STYLE_ID, UtilsText.safeToString(lineEndings));
	}

	/**
	 * Read the last path selected for a save operation.
	 * 
	 * @return The last path value, possibly null if the preference value has
	 *         ever not been set..
	 */
	public static @Nullable
	String getLastSaveFolderPath() {
		String value = readStringValue(PREFERENCE_SAVE_LAST_PATH, null);
		return UtilsText.isEmpty(value) ? null : value;
	}

	/**
	 * Save in preference the last path selected for a save operation.
	 * 
	 * @param selectedFolderPath
	 *            the path.
	 */
	public static void setLastSaveFolderPath(@NonNull String selectedFolderPath) {
		writeStringValue(PREFERENCE_SAVE_LAST_PATH, selectedFolderPath);
	}

	/**
	 * Gets the list of the last paths selected for a save operation.
	 * 
	 * @return The returned list is empty if there is no recent selected path.
	 *         Otherwise the maximum size is 10 and the most recent is at
	 *         index 0.
	 */
	public static @NonNull
	List<@NonNull String> getLastSaveFolderPaths(@Nullable String core) {
		// Lookup order: the core-specific key "saveLastFolderPathsList_<core>", then the common
		// key, then the single legacy path. Example: with core "cm4" and no "_cm4" entries, the
		// common list is used.
		List<@NonNull String> values = new ArrayList<@NonNull String>();

		if (core != null) {
			values = readList(PREFERENCE_SAVE_LAST_PATHS_LIST + "_" + core, 10);
		}
		if (values.isEmpty() || core == null) {
			// TODO: A revoir?
			// Fallback to non-core specific prefs if not found
			values = readList(PREFERENCE_SAVE_LAST_PATHS_LIST, 10);
		}
		if (values.isEmpty()) {
			// Fallback to old unique path if not found
			String value = getLastSaveFolderPath();
			if (value != null) {
				values.add(value);
			}
		}
		return values;
	}

	/**
	 * Save in preference the last paths selected for a save operation.
	 * 
	 * @param list
	 *            the paths.
	 * @param core
	 *            the core the paths belong to, or null for the common list.
	 */
	public static void setLastSaveFolderPaths(@NonNull List<@NonNull String> list, @Nullable String core) {
		// The key must match the one read by getLastSaveFolderPaths, with "_" plus the core name,
		// or no suffix for the common list.
		writeList(list, PREFERENCE_SAVE_LAST_PATHS_LIST + (core != null ? ("_" + core) : ""), 10);
	}

	/**
	 * 
	 * @return TRUE if user has selected always overwrite the file options
	 */
	public static boolean isAlwaysOverwriteFile() {
		return readBoolValue(PREFERENCE_ALWAYS_OVERWRITE_FILE_ID, false);
	}

	public static void setAlwaysOverwriteFile(boolean overwriteFile) {
		writeBoolValue(PREFERENCE_ALWAYS_OVERWRITE_FILE_ID, overwriteFile);
	}

	public static boolean areGeneratedReadOnly() {
		return readBoolValue(PREFERENCE_GENERATE_READ_ONLY_ID, true);
	}

	public static void setFilesGeneratedReadOnly(boolean readOnly) {
		writeBoolValue(PREFERENCE_GENERATE_READ_ONLY_ID, readOnly);
	}

	public static boolean isGeneratedSourceFolder() {
		return readBoolValue(PREFERENCE_GENERATE_SOURCE_FOLDER_ID, false);
	}

	public static void setGeneratedSourceFolder(boolean sourceFolder) {
		writeBoolValue(PREFERENCE_GENERATE_SOURCE_FOLDER_ID, sourceFolder);
	}

	public static boolean showUpdateCodeDialog() {
		return readBoolValue(PREFERENCE_SHOW_OPEN_UPD_CODE_DIALOG_ID, true);
	}

	public static void setShowUpdateCodeDialog(boolean showDialog) {
		writeBoolValue(PREFERENCE_SHOW_OPEN_UPD_CODE_DIALOG_ID, showDialog);
	}

	public static boolean returnToDevelopAfterUpdateProject() {
		return readBoolValue(PREFERENCE_RETURN_TO_DEVELOP_AFTER_UPD_PROJECT_ID, true);
	}

	public static void setReturnToDevelopAfterUpdateProject(boolean returnToDevelop) {
		writeBoolValue(PREFERENCE_RETURN_TO_DEVELOP_AFTER_UPD_PROJECT_ID, returnToDevelop);
	}

	public static void setProxyConf(@NonNull ProxyConfiguration value) {
		// The new setting is stored first and then applied to KExProcessorsProvider right away,
		// without a restart.
		writeStringValue(PREFERENCE_PROXY_ID, UtilsText.safeToString(value));
		applyProxySettings(value);
	}

	public static void applyProxySettings(@NonNull ProxyConfiguration value) {
		switch (value) {
			case DIRECT: {
				KExProcessorsProvider.setProxyConfiguration(ProxyConfigureFactory.getDirectProxyConfiguration());
				break;
			}
			case NATIVE: {
				KExProcessorsProvider.setProxyConfiguration(ProxyConfigureFactory.getNativeProxyConfiguration());
				break;
			}
			// No other constants exist today. A new constant would fall here and leave the proxy
			// unchanged.
			default:
				break;
		}

	}

	public static @NonNull
	ProxyConfiguration getProxyConf() {
		try {
			// The stored value is the constant name. A missing store or key gives NATIVE, and an
			// unknown name is logged and also gives NATIVE.
			return Enum.valueOf(ProxyConfiguration.class,
					readStringValue(PREFERENCE_PROXY_ID, ProxyConfiguration.NATIVE.toString()));
		} catch (IllegalArgumentException ex) {
			LOGGER.log(Level.SEVERE, "get proxy preference", ex);
			return ProxyConfiguration.NATIVE;
		}
	}

	public static void setDataUpdate(@NonNull DataUpdate value) {
		writeStringValue(PREFERENCE_DATA_UPDATE_ID, UtilsText.safeToString(value));
	}

	public static @NonNull
	DataUpdate getDataUpdate() {
		try {
			// An unknown stored name is logged and falls back to AUTO.
			return Enum.valueOf(DataUpdate.class, readStringValue(PREFERENCE_DATA_UPDATE_ID, DataUpdate.AUTO.toString()));
		} catch (IllegalArgumentException ex) {
			LOGGER.log(Level.SEVERE, "get data update", ex);
			return DataUpdate.AUTO;
		}
	}

	/**
	 * Set whether the tool is in offline mode
	 * 
	 * @param value
	 *            is TRUE if the tool is in offline mode, FALSE otherwise
	 */
	public static void setOffline(boolean value) {
		writeBoolValue(PREFERENCE_OFFLINE_ID, value);
		KExProcessorsProvider.setOffline(value);
	}

	public static boolean isOffline() {
		// Offline is the default only for the UCT product. Each read also pushes the value to
		// KExProcessorsProvider, so the provider follows the stored preference.
		boolean defaultValue = (SwToolsProduct.isUctProduct() == true) ? true : false;
		boolean offline = readBoolValue(PREFERENCE_OFFLINE_ID, defaultValue);
		KExProcessorsProvider.setOffline(offline);
		return offline;
	}

	/**
	 * These predicates return true for entries to be pruned, that is paths that are not an
	 * existing file or an existing directory.
	 */
	static private @NonNull final Predicate<String> FILE_IS_INVALID = f -> !(new File(f)).isFile();
	static private @NonNull final Predicate<String> DIR_IS_INVALID = f -> !(new File(f)).isDirectory();

	/**
	 * Gets the list of the recent configuration files used in KE.
	 * 
	 * @return The returned list is empty if there is no recent file. Otherwise
	 *         the maximum size is
	 *         {@link KEPreferences#MAX_NUMBER_RECENT_CONFIG_FILE_NAMES} and the
	 *         most recent is at index 0.
	 */
	public static @NonNull
	List<@NonNull String> getRecentConfigFileNames() {
		return getRecentValues(PREFERENCE_RECENT_CONFIG_FILE_NAME_PREFIX, FILE_IS_INVALID, MAX_NUMBER_RECENT_CONFIG_FILE_NAMES);
	}

	/**
	 * Gets the list of the recent SDK path used in KE.
	 * 
	 * @return The returned list is empty if there is no recent path. Otherwise
	 *         the maximum size is
	 *         {@link KEPreferences#MAX_NUMBER_RECENT_CONFIG_FILE_NAMES} and the
	 *         most recent is at index 0.
	 */
	public static @NonNull
	List<@NonNull String> getRecentSdkPaths() {
		return getRecentValues(PREFERENCE_RECENT_SDK_PATH_PREFIX, DIR_IS_INVALID, MAX_NUMBER_RECENT_CONFIG_FILE_NAMES);
	}

	/* workspace path added during this session, listed first among the recent workspace paths */
	static @NonNull String recentWorkspacePath = "";

	/**
	 * Gets the list of the recent workspace paths used in KE.
	 * 
	 * @return The returned list is empty if there is no recent path. Otherwise
	 *         the most recent is at index 0.
	 */
	public static @NonNull List<@NonNull String> getRecentWorkspacePaths() {
		List<@NonNull String> result = getRecentValues(PREFERENCE_RECENT_WORKSPACE_PATH_PREFIX, DIR_IS_INVALID,
				MAX_NUMBER_RECENT_CONFIG_FILE_NAMES);

		// The workspace added in this session is forced to the front, even if the directory check
		// dropped it from the stored list. The result can therefore hold one entry more than
		// MAX_NUMBER_RECENT_CONFIG_FILE_NAMES.
		if (!UtilsText.isEmpty(recentWorkspacePath)) {
			result.remove(recentWorkspacePath);
			result.add(0, recentWorkspacePath);
		}
		return result;
	}

	/**
	 * Gets the last recent workspcace path
	 * 
	 * @return the last recent workspcace path or null id there is no such path.
	 */
	public static @Nullable String getRecentWorkspacePath() {
		// Picks the first recent path that exists on disk. If none exists, the first entry is
		// still returned. Null is returned only for an empty list.
		List<@NonNull String> recents = getRecentWorkspacePaths();
		@Nullable
		String result = CollectionsUtils.nullableOptionalGet(recents.stream().filter(p -> (new File(p)).exists()).findFirst());
		if (result == null && !recents.isEmpty()) {
			return recents.get(0);
		}
		return result;
	}

	/**
	 * Gets workspace path to use as default workspace
	 * 
	 * @return workspace path
	 */
	public static @NonNull
	String getDefaultWorkspacePath() {
		// Falls back to the user's home directory, or to an empty string if that property is
		// missing.
		String path = getRecentWorkspacePath();
		if (path == null || UtilsText.isEmpty(path)) {
			path = UtilsText.safeString(System.getProperty("user.home"));
		}
		return path;
	}

	/**
	 * Gets the list of recently used toolchain IDs
	 * 
	 * @return The returned list is empty if there is no recent file. Otherwise
	 *         the maximum size is
	 *         {@link KEPreferences#MAX_NUMBER_RECENT_CONFIG_FILE_NAMES} and the
	 *         most recent is at index 0.
	 */
	public static @NonNull
	List<@NonNull String> getRecentToolchainIDs() {
		return readList(PREFERENCE_RECENT_TOOLCHAIN_ID_PREFIX, MAX_NUMBER_RECENT_CONFIG_FILE_NAMES);
	}

	/**
	 * Empty slots are skipped, so a list with gaps comes back compacted. Example: values at _0 and
	 * _2 only yield a 2-element list, with the old _2 value now at index 1.
	 */
	private static @NonNull
	List<@NonNull String> readList(@NonNull String preferencesPrefix, int maxNumberOfPreferences) {
		List<@NonNull String> values = new ArrayList<@NonNull String>();
		IPreferenceStore storage = getPreferenceStore();
		if (storage == null) {
			return values;
		}
		for (int index = 0; index < maxNumberOfPreferences; index++) {
			String preferenceId = preferencesPrefix + index;
			String value = storage.getString(preferenceId);
			if ((value != null) && !value.isEmpty()) {
				values.add(value);
			}
		}
		return values;
	}

	/**
	 * Entries matching the predicate are removed, for example paths that no longer exist. When
	 * anything was removed, the compacted list is written back at once so the stored slots stay
	 * contiguous.
	 */
	private static @NonNull
	List<@NonNull String> getRecentValues(@NonNull String preferencesPrefix, @Nullable Predicate<String> predicate, int maxNumberOfPreferences) {
		List<@NonNull String> fileNames = readList(preferencesPrefix, maxNumberOfPreferences);
		/* Check files existence */
		if (predicate != null && fileNames.removeIf(predicate)) {
			writeList(fileNames, preferencesPrefix, maxNumberOfPreferences);
		}

		return fileNames;
	}

	/**
	 * Writes at most maxNumberOfPreferences entries under keys prefix+0, prefix+1, and so on, and
	 * blanks the remaining slots so entries from an earlier, longer list do not come back.
	 * Example: 3 values with max 10 set _0.._2 and clear _3.._9. Values beyond max are dropped.
	 */
	private static void writeList(@NonNull List<@NonNull String> values, @NonNull String preferencesPrefix, int maxNumberOfPreferences) {
		IPersistentPreferenceStore store = getPreferenceStore();
		if (store == null) {
			return;
		}

		int listSize = values.size();
		for (int index = 0; (index < listSize) && (index < maxNumberOfPreferences); index++) {
			String preferenceId = preferencesPrefix + index;
			store.setValue(preferenceId, values.get(index));
		}
		/* Set empty values if needed */
		for (int index = listSize; index < maxNumberOfPreferences; index++) {
			String preferenceId = preferencesPrefix + index;
			// Only slots that are not already empty are cleared, so an unchanged list leaves the
			// store clean and the save below is skipped.
			if (!"".equals(store.getString(preferenceId))) {
				store.setValue(preferenceId, "");
			}
		}
		// Saves only when a slot actually changed.
		if (store.needsSaving()) {
			savePreferences(store);
		}
	}

	/**
	 * Moves value to index 0, removing any earlier copy so there are no duplicates. When the list
	 * is already full, the new entry makes 11 items and writeList stores only the first 10, so the
	 * oldest one is lost.
	 */
	private static void addRecentValue(@NonNull String value, @NonNull String preferencesPrefix, @Nullable Predicate<String> predicate,
			int maxNumberOfPreferences) {
		List<@NonNull String> recentFileNames = getRecentValues(preferencesPrefix, predicate, maxNumberOfPreferences);

		/* Remove if already present */
		int indexPresent = recentFileNames.indexOf(value);
		if (indexPresent >= 0) {
			recentFileNames.remove(indexPresent);
		}

		recentFileNames.add(0, value);
		writeList(recentFileNames, preferencesPrefix, maxNumberOfPreferences);
	}

	/**
	 * Adds a recently imported/used configuration file to the list of recent
	 * used files. Note that if the file is already present in the list, it is
	 * moved at the first place. If the list is full, the last element is
	 * removed.
	 * 
	 * @param configurationFileName
	 *            The absolute path of the configuration file.
	 * @param perspectiveId
	 *            ID of the perspective needed to be opened if this MEX has been
	 *            activated.
	 */
	public static void addRecentConfigFileName(@NonNull String configurationFileName, @Nullable String perspectiveId) {
		// Only ".mex" names are accepted. Anything else trips the assertion when assertions are on
		// and is otherwise ignored without a change.
		if (!configurationFileName.endsWith(".mex")) { //$NON-NLS-1$
			assert false;
			return;
		}
		addRecentValue(configurationFileName, PREFERENCE_RECENT_CONFIG_FILE_NAME_PREFIX, FILE_IS_INVALID, MAX_NUMBER_RECENT_CONFIG_FILE_NAMES);
		// Remember the perspective for this configuration
		if (!UtilsText.isEmpty(perspectiveId)) {
			// The mapping key is the prefix plus the full file path, so moving the file loses its
			// perspective.
			writeMexAndPerspectiveMapping(configurationFileName, perspectiveId);
		}
	}

	/**
	 * Adds a recently sdk path to the list of recent used path. Note that if
	 * the path is already present in the list, it is moved at the first place.
	 * If the list is full, the last element is removed.
	 * 
	 * @param sdkPath
	 *            The absolute path of the sdk.
	 */
	public static void addSdkPath(@NonNull String sdkPath) {
		addRecentValue(sdkPath, PREFERENCE_RECENT_SDK_PATH_PREFIX, DIR_IS_INVALID, MAX_NUMBER_RECENT_CONFIG_FILE_NAMES);
	}

	/**
	 * Adds a recently workspace path to the list of recent used path. Note that
	 * if the path is already present in the list, it is moved at the first
	 * place. If the list is full, the last element is removed.
	 * 
	 * @param workspacePath
	 *            The absolute path of the workspace.
	 */
	public static void addWorkspacePath(@NonNull String workspacePath) {
		// This is set before the list is updated, so getRecentWorkspacePaths shows this path first
		// even when it is not an existing directory.
		recentWorkspacePath = workspacePath;
		addRecentValue(workspacePath, PREFERENCE_RECENT_WORKSPACE_PATH_PREFIX, DIR_IS_INVALID, MAX_NUMBER_RECENT_CONFIG_FILE_NAMES);
	}

	/**
	 * Adds a recently toolchain id to the list of recently used toolchain ids.
	 * Note that if the id is already present in the list, it is moved at the
	 * first place. If the list is full, the last element is removed.
	 * 
	 * @param toolchainId
	 *            the toolchain id
	 */
	public static void addToolchain(@NonNull String toolchainId) {
		// A null predicate means toolchain IDs, which are not paths, are never pruned.
		addRecentValue(toolchainId, PREFERENCE_RECENT_TOOLCHAIN_ID_PREFIX, null, MAX_NUMBER_RECENT_CONFIG_FILE_NAMES);
	}

	/**
	 * Mapping of mex file name to perspective id.
	 * 
	 * @param configurationFileName
	 *            - full path to mex file
	 * @param perspectiveId
	 *            - id of the perspective
	 */
	public static void writeMexAndPerspectiveMapping(@NonNull String configurationFileName, @Nullable String perspectiveId) {
		if (perspectiveId == null) {
			return;
		}
		writeStringValue(PREFERENCE_RECENT_CONFIG_FILE_PERSPECTIVE_MAP_PREFIX + configurationFileName, perspectiveId);
	}

	/**
	 * Gives a perspective id name associated to a configuration file.
	 * 
	 * @param configurationFileName
	 *            the name + path of the MEX file.
	 * @return the associated perspective ID or null if does not exist.
	 */
	public static @Nullable
	String getPerspectiveForMex(@NonNull String configurationFileName) {
		// An empty or missing mapping is reported as null.
		String value = readStringValue(PREFERENCE_RECENT_CONFIG_FILE_PERSPECTIVE_MAP_PREFIX + configurationFileName, null);
		return UtilsText.isEmpty(value) ? null : value;
	}

	/**
	 * Changes the state of the label identifier visibility.
	 * 
	 * @param value
	 *            True if the identifiers are visible in the views
	 */
	public static void setLabelIdentifierVisible(boolean value) {
		writeBoolValue(PREFERENCE_IS_LABEL_IDENTIFIER_VISIBLE_ID, value);
	}

	/**
	 * Once the store already holds a value or a default for id, the default registered there is
	 * kept and the caller's defaultValue is ignored, so the first default registered for a key
	 * wins. Otherwise the caller's default is registered, and getBoolean returns the stored value
	 * or that default. With no store, defaultValue is returned unchanged.
	 */
	protected static boolean readBoolValue(@NonNull String id, boolean defaultValue) {
		boolean result = defaultValue;
		IPreferenceStore storage = getPreferenceStore();
		if (storage != null) {
			try {
				if (storage.contains(id)) {
					defaultValue = storage.getDefaultBoolean(id);
				}
				storage.setDefault(id, defaultValue);
				result = storage.getBoolean(id);
			} catch (IllegalArgumentException ex) {
				LOGGER.log(Level.SEVERE, "read " + id + " preference", ex);
			}
		}
		return result;
	}

	/**
	 * Every write saves the store straight away. A missing store makes this a no-op.
	 */
	protected static void writeBoolValue(@NonNull String id, boolean value) {
		IPersistentPreferenceStore store = getPreferenceStore();
		if (store != null) {
			store.setValue(id, value);
			savePreferences(store);
		}
	}

	/**
	 * Same default rule as readBoolValue. A null defaultValue is never registered, and a null from
	 * getString falls back to defaultValue. A key that was never written can come back as an empty
	 * string, so callers test with UtilsText.isEmpty rather than for null.
	 */
	protected static String readStringValue(@NonNull String id, @Nullable String defaultValue) {
		String result = defaultValue;
		IPreferenceStore storage = getPreferenceStore();
		if (storage != null) {
			try {
				if (storage.contains(id)) {
					defaultValue = storage.getDefaultString(id);
				}
				if (defaultValue != null) {
					storage.setDefault(id, defaultValue);
				}
				result = storage.getString(id);
				if (result == null) {
					result = defaultValue;
				}
			} catch (IllegalArgumentException ex) {
				LOGGER.log(Level.SEVERE, "read " + id + " preference", ex);
			}
		}
		return result;
	}

	protected static void writeStringValue(@NonNull String id, @NonNull String value) {
		IPersistentPreferenceStore store = getPreferenceStore();
		if (store != null) {
			// putValue, unlike setValue, does not fire the store's property-change events. The
			// store is saved right after every write.
			store.putValue(id, value);
			savePreferences(store);
		}
	}

	private static void savePreferences(IPersistentPreferenceStore store) {
		// A failed save is only logged. The value still sits in the in-memory store.
		try {
			store.save();
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "cannot save preferences", e);
		}
	}

	/**
	 * Returns whether the identifiers of the labels are visible.
	 * 
	 * @return True if the identifiers are visible.
	 */
	public static boolean isLabelIdentifierVisible() {
		return readBoolValue(PREFERENCE_IS_LABEL_IDENTIFIER_VISIBLE_ID, true);
	}

	/**
	 * @return Whether a question window is enabled, in order to know if the
	 *         user wants to open the last MEX.
	 */
	@Deprecated
	public static boolean isAskForLoadPreviousMexEnabled() {
		return readBoolValue(PREFERENCE_SHOW_OPEN_LAST_MEX_DIALOG_ID, true);
	}

	/**
	 * Changes the state of the question window, asked when the user launches
	 * KE.
	 * 
	 * @param value
	 *            True if the question window has to be shown.
	 */
	@Deprecated
	public static void setAskForLoadPreviousMexEnabled(boolean value) {
		writeBoolValue(PREFERENCE_SHOW_OPEN_LAST_MEX_DIALOG_ID, value);
	}

	/**
	 *
	 * @return Whether MEX file will be automatically imported and then loaded
	 */
	public static boolean getAutoLoadPreviousMexPreference() {
		// By default the last MEX file is loaded automatically only inside the Eclipse IDE.
		return readBoolValue(PREFERENCE_OPEN_LAST_MEX_PREFERENCE_ID, SWToolsPlatform.isRunningInEclipseIde());
	}

	/**
	 * @param value
	 *            True if the MEX file has to be automatically imported and then loaded.
	 */
	public static void setAutoLoadPreviousMexPreference(boolean value) {
		writeBoolValue(PREFERENCE_OPEN_LAST_MEX_PREFERENCE_ID, value);
	}

	@Deprecated
	public static boolean getOfferImportMexAfterCfgCreated() {
		return readBoolValue(PREFERENCE_ASK_IMPORT_MEX_AFTER_CFG_OPENED_PREFERENCE_ID, true);
	}

	@Deprecated
	public static void setOfferImportMexAfterCfgCreated(boolean value) {
		writeBoolValue(PREFERENCE_ASK_IMPORT_MEX_AFTER_CFG_OPENED_PREFERENCE_ID, value);
	}

	/**
	 * @return Whether usage statistics are enabled
	 */
	public static boolean isAnalyticsEnabled() {
		// The order matters: the system property disables analytics in every mode, RAP always
		// reports enabled, and the MCUXpresso IDE uses its own "enable.data.collection" setting in
		// place of this tool's key.
		if (SWToolsProperties.isPropertyTrue("com.ralvelor.analytics.disable")) {
			return false;
		}
		if (Rap.isActive()) {
			return true;
		}
		if (SWToolsPlatform.isRunningInMCUXpressoIde()) {
			// MCUXpresso has his own data collection preference
			IPersistentPreferenceStore store = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.crt.utils"); //$NON-NLS-1$
			store.setDefault("enable.data.collection", true); //$NON-NLS-1$
			return store.getBoolean("enable.data.collection"); //$NON-NLS-1$
		}
		// We use our own preference
		return readBoolValue(PREFERENCE_IS_TOOL_USAGE_ENABLED_ID, true);
	}

	/**
	 * @param value
	 *            True if the usage statistics are enabled, false otherwise
	 */
	public static void setAnalyticsEnabled(boolean value) {
		writeBoolValue(PREFERENCE_IS_TOOL_USAGE_ENABLED_ID, value);
	}

	public static void setShowAnalyticsInformationDialog(boolean value) {
		if (SWToolsPlatform.isRunningInEclipseIde()) {
			// In the Eclipse IDE the flag is also written to configuration scope, which
			// getShowAnalyticsInformationDialog reads in that mode. The tool's own store gets the
			// value too.
			IPersistentPreferenceStore store = new ScopedPreferenceStore(ConfigurationScope.INSTANCE, PREFERENCES_QUALIFIER);
			store.setValue(PREFERENCE_SHOW_TOOL_USAGE_DIALOG_ID, value);
			try {
				store.save();
			} catch (IOException e) {
				LOGGER.log(Level.SEVERE, "setShowAnalyticsInformationDialog", e);
			}
		}
		// Also write to the tool's own preference store
		writeBoolValue(PREFERENCE_SHOW_TOOL_USAGE_DIALOG_ID, value);
	}

	public static boolean getShowAnalyticsInformationDialog() {
		// RAP never shows the dialog. The IDE reads configuration scope, and every other mode
		// reads the tool's own store, both defaulting to true.
		if (Rap.isActive()) {
			// Do not display a dialog on RAP application
			return false;
		}
		if (SWToolsPlatform.isRunningInEclipseIde()) {
			IPersistentPreferenceStore store = new ScopedPreferenceStore(ConfigurationScope.INSTANCE, PREFERENCES_QUALIFIER);
			store.setDefault(PREFERENCE_SHOW_TOOL_USAGE_DIALOG_ID, true);
			return store.getBoolean(PREFERENCE_SHOW_TOOL_USAGE_DIALOG_ID);
		} else {
			return readBoolValue(PREFERENCE_SHOW_TOOL_USAGE_DIALOG_ID, true);
		}
	}

	public static boolean isPowerGroupsViewClosed() {
		return readBoolValue(PREFERENCE_IS_POWER_GROUPS_VIEW_CLOSED_ID, false);
	}

	public static void setPowerGroupsViewClosed(boolean value) {
		writeBoolValue(PREFERENCE_IS_POWER_GROUPS_VIEW_CLOSED_ID, value);
	}

	/**
	 * @return undo history size
	 */
	public static int getUndoHistorySize() {
		// The value is stored as a decimal string and parsed back, with 10 when nothing is set.
		String undoSize = readStringValue(PREFERENCE_UNDO_HISTORY_SIZE, String.valueOf(10));
		return Integer.parseInt(undoSize);
	}
	
	/**
	 * @param size
	 *            undo history size
	 */
	public static void setUndoHistorySize(int size) {
		// Written as a string to match the parseInt in getUndoHistorySize.
		writeStringValue(PREFERENCE_UNDO_HISTORY_SIZE, UtilsText.safeString(String.valueOf(size)));
	}

	/**
	 * @return Font size delta
	 */
	public static int getCodePreviewFontSizeDelta() {
		// The value is stored as a decimal string; 0 means no change from the base font size.
		String fontSizeDelta = readStringValue(PREFERENCE_CODE_PREVIEW_FONT_SIZE_DELTA, String.valueOf(0));
		return Integer.parseInt(fontSizeDelta);
	}

	/**
	 * @param size
	 *            font size delta
	 */
	public static void setCodePreviewFontSizeDelta(int size) {
		writeStringValue(PREFERENCE_CODE_PREVIEW_FONT_SIZE_DELTA, UtilsText.safeString(String.valueOf(size)));
	}

	/**
	 * @param fromTree
	 *            true if example shall be cloned from selected tree node
	 *            reference else the node datas are copied
	 */
	public static void setCloneSelectedExample(boolean fromTree) {
		writeBoolValue(PREFERENCE_CLONE_SELECTED_EXAMPLE, fromTree);
	}

	/**
	 * @return Whether the example imports is done from the selected tree node
	 */
	public static boolean isCloneSelectedExample() {
		return readBoolValue(PREFERENCE_CLONE_SELECTED_EXAMPLE, false);
	}

	/**
	 * Gets all configuration files stored in the list of recent files, including those that no longer exist.
	 * 
	 * @return the stored names; the most recent is at index 0
	 */
	public static @NonNull List<@NonNull String> getAllRecentConfigFileNames() {
		return readList(PREFERENCE_RECENT_CONFIG_FILE_NAME_PREFIX, MAX_NUMBER_RECENT_CONFIG_FILE_NAMES);
	}

	/**
	 * @return Whether the UI animations are enabled
	 */
	public static boolean isAnimationsEnabled() {
		return readBoolValue(PREFERENCE_ANIMATIONS_ENABLED, true);
	}

	/**
	 * @return Whether the dialog to select the direction of a routed pin is shown
	 */
	public static boolean showDirectionSelectionDialog() {
		return readBoolValue(PREFERENCE_SHOW_DIRECTION_SELECTION_DIALOG, true);
	}

	/**
	 * @return Whether the generated identification of a component instance is its full name rather than the name of
	 *         its peripheral
	 */
	public static boolean isGenerateFullInstanceIdentification() {
		return readBoolValue(PREFERENCE_GENERATE_FULL_INSTANCE_IDENTIFICATION, false);
	}

	/**
	 * @return Whether an empty configuration is created for a project that has no configuration
	 */
	public static boolean createEmptyCfgIfNoYaml() {
		return readBoolValue(PREFERENCE_CREATE_EMPTY_CFG_IF_NO_YAML, true);
	}

	/**
	 * @return Whether the dialog to select the tools is shown before the project code is updated
	 */
	public static boolean showOpenProjectDialog() {
		return readBoolValue(PREFERENCE_SHOW_OPEN_PROJECT_DIALOG, true);
	}

	/**
	 * @param value
	 *            True if the dialog to select the tools is shown before the project code is updated
	 */
	public static void setShowOpenProjectDialog(boolean value) {
		writeBoolValue(PREFERENCE_SHOW_OPEN_PROJECT_DIALOG, value);
	}

	/**
	 * @return Whether the perspectives offer the shortcut to the Registers view
	 */
	public static boolean showRegistersViewShortcut() {
		return readBoolValue(PREFERENCE_SHOW_REGISTERS_VIEW_SHORTCUT, true);
	}

	/**
	 * @return Whether the internal ids are shown (e.g. in tooltips)
	 */
	public static boolean shouldInternalIdsBeShown() {
		return readBoolValue(PREFERENCE_SHOW_INTERNAL_IDS, false);
	}

	/**
	 * @return Whether the overview dialog is shown when a configuration is opened for the first time
	 */
	public static boolean isShowOverviewDialogOnFirstTimeOpenConfig() {
		return readBoolValue(PREFERENCE_SHOW_OVERVIEW_DIALOG_ON_FIRST_OPEN, true);
	}

	/**
	 * @return Whether the DDR disclaimer is shown
	 */
	public static boolean isShowDDRDisclaimerEnabled() {
		return readBoolValue(PREFERENCE_SHOW_DDR_DISCLAIMER, true);
	}

	/**
	 * @param value
	 *            True if the DDR disclaimer is shown
	 */
	public static void setShowDDRDisclaimerEnabled(boolean value) {
		writeBoolValue(PREFERENCE_SHOW_DDR_DISCLAIMER, value);
	}

	/**
	 * @return Whether a routed pin with a selected direction must have an identifier
	 */
	public static boolean isIdentifierRequiredForPins() {
		return readBoolValue(PREFERENCE_IDENTIFIER_REQUIRED_FOR_PINS, true);
	}

	/**
	 * @return Whether a configuration may be opened for a processor no tool supports
	 */
	public static boolean isEmptyConfigurationAllowed() {
		return readBoolValue(PREFERENCE_EMPTY_CONFIGURATION_ALLOWED, false);
	}

	/**
	 * @return Whether the preview of the generated code is enabled
	 */
	public static boolean isCodePreviewEnabled() {
		return readBoolValue(PREFERENCE_CODE_PREVIEW_ENABLED, true);
	}

	/**
	 * @return Whether a new version is checked for on startup
	 */
	public static boolean isCheckForNewVersionOnStartup() {
		return readBoolValue(PREFERENCE_CHECK_FOR_NEW_VERSION_ON_STARTUP, true);
	}

	/**
	 * @param value
	 *            True if a new version is checked for on startup
	 */
	public static void setCheckForNewVersionOnStartup(boolean value) {
		writeBoolValue(PREFERENCE_CHECK_FOR_NEW_VERSION_ON_STARTUP, value);
	}

	/**
	 * @return Time of the last check for a new version in milliseconds since the epoch; 0 if never checked
	 */
	public static long getLastCheckForNewVersionTimestamp() {
		// The value is stored as a decimal string, like the other numbers.
		String timestamp = readStringValue(PREFERENCE_LAST_CHECK_FOR_NEW_VERSION_TIMESTAMP, String.valueOf(0));
		return UtilsText.isEmpty(timestamp) ? 0 : Long.parseLong(timestamp);
	}

	/**
	 * @param timestamp
	 *            Time of the last check for a new version in milliseconds since the epoch
	 */
	public static void setLastCheckForNewVersionTimestamp(long timestamp) {
		writeStringValue(PREFERENCE_LAST_CHECK_FOR_NEW_VERSION_TIMESTAMP, UtilsText.safeString(String.valueOf(timestamp)));
	}

	/**
	 * @return Whether the Validation view hides itself when it has nothing to show
	 */
	public static boolean hideValidationViewAutomatically() {
		return readBoolValue(PREFERENCE_HIDE_VALIDATION_VIEW_AUTOMATICALLY, false);
	}

	/**
	 * @return Whether the data of the devices and boards of a newly installed SDK are downloaded
	 */
	public static boolean getDownloadOnNewSdkPreference() {
		return readBoolValue(PREFERENCE_DOWNLOAD_ON_NEW_SDK, true);
	}

	/**
	 * @return Folder of the user component templates, or null if none is set (the default folder is used)
	 */
	public static @Nullable String getComponentTemplatesFolderPath() {
		String path = readStringValue(PREFERENCE_COMPONENT_TEMPLATES_FOLDER_PATH, null);
		return UtilsText.isEmpty(path) ? null : path;
	}

	public static void addListener(@NonNull IKEPreferenceListener listener) {
		try {
			KExPreferencesListeners listeners = SWTFactoryProxy.INSTANCE.getSingletonInstance(KExPreferencesListeners.class);
			listeners.add(listener);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public static void removeListener(@NonNull IKEPreferenceListener listener) {
		try {
			KExPreferencesListeners listeners = SWTFactoryProxy.INSTANCE.getSingletonInstance(KExPreferencesListeners.class);
			listeners.remove(listener);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Listeners live in a single instance obtained through SWTFactoryProxy. Add, remove and fire
	 * all go through that instance.
	 */
	static class KExPreferencesListeners extends ArrayList<@NonNull IKEPreferenceListener> {
		private static final long serialVersionUID = -924715028908145585L;
	}

	public static void firePreferencesChanged() {
		// An exception from any listener is logged and ends the loop, so later listeners are not
		// notified.
		try {
			KExPreferencesListeners listeners = SWTFactoryProxy.INSTANCE.getSingletonInstance(KExPreferencesListeners.class);
			for (IKEPreferenceListener listener : listeners) {
				listener.preferencesChanged();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
