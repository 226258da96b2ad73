package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.model.data.Level;
import com.ralvelor.swtools.periphs.model.data.QuickSelection;
import com.ralvelor.swtools.periphs.model.data.setting.ISetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;

/**
 * Representation of the user-defined setting configuration, carries information about the selected value and the setting definition.
 */
public interface ISettingConfig extends IChild {

    @Override
    @NonNull ISetting getModelData();

    @NonNull AStoragePeriphsSetting getStorageSetting();

    /** @return setting ID*/
    @Override
    @NonNull String getId();

    /** Sets the name of the setting. */
    void setName(final @NonNull String name);

    /** Sets the id of the setting. */
    void setId(final @NonNull String id);

    /** Sets the ui name of the setting. */
    void setUiName(final @NonNull String uiName);

    /** Returns configuration value error or {@code null} if the current value is valid. */
    default @Nullable String getValueError() {
        // By default a setting has no value error. getSettingProblems reads this only at ERROR
        // level.
        return null;
    }

    /** @return setting type name (e.g. 'set', 'enum', 'integer')*/
    @Override
    @NonNull String getTypeName();

    /**
     * Applies other setting's value to this setting
     */
    void applyOther(@NonNull ISettingConfig settingToApply);


    /**
     * Apply quick selection's value to this setting
     */
    void applyQuickSelection(@NonNull QuickSelection quickSelection);

    /** Returns whether this setting config is stored. */
    default boolean isStorable() {
        // By default every setting config is stored.
        return true;
    }

    @Override
    default @NonNull String @Nullable [] getOwnProblems(final @NonNull Level level) {
        // The result is violated validation constraints, plus the value error at ERROR level only.
        // Nothing is returned while the setting is unavailable or disabled.
        return ChildValidationHelper.getSettingProblems(this, level);
    }
}
