package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;

import java.util.List;

/**
 * Setting which has to be valid, when all children are valid
 */
public interface IStructuredSettingConfig extends ISettingConfig, IChildProvidable {

    /**
     * Redeclared because ISettingConfig keeps this abstract and non-null while IChildProvidable
     * supplies a default returning null. Java requires the conflict to be resolved here.
     */
    @Override
    @NonNull
    ISetting getModelData();

    /**
     * Children are narrowed to settings.
     */
    @Override
    List<? extends ISettingConfig> getChildren();

}
