package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.data.IReferenceSettingResolver;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A setting that holds child settings keyed by id in insertion order, and that can also resolve
 * reference settings.
 */
public interface IStructuredSettingModel extends ISetting, IReferenceSettingResolver
{

    /** Getter for the {@link LinkedHashMap} containing the {@link ISetting}s available within this
     * {@link AbstractStructuredSettingModel} deriving object.
     *
     * @return The {@link LinkedHashMap} containing all {@link ISetting}.
     */
    LinkedHashMap<String,ISetting> getSettings();

    /**
     * Returns the {@link ISetting} object found for the given {@code id}.
     * @param id The id of the {@link ISetting}.
     * @return The {@link ISetting} object if it exists, else {@code null}.
     */
    @Nullable
    ISetting getSetting(String id);

    /**
     * Sets the {@code newSettings} to the {@link AbstractStructuredSettingModel}.
     * @param newSettings The new {@link LinkedHashMap} of settings to be set.
     */
    void setSettings(LinkedHashMap<String, ISetting> newSettings);

    /**
     * Adds each given setting in list order; duplicate ids follow the rule of addSetting.
     */
    void addSettings(List<ISetting> setting);

    /**
     * Adds a single ISetting to the structured setting if an setting with this name doesn't already exist.
     * @param iSetting The {@code AbstractSetting} to add.
     */
    void addSetting(ISetting iSetting);
}
