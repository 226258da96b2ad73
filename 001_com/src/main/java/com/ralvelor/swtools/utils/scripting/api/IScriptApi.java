/*
 * Defines the object that scripts use as their API. It gives access to preferences and the current
 * profile, creates output files by name or by name and core, and loads other scripts. It also logs
 * at four levels, looks up driver versions and returns the dependency helper.
 */
package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.Visibility;
import com.ralvelor.swtools.provider.configuration.storage.IStorageConfigurationPreferencesRead;

import java.io.IOException;

import javax.script.ScriptException;

/**
 * The API for scripts
 */
public interface IScriptApi {
	
	@NonNull
	IStorageConfigurationPreferencesRead getMexPreferences();
	
	@NonNull
	IProfile getProfile();
	
	/**
	 * In ScriptApi this throws for an invalid path or a factory failure, and asking again for the
	 * same name returns the writer already created.
	 */
	@NonNull
	IOutWriter createFile(@NonNull String fileName) throws IOException;
	
	@NonNull
	IOutWriter createFile(@NonNull String fileName, @NonNull String coreId) throws IOException;
	
	/**
	 * Evaluates another script file in the calling thread's script context and throws when the
	 * file cannot be found or evaluation fails.
	 */
	void requireScript(@NonNull String file) throws ScriptException, IOException;
	
	void logError(@NonNull String message);
	
	void logWarning(@NonNull String message);
	
	void logInfo(@NonNull String message);
	
	void logDebug(@NonNull String message);
	
	/**
	 * The result may be null, so callers must handle a missing version.
	 */
	@Nullable
	String getDriverVersion(@NonNull String componentOrDriver);

	@NonNull 
	@MethodDocumentation(
			example= "<code>var dependencies = ScriptApi.getDependencyHelper();</code>", 
			description="Returns dependency helper API allowing to access dependencies for validation engine.", 
			paramNames={}, 
			paramDescriptions={}, 
			exceptionDescription={},
			returnDescription = "Dependency for validation engine provider", 
			since = "MCUXPconf_V3.0",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {"validation dependency"})
	 IScriptDependencyHelper getDependencyHelper();
}
