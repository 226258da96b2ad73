/*
 * Singleton context that reads settings and registers from the UI controller's current profile on
 * every call, so results follow whichever profile and active config are current at call time.
 * Package properties are checked before clocks settings, and setting names are used as IDs
 * unchanged. ARegistersContext recognizes this class and gives its presence checks an empty
 * registers database instead of the profile's cache.
 */
package com.ralvelor.swtools.clocks.expression;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.clocks.utils.Converter;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.expert.processor.properties.PackageProperties;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

/**
 * Default context based on UI clocks profile.
 */
public class DefaultContext extends ARegistersContext {

    /**
     * Created eagerly when the class loads; the private constructor leaves this as the only
     * instance.
     */
    private static final @NonNull DefaultContext INSTANCE = new DefaultContext();

    private DefaultContext() { // private constructor to enforce singleton
        super();
    }

    /**
     * @return a singleton instance capable to get data from Clocks UI.
     */
    public static @NonNull IRegistersContext getInstance() {
        return INSTANCE;
    }

    /**
     * Fails with IllegalStateException when the profile has no active config or its MCU has no
     * setting with this exact ID. The variable is not rewritten first, so callers must pass a full
     * setting ID.
     */
    @Override
    public @NonNull Object getSettingValue(@NonNull String variable) {
        ICommonConfig commonConfig = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig();
        Object propertyValue = PackageProperties.getProperty(variable, commonConfig.getMcuIdentification());
        if (propertyValue != null) {
            return propertyValue;
        }
        IClocksProfile profile = UiController.getInstance().getProfile();
        final IMcu component = profile.getMcu();
        final ISetting setting = SettingProvider.getSettingById(variable, component);
        final IClocksConfig config = profile.getActiveConfig();
        if (config != null && setting != null) {
            final SettingValue value = config.getSettingsConfig().getSettingValue(setting);
            return Converter.convertToLRBS(value.getValue());
        } else {
            throw new IllegalStateException("Can not resolve setting: " + variable);
        }
    }

    @Override
    public @NonNull BitFieldsCache getRegisters() {
        // Fetched again on every call, so a change of profile or MCU is picked up at once.
        return UiController.getInstance().getProfile().getMcu().getBitFieldsCache();
    }

    /**
     * IDs equal names here, which keeps lookups in getSettingValue using exactly the name that was
     * given.
     */
    @Override
    public @NonNull String getSettingId(@NonNull String settingName) {
        return settingName;
    }


}
