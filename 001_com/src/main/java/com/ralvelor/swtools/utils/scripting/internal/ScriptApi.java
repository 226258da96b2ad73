/*
 * Implements the script-facing API by delegating to injected collaborators and to the per-thread
 * script context. Output files are created through the writer factory and registered in the
 * current thread's result builder. Because of that registration, repeated requests for the same
 * name, or the same name and core, return the same writer. Errors and warnings go both to the
 * verification logger and into that result builder, while info and debug messages only reach the
 * logger. File creation, script loading and error or warning logging need
 * ScriptContextProvider.createForCurrentThread to have run on the calling thread first.
 */
package com.ralvelor.swtools.utils.scripting.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.storage.IStorageConfigurationPreferencesRead;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.SharedScriptUtils;
import com.ralvelor.swtools.utils.scripting.api.IOutWriter;
import com.ralvelor.swtools.utils.scripting.api.IOutWriterFactory;
import com.ralvelor.swtools.utils.scripting.api.IProfile;
import com.ralvelor.swtools.utils.scripting.api.IProfileProvider;
import com.ralvelor.swtools.utils.scripting.api.IScriptApi;
import com.ralvelor.swtools.utils.scripting.api.IScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IScriptFileProvider;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import javax.script.ScriptException;

public final class ScriptApi implements IScriptApi {

	@NonNull private static final Logger DATA_LOGGER = LogManager.getVerificationLogger(ScriptApi.class);
	
	@NonNull private final IProfileProvider profileProvider;
	@NonNull private final IScriptFileProvider scriptFileProvider;
	@NonNull private final IOutWriterFactory outWriterFactory;
	@NonNull private final IStorageConfigurationPreferencesRead mexPreferences;
	/**
	 * Handed to the profile provider on every getProfile call, so the profile is looked up for
	 * this thread whichever thread runs the script.
	 */
	@NonNull private final Thread uiThread;
	
	public ScriptApi(
			@NonNull IProfileProvider profileProvider,
			@NonNull IScriptFileProvider scriptFileProvider,
			@NonNull IOutWriterFactory outWriterFactory,
			@NonNull IStorageConfigurationPreferencesRead mexPreferences,
			@NonNull Thread uiThread
		) {
		this.profileProvider = profileProvider;
		this.scriptFileProvider = scriptFileProvider;
		this.outWriterFactory = outWriterFactory;
		this.uiThread = uiThread;
		this.mexPreferences = mexPreferences;
	}
	
	/**
	 * Create file for write
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	@Override
	public final @NonNull IOutWriter createFile(@NonNull String fileName) throws IOException
	{
		return create(fileName, null);
	}
	
	@Override
	public @NonNull IOutWriter createFile(@NonNull String fileName, @NonNull String coreId) throws IOException {
		return create(fileName, coreId);
	}
	
	/**
	 * Create file for write
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public @NonNull IOutWriter create(@NonNull String fileName, @Nullable String coreId) throws IOException {
		// Rejects invalid paths before the context or the factory is touched, so no writer is
		// created or registered for them.
		if(!UtilsFile.isFilePathValid(fileName)) {
			throw new IOException("Cannot create output writer with invalid name: " + fileName);
		}
		// Throws NullPointerException if no context was created for the calling thread, because
		// getContext uses Objects.requireNonNull.
		ScriptResult.Builder builder = ScriptContextProvider.getContext().getResultBuilder();
		// Looks up an existing writer using the same key shape, name alone or name plus core, that
		// the registration below uses.
		IOutWriter result = (coreId == null) ? builder.getFile(fileName) : builder.getFile(fileName, coreId);
		// A repeated request returns the earlier writer instead of creating a new one, so writes
		// from several script calls end up in one output; the reuse is only logged at info level.
		if(result != null) {
			DATA_LOGGER.info("File \"" + fileName + "\" has already been created.");
			return result;
		}
		// Factory failures propagate as IOException, and nothing is registered in that case.
		result = outWriterFactory.createOutWriter(fileName);
		if(coreId == null) {
			builder.addFile(fileName,  result);
		} else {
			builder.addFile(fileName, coreId, result);
		}
		return result;
	}
	
	
	/**
	 * Run a script
	 * @param scriptName
	 * @throws IOException
	 * @throws ScriptException
	 */
	@Override
	public final void requireScript(@NonNull String scriptName) throws IOException, ScriptException {
		File file = scriptFileProvider.findScriptFile(scriptName);
		if(file == null) {
			throw new IOException("Script not found: " + scriptName);
		}
		// Uses the calling thread's context, so the required script sees the same scriptApi
		// binding and its file and log calls add to the same result builder.
		JavaScriptHelper.eval(file, ScriptContextProvider.getContext());
	}
	
	/**
	 * Get current profile
	 * @return
	 */
	@Override
	public final @NonNull IProfile getProfile() {
		return profileProvider.getProfile(uiThread);
	}
	
	/**
	 * Log an error
	 * @param message
	 */
	@Override
	public void logError(@NonNull String message) {
		DATA_LOGGER.severe(message);
		ScriptContextProvider.getContext().getResultBuilder().appendError(message);
	}

	/**
	 * Log warning
	 * @param message
	 */
	@Override
	public void logWarning(@NonNull String message) {
		DATA_LOGGER.warning(message);
		ScriptContextProvider.getContext().getResultBuilder().appendWarning(message);
	}
	
	/**
	 * Log info
	 * @param message
	 */
	@Override
	public void logInfo(@NonNull String message) {
		DATA_LOGGER.info(message);
	}
	
	/**
	 * Log debug
	 * @param message
	 */
	@Override
	public void logDebug(@NonNull String message) {
		// Debug messages map to the CONFIG level of java.util.logging, so they appear only when
		// the logger accepts CONFIG or finer.
		DATA_LOGGER.config(message);
	}

	@Override
	public @NonNull IScriptDependencyHelper getDependencyHelper() {		
		// Resolves the profile afresh on each call, so the helper follows whichever profile the
		// provider returns at that moment.
		return getProfile().getDependencyHelper();
	}
	
	@Override
	public @Nullable String getDriverVersion(@NonNull String componentOrDriver) {
		return SharedScriptUtils.getDriverVersion(componentOrDriver);
	}

	@Override
	public @NonNull IStorageConfigurationPreferencesRead getMexPreferences() {
		return mexPreferences;
	}
	
}
