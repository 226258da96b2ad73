/*
 * Gives scripts one facade for creating output files, loading further scripts, logging and
 * reporting messages, and reading profile and configuration data. Output writers are not kept
 * here: create looks them up in, and registers them with, the result builder of the script context
 * bound to the calling thread through ScriptContextProvider. A context must therefore exist for
 * that thread before createFile, requireScript, logError, logWarning, reportError or reportWarning
 * is called. Repeated createFile calls with the same name, and core id if given, return the writer
 * already registered. Profile-based calls ask the profile provider again on every call.
 */
package com.ralvelor.swtools.utils.scripting.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.IStorageConfigurationPreferencesRead;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.SharedScriptUtils;
import com.ralvelor.swtools.utils.scripting.api.IOutWriter;
import com.ralvelor.swtools.utils.scripting.api.IOutWriterFactory;
import com.ralvelor.swtools.utils.scripting.api.IProfileProvider;
import com.ralvelor.swtools.utils.scripting.api.IScriptApi;
import com.ralvelor.swtools.utils.scripting.api.IScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.api.IScriptProfile;
import com.ralvelor.swtools.utils.scripting.api.ScriptUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

public final class ScriptApi implements IScriptApi {

    /**
     * Data Logger.
     */
    @NonNull
    private static final Logger DATA_LOGGER = LogManager.getVerificationLogger(ScriptApi.class);

    /**
     * Supplies the profile; getProfile always queries it with uiThread rather than with the
     * calling thread.
     */
    @NonNull
    private final IProfileProvider profileProvider;

    /**
     * Thread handed to the profile provider by getProfile, whichever thread the script itself runs
     * on.
     */
    @NonNull
    private final Thread uiThread;

    @NonNull
    private final IScriptFileProvider scriptFileProvider;

    @NonNull
    private final IOutWriterFactory outWriterFactory;

    @NonNull
    public final IStorageConfigurationPreferencesRead mexPreferences;

    @NonNull
    public final ScriptUtils utils = new ScriptUtils();

    /**
     * Engine used by requireScript to evaluate included scripts against the calling thread's
     * context.
     */
    @NonNull
    private final ScriptEngine scriptEngine;

    public ScriptApi(@NonNull final IProfileProvider profileProvider, @NonNull final IScriptFileProvider scriptFileProvider, @NonNull final IOutWriterFactory outWriterFactory, @NonNull final IStorageConfigurationPreferencesRead mexPreferences, @NonNull final Thread uiThread,
            final ScriptEngine scriptEngine) {
        super();
        this.profileProvider = profileProvider;
        this.scriptFileProvider = scriptFileProvider;
        this.outWriterFactory = outWriterFactory;
        this.uiThread = uiThread;
        this.mexPreferences = mexPreferences;
        this.scriptEngine = scriptEngine;
    }

    @Override
    @NonNull
    public IOutWriter createFile(final @NonNull String fileName) throws IOException {
        return create(fileName, null);
    }

    @Override
    @NonNull
    public IOutWriter createFile(final @NonNull String fileName, @NonNull final String coreId) throws IOException {
        return create(fileName, coreId);
    }

    @Override
    @NonNull
    public IOutWriter createFile(final @NonNull String fileName, final @Nullable String coreId,
            final IOutWriterFactory.FileType fileType) throws IOException {
        // Unlike the two shorter overloads, which fall back to TEXT, this one passes the caller's
        // file type through.
        return create(fileName, coreId, fileType);
    }

    /**
     * Shared implementation of {@link #createFile(String)} and {@link #createFile(String, String)}.
     *
     * @param fileName
     *            name of file to create
     * @param coreId
     *            could be null
     * @return IOutWriter which simplifies writting the file
     * @throws IOException
     *             if the file name is not valid
     */
    @NonNull
    public IOutWriter create(@NonNull final String fileName, @Nullable final String coreId) throws IOException {
        return create(fileName, coreId, IOutWriterFactory.FileType.TEXT);
    }

    @NonNull
    public IOutWriter create(@NonNull final String fileName, @Nullable final String coreId,
            final IOutWriterFactory.FileType fileType) throws IOException {
        IOutWriter writer;

        // The name is checked first, so an invalid path throws before anything is looked up or
        // registered in the result.
        if (!UtilsFile.isFilePathValid(fileName)) {
            throw new IOException("Cannot create output writer with invalid name: " + fileName);
        }

        // Throws NullPointerException if no context was created for the current thread.
        final ScriptResult.Builder resultBuilder = ScriptContextProvider.getContext().getResultBuilder();

        // Lookup here and registration below use matching overloads, name only or name plus core
        // id, which is what lets a later call with the same arguments find the writer added now.
        writer = coreId == null ? resultBuilder.getFile(fileName) : resultBuilder.getFile(fileName, coreId);
        if (writer == null) {
            writer = outWriterFactory.createOutWriter(fileName, fileType);
            if (coreId == null) {
                resultBuilder.addFile(fileName, writer);
            } else {
                resultBuilder.addFile(fileName, coreId, writer);
            }
        } else {
            // An existing writer is returned even when its type differs from fileType; the
            // mismatch is only logged at INFO level.
            final String message;
            if (writer.getType() == fileType) {
                message = "File \"{0}\" has already been created.";
            } else {
                message = "File \"{0}\" has already been created and has different file type. Already created file will be used";
            }
            DATA_LOGGER.log(Level.INFO, message, fileName);
        }

        return writer;
    }

    @Override
    public void requireScript(@NonNull final String fileName) throws IOException, ScriptException {

        // A null result from the file provider becomes an IOException instead of reaching the
        // evaluator.
        final File file = scriptFileProvider.findScriptFile(fileName);
        if (file == null) {
            throw new IOException("Script not found: " + fileName);
        }
        // Evaluates in the calling thread's own context, so the included script sees the same
        // scriptApi binding and adds to the same results.
        JavaScriptHelper.eval(file, ScriptContextProvider.getContext(), scriptEngine);
    }

    @SuppressWarnings("null")
    @Override
    @NonNull
    public IScriptProfile getProfile() {
        return profileProvider.getProfile(uiThread);
    }

    @Override
    public void logError(@NonNull final String errorMessage) {
        // Errors and warnings are both logged and added to the script result; logInfo and logDebug
        // only log, while reportError and reportWarning only add to the result.
        DATA_LOGGER.severe(errorMessage);
        ScriptContextProvider.getContext().getResultBuilder().appendError(errorMessage);
    }

    @Override
    public void logWarning(@NonNull final String warningMessage) {
        DATA_LOGGER.warning(warningMessage);
        ScriptContextProvider.getContext().getResultBuilder().appendWarning(warningMessage);
    }

    @Override
    public void logInfo(@NonNull final String infoMessage) {
        DATA_LOGGER.info(infoMessage);
    }

    @Override
    public void logDebug(@NonNull final String configMessage) {
        // Debug messages are written at CONFIG level.
        DATA_LOGGER.config(configMessage);
    }

    @Override
    public void reportError(@NonNull final String errorMessage) {
        ScriptContextProvider.getContext().getResultBuilder().appendError(errorMessage);
    }

    @Override
    public void reportWarning(@NonNull final String warningMessage) {
        ScriptContextProvider.getContext().getResultBuilder().appendWarning(warningMessage);
    }

    @Override
    @NonNull
    public IScriptDependencyHelper getDependencyHelper() {
        // Resolves the profile again on each call rather than caching it.
        return getProfile().getDependencyHelper();
    }

    @Override
    @Nullable
    public String getDriverVersion(@NonNull final String driverId) {
        return SharedScriptUtils.getDriverVersion(driverId);
    }

    @Override
    @NonNull
    public IStorageConfigurationPreferencesRead getMexPreferences() {
        return mexPreferences;
    }

    /**
     * @return scripting utilities
     */
    @Override
    public @NonNull ScriptUtils getUtils() {
        return utils;
    }

    @Override
    @NonNull
    public String getFilePath(final String fileName) {
        // The file name is resolved using the MCU info of the current profile, with null as the
        // second argument.
        return DataDirectoryUtils.getDbFileWithPath(DataDirectoryUtils.getDbFile(getProfile().getMcuInfo(), fileName), null);
    }


    /**
     * Reads the file with the given absolute path, returns an empty string for relative paths.
     */
    @Override
    @NonNull
    public String readFile(@NonNull final String fileName) {
        final File file = new File(fileName);
        // Relative paths are not resolved against any directory; they yield an empty string
        // without reading anything.
        if (!file.isAbsolute()) {
            return "";
        }
        return UtilsText.safeString(UtilsFile.readFileToString(fileName, StandardCharsets.UTF_8));
    }

    @Override
    public String getMexFileName() {
        // Read from the shared configuration singleton at call time, not from mexPreferences.
        return ConfigurationUtils.getMexFileName(SharedConfigurationFactory.getSharedConfigurationSingleton());
    }
}
