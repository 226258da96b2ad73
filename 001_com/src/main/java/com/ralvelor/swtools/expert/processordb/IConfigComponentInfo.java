package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.kex.api.IComponentInfo;

import java.io.File;

/**
 * Component information extended with SDK version and component folder.
 *
 */
public interface IConfigComponentInfo extends IComponentInfo {
    /**
     * Function to get SDK version used for configuration of a component
     * 
     * @return SDK version
     */
    @NonNull
    public String getSdkVersion();

    /**
     * Function to get folder with manifests of a component
     * 
     * @return ComponentDir
     */
    @NonNull
    public File getComponentDir();
}
