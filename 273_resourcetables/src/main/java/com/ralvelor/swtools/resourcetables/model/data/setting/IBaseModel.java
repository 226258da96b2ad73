package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.data.IActiveContextRefResolver;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.Migration;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Common model contract shared by all settings: id, UI name, availability, enable state,
 * description and options, plus migrations and related settings keyed by id.
 */
public interface IBaseModel extends IID, IUIName, IAvailable, IEnabled, IDescription, IOptions
{
    /**
     * Returns a {@linkplain List} of the settings defined {@code Migration}s
     * @return The {@linkplain List} of migrations.
     */
    List<Migration> getMigrations();

    /**
     * Sets the given value to the {@code Migration} list.
     * @param migrations The {@code Migration}s to be set.
     */
    void setMigrations(Collection<Migration> migrations);

    /**
     * Receives a resolver, an active context that may be null, the id of the related setting and
     * the caller-supplied map that holds related settings.
     */
    void resolveRelatedSettings(IActiveContextRefResolver resolver, @Nullable IConfigurationComponent activeCtx, String relatedSettingId, Map<String, ISetting> relatedSettings);

    /**
     * Returns the {@link Map} containing the Related {@link ISetting}s objects available within
     * the setting.
     * @return The {@link Map} containing all related {@link ISetting}s.
     */
    LinkedHashMap<String, ISetting> getRelatedSettings();


    /**
     * Returns the {@link ISetting} found for the given {@code relatedSettingId}.
     * @param relatedSettingId The id of the related {@link ISetting}.
     * @return The {@link ISetting} object if it exists, else {@code null}.
     */
    @Nullable
    ISetting getRelatedSetting(String relatedSettingId);
}
