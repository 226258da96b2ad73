/*
 * Gives the ID and name of an SW tools data folder, plus a unique ID for the implementing object.
 */
package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;

public interface ISWToolsDataFolderInfo {

    public @NonNull String getSWToolsDataFolderID();
    public @NonNull String getSWToolsDataFolderName();
    /**
     * Returns unique ID
     * @return unique ID
     */
    public @NonNull String getId();
}
