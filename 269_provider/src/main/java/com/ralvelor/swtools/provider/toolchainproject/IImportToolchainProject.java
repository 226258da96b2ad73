package com.ralvelor.swtools.provider.toolchainproject;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

@Deprecated
public interface IImportToolchainProject {

    @Deprecated
    class PreparedImportStatus {
        public PreparedImportStatus(@NonNull ImportResult result, @NonNull List<@NonNull Path> srcFiles,
                @Nullable String errMsg) {

            this.result = result;
            this.srcFiles = srcFiles;
            this.errMsg = errMsg;
            // These checks run only when assertions are enabled. Only NONE may have no source
            // files. FAILED and NO_YAML need a non-empty message, and READY_FOR_IMPORT and
            // EMPTY_YAML need a null one. NONE may have either.
            assert !srcFiles.isEmpty() || result.equals(ImportResult.NONE) : "source files might be empty only if result is NONE";
            assert result != ImportResult.FAILED || !UtilsText.isEmpty(errMsg);
            assert result != ImportResult.NO_YAML || !UtilsText.isEmpty(errMsg);
            assert result != ImportResult.READY_FOR_IMPORT || errMsg == null;
            assert result != ImportResult.EMPTY_YAML || errMsg == null;
        }

        public PreparedImportStatus(@NonNull ImportResult result, @NonNull Path srcFilePath,
                @Nullable String errMsg) {
            // Arrays.asList gives a fixed-size one-element list, so this form never produces an
            // empty file list.
            this(result, Arrays.asList(srcFilePath), errMsg);
        }

        public static enum ImportResult {
            /** Import preparation failed; an error message is required. */
            FAILED,
            /** The only result that allows an empty list of source files. */
            NONE,
            /** An error message is required. */
            NO_YAML,
            /** No error message is given. */
            EMPTY_YAML,
            /**
             * Import can be executed.
             */
            READY_FOR_IMPORT
        }

        private final @NonNull ImportResult result;
        private final @Nullable String errMsg;
        private final @NonNull List<@NonNull Path> srcFiles;

        public @NonNull ImportResult getResult() {
            return result;
        }

        public @NonNull Collection<@NonNull Path> getSrcFilePaths() {
            // This returns the list given to the constructor, not a copy, so later changes made
            // through that list show here.
            return srcFiles;
        }

        public @NonNull Path getSrcFilePath() {
            // Only the first file is returned. An empty list, which is allowed only for NONE,
            // makes this throw IndexOutOfBoundsException.
            return srcFiles.get(0);
        }

        public @Nullable String getErrorMessage() {
            return errMsg;
        }


    }


    /**
     * Get id of tool.
     *
     * @return Id of tool.
     */
    public abstract @NonNull String getToolId();

    /**
     * Prepare all resources to be imported.
     *
     * @param info Information about imported project.
     * @param sharedConfiguration Shared configuration.
     *
     * @return Status telling whether import is possible and, if not, a description.
     */
    public abstract @NonNull PreparedImportStatus prepareImport(@NonNull IToolchainProjectInfo info,
            @NonNull ISharedConfiguration sharedConfiguration);

    /**
     * Import C-project into workspace.
     *
     * @param info Toolchain project meta-data.
     * @param imStatus Status returned by prepareImport.
     * @param sharedConfiguration Shared configuration.
     *
     * @return True when project is successfully imported.
     */
    public abstract boolean importProject(@NonNull IToolchainProjectInfo info,
            @NonNull PreparedImportStatus imStatus, @NonNull ISharedConfiguration sharedConfiguration,
            @NonNull IProgressMonitor sampleProgressMonitor);
}
