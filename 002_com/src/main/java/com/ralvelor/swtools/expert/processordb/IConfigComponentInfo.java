package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.kex.api.IComponentInfo;

import java.io.File;

/**
 * A component's identity combined with its SDK name and version. Only the identification alias and
 * the unique id are declared nullable.
 */
public interface IConfigComponentInfo extends IComponentInfo, ISWToolsDataSdkInfo {

    /**
     * The component directory
     *
     * @return the file representing the component directory
     */
    @NonNull
    File getComponentDir();

    /**
     * The variant of the component
     * 
     * @return the variant
     */
    @NonNull
    String getVariant();

    /**
     * The identification alias
     * 
     * @return the identification alias
     */
    @Nullable
    String getIdentificationAlias();

    /**
     * The unique id which can be used to uniquely identify the component
     *
     * @return the unique id which can be used to uniquely identify the component
     */
    @Nullable
    String getUniqueId();
}
