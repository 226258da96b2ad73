package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.Visibility;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.IStorageConfigurationPreferencesRead;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;

import java.io.IOException;

import javax.script.ScriptException;

/**
 * Entry point handed to generator scripts. It gives them file access, output writers, logging and
 * reporting, profile and dependency data, and utilities.
 */
public interface IScriptApi {
	/**
	 * Returns path for given name.
	 *
	 * @param fileName File name
	 * @return File path
	 */
	@NonNull
	String getFilePath(@NonNull String fileName);

	/**
	 * Reads external file (within same plug-in or .mex file)
	 *
	 * @param fileName File name
	 * @return File content
	 */
	@NonNull
	String readFile(@NonNull String fileName);

	/**
	 * Provides access to the mex file preferences
	 *
	 * @return preferences storage
	 */
	@NonNull
	IStorageConfigurationPreferencesRead getMexPreferences();

	/**
	 * Returns generated information about IDE, device, system, ...
	 *
	 * @return Profile values
	 */
	@NonNull
	IScriptProfile getProfile();

	/**
	 * Create text file to output folder based on configuration.
	 *
	 * @param fileName File name
	 * @return Text output stream
	 * @throws IOException
	 */
	@NonNull
	IOutWriter createFile(@NonNull String fileName) throws IOException;

	/**
	 * Create text file to output folder based on configuration.
	 *
	 * @param fileName File name
	 * @param subFolder sub-folder for source folder, or empty string for pure output folder
	 * @return Text output stream
	 * @throws IOException
	 */
	@NonNull
	IOutWriter createFile(@NonNull String fileName, @NonNull String subFolder) throws IOException;

	/**
	 * Create text file to export folder based on configuration.
	 *
	 * @param fileName File name
	 * @param subFolder sub-folder for source folder, or empty string for pure output folder
	 * @param fileType file type
	 * @return Text output stream
	 * @throws IOException
	 */
	@NonNull
	IOutWriter createFile(@NonNull String fileName, @NonNull String subFolder, IOutWriterFactory.FileType fileType)
			throws IOException;

	/**
	 * Run another script with its inner name for inner usage.
	 *
	 * @param scriptName Inner name
	 * @throws ScriptException
	 * @throws IOException
	 */
	void requireScript(@NonNull String scriptName) throws ScriptException, IOException;

	/**
	 * Log error message
	 *
	 * @param msg Report message
	 */
	void logError(@NonNull String msg);

	/**
	 * Log warning message
	 *
	 * @param msg Warning message
	 */
	void logWarning(@NonNull String msg);

	/**
	 * Log info message
	 *
	 * @param msg Report information
	 */
	void logInfo(@NonNull String msg);

	/**
	 * Log debug message.
	 *
	 * @param msg message
	 */
	void logDebug(@NonNull String msg);

	/**
	 * Report errors detected during code processing.
	 *
	 * @param msg Error message
	 */
	void reportError(@NonNull String msg);

	/**
	 * Report warnings detected during code processing.
	 *
	 * @param msg Warning message
	 */
	void reportWarning(@NonNull String msg);

	/**
	 * Gets the version of the driver
	 *
	 * @param driverName Driver name
	 * @return version of the driver
	 */
	@Nullable
	String getDriverVersion(@NonNull String driverName);

	/**
	 * Returns {@link IScriptDependencyHelper} API that allows to retrieve dependencies for validation engine.
	 *
	 * @return Dependency for validation engine provider
	 */
	@MethodDocumentation(
			description = "Returns dependency helper API allowing to access dependencies for validation engine.",
			exceptionDescription = {},
			example = "<code>var dependencies = ScriptApi.getDependencyHelper();</code>",
			paramDescriptions = {},
			paramNames = {},
			returnDescription = "Dependency for validation engine provider",
			since = "MCUXPconf_V3.0",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = "validation dependency"
	)
	@NonNull
	IScriptDependencyHelper getDependencyHelper();

	/**
	 * Check if the tool with given name is present and enabled in current configuration
	 *
	 * @param toolName tool name
	 * @return if such tool is enabled
	 */
	default boolean isToolEnabled(@NonNull String toolName) {
		// The tool is looked up in the shared configuration singleton on every call, so the answer
		// follows whichever configuration is active at that moment.
		StorageTool tool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getTool(toolName);
		// A tool absent from the configuration counts as disabled rather than raising an error. A
		// present tool reports its own enabled flag.
		return tool != null ? tool.isEnabled() : false;
	}

	/**
	 * @return utility methods
	 */
	@NonNull
	ScriptUtils getUtils();

	/**
	 * @return mex file name
	 */
	@NonNull
	String getMexFileName();
}
