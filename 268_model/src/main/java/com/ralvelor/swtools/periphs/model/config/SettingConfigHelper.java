package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.periphs.model.data.setting.ISetting;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class SettingConfigHelper {

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(SettingConfigHelper.class);
    /**
     * Gets {@link ISettingConfig} instances for settings in {@code settings}
     * 
     * @param settings settings for which the {@code ISettingConfig} should be got
     * @param configs source map of {@code ISettingConfig}'s
     * @return list of {@code ISettingConfig}'s which got from the {@code configs} based on the keys of the {@code settings}.
     * 			If no {@code ISettingConfig} with such key is found in the specified {@code configs}, then the appropriate {@link List} entry
     * 			will be omitted. The {@code List} is in the iteration order of the {@code settings} parameter
     */
    @NonNull
    public static List<@NonNull ISettingConfig> getConfigsOf(@NonNull LinkedHashMap<String, ISetting> settings,
                                                             @NonNull Map<String, ISettingConfig> configs) {
        // Only the keys of settings are used. Keys with no config are logged and omitted, so the
        // result can be shorter than settings while keeping its order.
        List<@NonNull ISettingConfig> result = new ArrayList<>();
        settings.keySet().stream().forEachOrdered(key -> {
            ISettingConfig settingConfig = configs.get(key);
            if (settingConfig == null) {
                LOGGER.severe(MessageFormat.format("Configuration for the setting under key {0} not found", key));
            } else {
                result.add(settingConfig);
            }

        });
        return result;
    }
}
