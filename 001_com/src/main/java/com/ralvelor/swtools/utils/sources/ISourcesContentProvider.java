package com.ralvelor.swtools.utils.sources;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.utils.view.IViewContentProvider;

import java.util.Collection;

public interface ISourcesContentProvider extends IViewContentProvider
{
    @Override
    @NonNull Collection<@NonNull ISourceFile> getContent();

    /**
     * Returning true makes SourcesView skip its previous-content cache for that refresh, so an
     * out-of-sync result never becomes the comparison baseline.
     */
    default boolean isOutOfSync()
    {
        return false;
    }
    
    /**
     * @return optional status, the value can be null
     */
    default @Nullable String getStatus()
    {
        return null; // return status for example number of files
    }

    /** 
     * @return non null string if there is some error
     */
    default @Nullable String getErrorText()
    {
        return null;
    }

    /** 
     * @return non null string if there is some warning
     */
    default @Nullable String getWarningText()
    {
        return null;
    }
}
