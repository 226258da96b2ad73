package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.periphs.model.data.setting.ISetting;

/**
 * This setting can be described as a child that also carries references to its own children.
 *
 */
public interface IStructuredSettingConfig extends ISettingConfig, IChildProvidable {

    /**
     * Redeclared to settle the clash between ISettingConfig's abstract form and IChildProvidable's
     * null default.
     */
    @Override
    @NonNull ISetting getModelData();

}
