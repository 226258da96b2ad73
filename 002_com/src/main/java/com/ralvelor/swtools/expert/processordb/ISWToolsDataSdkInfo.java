package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * SDK name and version a data file belongs to. Both are declared non-null.
 */
public interface ISWToolsDataSdkInfo {

    /**
     * SDK version to which current file belongs to.
     * 
     * @return the sdk version
     */
    @NonNull
    String getSdkVersion();

    /**
     * SDK name to which current file belongs to.
     * 
     * @return the sdk name
     */
    @NonNull
    String getSdkName();

}
