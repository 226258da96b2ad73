package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.model.data.IReferenceSettingResolver;

import java.util.LinkedHashMap;
import java.util.List;

public interface IStructuredSettingModel extends ISetting, IReferenceSettingResolver {

    /** @return all the direct children of the setting. */
    @NonNull
    LinkedHashMap<String, ISetting> getSettings();

    /** Returns the setting that has the Id specified.
     *
     * @param id The Id of the setting that should be returned.
     * @return Setting found for the given Id, {@code null} otherwise. */
    @Nullable
    ISetting getSetting(@NonNull String id);

    /** Assigns new settings to the container.
     *
     * @param settings Map of settings. */
    void setSettings(@NonNull LinkedHashMap<String, ISetting> settings);

    /** Adds settings to the model. All the settings that are provided are being added, the old settings will be kept.
     *
     * @param settings The settings that should be added to the model. Must not be {@code null}. */
    void addSettings(@NonNull List<@NonNull ISetting> settings);

    /** Adds a single setting to the model.
     *
     * @param setting The setting that should be added. */
    void addSetting(@NonNull ISetting setting);
}
