package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.scripting.api.IOutWriter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Returned data of script execution.
 * 
 */
public final class ScriptResult {

    /**
     * All files opened by script, multicore files are not included. Core specific files are stored in
     * {@link #openedCoreSpecificFiles}.
     */
    @NonNull
    private final Map<@NonNull String, @NonNull String> openedFiles;

    /**
     * Core files opened by script, non-multicore files are not included in this map. First level identification is
     * based on processor core ID, second level is file path.
     */
    @NonNull
    private final Map<@NonNull String, @NonNull Map<@NonNull String, @NonNull String>> openedCoreSpecificFiles;

    /** Errors. */
    @NonNull
    private final String errorLog;

    /** Warnings. */
    @NonNull
    private final String warningLog;

    /** Execution of script was successful. */
    private final boolean successfull;

    /**
     * The logs are never null: a null log becomes an empty string. build() always passes freshly
     * created maps.
     */
    ScriptResult(@NonNull final Map<@NonNull String, @NonNull String> openedFiles,
        @NonNull final Map<@NonNull String, @NonNull Map<@NonNull String, @NonNull String>> openedCoreSpecificFiles,
        @Nullable final String errorLog, @Nullable final String warningLog, final boolean successful) {
        this.openedFiles = CollectionsUtils.unmodifiableMap(openedFiles);
        this.openedCoreSpecificFiles = CollectionsUtils.unmodifiableMap(openedCoreSpecificFiles);
        this.errorLog = UtilsText.safeString(errorLog);
        this.warningLog = UtilsText.safeString(warningLog);
        this.successfull = successful;
    }

    /**
     * Script warnings.
     * 
     * @return script warnings
     */
    public final @NonNull String getWarnings() {
        return this.warningLog;
    }

    /**
     * Script errors
     * 
     * @return script errors
     */
    public final @NonNull String getErrors() {
        return this.errorLog;
    }

    /**
     * Execution of script has failed.
     * 
     * @return true, execution of script has failed
     */
    public final boolean isFailed() {
        return !this.successfull;
    }

    /**
     * Checks if errors holds any error messages.
     * 
     * @return true, if error holds any error message
     */
    public final boolean containsAnyError() {
        // A failed run counts as an error even with an empty error log. A non-empty error log also
        // counts even when the run did not fail.
        return this.isFailed() || !this.errorLog.isEmpty();
    }

    /**
     * All files opened by script, multicore files are not included. Core specific files are stored in a separate
     * map, which can be accessed via {@link #getOpenedFiles(String)}.
     * 
     * @return map of all opened "global" files. Core specific files are not included here.
     */
    public final @NonNull Map<@NonNull String, @NonNull String> getOpenedFiles() {
        return this.openedFiles;
    }

    /**
     * Return files opened for particular core ID. Core IDs are accessed by {@link #getCores()}.
     *
     * 
     * @param coreId unique id of core, as returned by {@link #getCores()}
     * @return file map for particular core, key is filename, value is file content.
     */
    public final @Nullable Map<@NonNull String, @NonNull String> getOpenedFiles(@NonNull final String coreId) {
        // An unknown core gives null rather than an empty map.
        if (!this.openedCoreSpecificFiles.containsKey(coreId)) {
            return null;
        }
        return CollectionsUtils.unmodifiableMap(Objects.requireNonNull(this.openedCoreSpecificFiles.get(coreId)));
    }

    /**
     * Returns core IDs of cores which were configured during script execution. IDs can be later used by
     * {@link #getOpenedFiles(String)} to get file-specific maps.
     *
     * 
     * @return core IDs of the core specific files
     */
    public final @NonNull Set<@NonNull String> getCores() {
        return CollectionsUtils.unmodifiableSet(this.openedCoreSpecificFiles.keySet());
    }


    /**
     * Script result builder
     */
    public static final class Builder {

        /**
         * {@link Map} of generated "global" files - generated files for all cores.
         */
        @NonNull
        private final Map<@NonNull String, @NonNull IOutWriter> openedFiles = new LinkedHashMap<>();

        /**
         * Maps core ID to map of files.
         */
        @NonNull
        private final Map<@NonNull String, @NonNull Map<@NonNull String, @NonNull IOutWriter>> openedCoreSpecificFiles =
            new LinkedHashMap<>();

        /**
         * {@link StringBuilder} of errors messages.
         */
        @NonNull
        private final StringBuilder errorLog = new StringBuilder();

        /**
         * {@link StringBuilder} of warnings.
         */
        @NonNull
        private final StringBuilder warningLog = new StringBuilder();

        /**
         * Execution of script was sucessfull.
         */
        private boolean successful = true;

        /**
         * Appends error message.
         * 
         * @param message error message
         * @return builder instance
         */
        public final @NonNull Builder appendError(@NonNull final String message) {
            // Newlines go only between messages: "a" then "b" gives "a\nb". An empty first message
            // leaves the length at zero, so the next message gets no separator.
            if (this.errorLog.length() != 0) {
                this.errorLog.append("\n");
            }

            this.errorLog.append(message);
            return this;
        }

        /**
         * Appends warning message.
         * 
         * @param message warning message
         * @return builder instance
         */
        public final @NonNull Builder appendWarning(@NonNull final String message) {
            if (this.warningLog.length() != 0) {
                this.warningLog.append("\n");
            }

            this.warningLog.append(message);
            return this;
        }

        /**
         * Adds multiprofile generated file to list of opened files, a file not specific for single core. File with same
         * name must not be already added by this method. A file added by this method is returned from
         * {@link ScriptResult#getOpenedFiles()}.
         * 
         * @param name file name
         * @param outWriter {@link IOutWriter} writing content to the output file
         * @return true, if file has been added. If file is already in there, return <code>false</code>
         */
        public final boolean addFile(@NonNull final String name, @NonNull final IOutWriter outWriter) {
            // The first writer registered for a name is kept. A duplicate is rejected, not
            // replaced.
            if (this.openedFiles.containsKey(name)) {
                return false;
            }

            this.openedFiles.put(name, outWriter);
            return true;
        }

        /**
         * Adds generated file specific for the given core to list of opened files. File with same name must not be
         * already added for the same core. A file added by this method is returned from
         * {@link ScriptResult#getOpenedFiles(String)}.
         * 
         * @param name file name
         * @param coreId non-null core unique id to which save this config file
         * @param outWriter {@link IOutWriter} writing content to the output file
         * @return true, if file has been added. If file is already in there, return <code>false</code>
         */
        public final boolean addFile(@NonNull final String name, @NonNull final String coreId, @NonNull final IOutWriter outWriter) {
            // A core's map is created on its first file. Every core returned by getCores therefore
            // has at least one file.
            Map<@NonNull String, @NonNull IOutWriter> fileNameContentMap = this.openedCoreSpecificFiles.get(coreId);
            if (!this.openedCoreSpecificFiles.containsKey(coreId)) {
                fileNameContentMap = new LinkedHashMap<>();
                this.openedCoreSpecificFiles.put(coreId, fileNameContentMap);
            }
            if (Objects.requireNonNull(fileNameContentMap).containsKey(name)) {
                return false;
            }
            fileNameContentMap.put(name, outWriter);
            return true;
        }

        /**
         * Get file content of global file with particular file name. Only files which are returned via
         * {@link ScriptResult#getOpenedFiles()} may be returned by this function.
         *
         * 
         * @param name file name
         * @return file content or null if given file is not in list of files returned by
         *         {@link ScriptResult#getOpenedFiles()}
         */
        public final @Nullable IOutWriter getFile(@NonNull final String name) {
            return this.openedFiles.get(name);
        }

        /**
         * Get file content of file with particular file name for some core. Files which opened in this way are
         * returned via {@link ScriptResult#getOpenedFiles(String)}.
         * 
         * @param name file name
         * @param coreId core ID for this file
         * @return file content or null if given file is not in list of files returned with
         *         {@link ScriptResult#getOpenedFiles(String)}
         */
        public final @Nullable IOutWriter getFile(@NonNull final String name, @NonNull final String coreId) {
            if (!this.openedCoreSpecificFiles.containsKey(coreId)) {
                return null;
            }
            // The containsKey check above means get returns the stored map here.
            return Objects.requireNonNull(this.openedCoreSpecificFiles.get(coreId)).get(name);
        }

        /**
         * Set that script was evaluated with error
         * 
         * @return builder instance
         */
        public final @NonNull Builder fail() {
            // Failure cannot be undone: no method sets successful back to true.
            this.successful = false;
            return this;
        }


        /**
         * @return build new {@link ScriptResult} script result instance
         */
        // CHECKSTYLE IGNORE DeclarationOrder FOR NEXT 1 LINE
        public final @NonNull ScriptResult build() {
            // collect the texts written to the out writers
            final Map<@NonNull String, @NonNull String> files = new LinkedHashMap<>();
            // Writer text is read only at this point. Anything written after build() is missing
            // from the result, and each build() call takes a new snapshot.
            this.openedFiles.forEach((x, y) -> files.put(x, y.getText()));
            // CHECKSTYLE IGNORE LineLength FOR NEXT 1 LINE
            final Map<@NonNull String, @NonNull Map<@NonNull String, @NonNull String>> coreSpecificFiles = new LinkedHashMap<>();
            for (final Map.Entry<@NonNull String, @NonNull Map<@NonNull String, @NonNull IOutWriter>> entry : this.openedCoreSpecificFiles
                .entrySet()) {
                final Map<@NonNull String, @NonNull String> coreFiles = new LinkedHashMap<>();
                entry.getValue().forEach((x, y) -> coreFiles.put(x, y.getText()));
                coreSpecificFiles.put(entry.getKey(), coreFiles);
            }
            return new ScriptResult(files, coreSpecificFiles, this.errorLog.toString(), this.warningLog.toString(),
                this.successful);
        }
    }
}
