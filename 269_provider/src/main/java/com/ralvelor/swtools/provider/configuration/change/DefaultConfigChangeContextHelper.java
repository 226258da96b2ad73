/*
 * Builds DefaultConfigChangeContext instances for four change kinds, each reported under the
 * McuConfiguration tool, with the source object taken from the given shared configuration.
 */
package com.ralvelor.swtools.provider.configuration.change;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;

public class DefaultConfigChangeContextHelper {

    public static @NonNull IConfigChangeContext processorChanged(@NonNull ISharedConfiguration sharedConfig, @Nullable String actionName) {
        // McuConfiguration is one of the identifiers the constructor's assertion accepts, and all
        // four methods here pass it.
        return new DefaultConfigChangeContext(IConfigChangeContext.ConfigChangeType.PROCESSOR_CHANGE, "McuConfiguration", sharedConfig.getCommonConfig(),
                actionName);
    }

    public static @NonNull IConfigChangeContext importChange(@NonNull ISharedConfiguration sharedConfig, @Nullable String actionName) {
        return new DefaultConfigChangeContext(IConfigChangeContext.ConfigChangeType.CONFIGURATION_IMPORT, "McuConfiguration", sharedConfig.getCommonConfig(),
                actionName);
    }

    public static @NonNull IConfigChangeContext preferencesChanged(@NonNull ISharedConfiguration sharedConfig, @Nullable String actionName) {
        // This is the only method here whose source is sharedConfig.getPreferences().
        // preferencesChangedCore reports the same PREFERENCES_CHANGE type with the common
        // configuration as source, so getSource is the only thing that tells the two contexts
        // apart.
        return new DefaultConfigChangeContext(IConfigChangeContext.ConfigChangeType.PREFERENCES_CHANGE, "McuConfiguration", sharedConfig.getPreferences(),
                actionName);
    }

    public static @NonNull IConfigChangeContext preferencesChangedCore(@NonNull ISharedConfiguration sharedConfig, @Nullable String actionName) {
        return new DefaultConfigChangeContext(IConfigChangeContext.ConfigChangeType.PREFERENCES_CHANGE, "McuConfiguration", sharedConfig.getCommonConfig(),
                actionName);
    }

}
