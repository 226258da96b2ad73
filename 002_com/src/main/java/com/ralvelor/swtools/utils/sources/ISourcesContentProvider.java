package com.ralvelor.swtools.utils.sources;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.utils.view.IViewContentProvider;

import java.util.Collection;

/**
 * Interface for a content source
 * 
 */
public interface ISourcesContentProvider extends IViewContentProvider {
    /**
     * Return source file associated with this provider
     * 
     * @return the List of source files (Collection should be sorted)
     */
    @Override
    @NonNull
    Collection<@NonNull ISourceFile> getContent();

    /**
     * @return if gen is out of sync
     */
    default boolean isOutOfSync() {
        // The defaults describe a provider with no extra state: in sync, export enabled, and no
        // status, error or warning text.
        return false;
    }

    /**
     * @return if 'export' is disabled
     */
    default boolean isExportBtnDisabled() {
        return false;
    }

    /**
     * If there is an status or notice that needs to be displayed (e.g. hint that a
     * wizard needs to be executed before code can be generated), It should
     * be returned here.
     * 
     * @return the status
     */
    default @Nullable String getStatus() {
        // Null means nothing is shown. SourcesView passes these values straight to the window.
        return null;
    }

    /**
     * Error text to be shown at the corner
     * 
     * @return error text
     */
    default @Nullable String getErrorText() {
        return null;
    }

    /**
     * Warning text to be shown at the corner
     * 
     * @return warning text
     */
    default @Nullable String getWarningText() {
        return null;
    }
}
