package com.ralvelor.swtools.sdkproject.updateprojectcode;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProviderWrapper;

import java.util.Collection;

/**
 * {@link ISourceFileProviderWrapper.ISourceGenerateResult} instance for a {@link ISourceFileProviderWrapper} which did
 * not even try to generate the sources files. It is used to have some error when some necessary resource is missing,
 * and fully blocks project creation or code update.
 */
@NonNullByDefault
public final class SourceGenerateBlocker implements ISourceFileProviderWrapper.ISourceGenerateResult {

    /** The generation status for this instance. */
    ISourceFileGenerationStatus.GenerationStatus status;
    /** See {@link #getMessage()}. */
    final String message;

    /**
     * {@link SourceGenerateBlocker} parameterized constructor.
     * @param status see {@link #status}.
     * @param message see {@link #message}.
     */
    SourceGenerateBlocker(ISourceFileGenerationStatus.GenerationStatus status, String message) {
        // Status and message are what callers report for the missing resource; both are non-null
        // under the class default.
        this.status = status;
        this.message = message;
    }

    @Override
    public ISourceFileGenerationStatus.@NonNull GenerationStatus getStatus() {
        return status;
    }

    @Override
    public @NonNull String getMessage() {
        return message;
    }

    @NonNull
    public Collection<@NonNull ISourceFile> getToolsGeneratedFiles() {
        // Nothing was generated, so every file query answers empty: empty unmodifiable lists here
        // and below, no derived source, no match by name.
        return CollectionsUtils.emptyUnmodifiableList();
    }

    @NonNull
    public Collection<@NonNull ISourceFile> getGeneratedDerivedFiles() {
        return CollectionsUtils.emptyUnmodifiableList();
    }

    @Override
    @NonNull
    public Collection<@NonNull ISourceFile> getAllGeneratedFiles() {
        return CollectionsUtils.emptyUnmodifiableList();
    }

    @Override
    public boolean isDerivedSource(@NonNull String relFilePath) {
        return false;
    }

    @Override
    public @Nullable ISourceFile findSourceByName(String relFilePath) {
        // Null for every path, since no file exists to be found.
        return null;
    }

    /**
     * Always true: this result stands for generation that never ran, so project creation or code
     * update must stop.
     */
    @Override
    public boolean hasBlockingIssue() {
        return true;
    }
}
