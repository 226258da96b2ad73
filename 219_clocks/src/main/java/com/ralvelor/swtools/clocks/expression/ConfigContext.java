/*
 * Evaluates expressions against one given IClocksConfig rather than the UI's active config. Naming
 * (bit-field and setting IDs) and function resolution are left to parentContext. Bit-field values
 * are read from the config by ID. Widths come from the config MCU's bit-field cache. Setting
 * values come from package properties when the name is a property, then from the config's
 * settings, with N_A when nothing matches.
 */
package com.ralvelor.swtools.clocks.expression;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.ClocksBitFieldProvider;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.SettingsConfig;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.utils.Converter;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.expression.FunctionInvocation;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.expert.processor.properties.PackageProperties;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

/**
 * Provides light context for bit fields from configs
 */
public class ConfigContext implements IContext {

    private @NonNull IClocksConfig config;
    /**
     * Supplies the ID rules and function handling, so, for example, a ComponentContext parent
     * makes short register names peripheral-prefixed here too.
     */
    private @NonNull IContext parentContext;

    public ConfigContext(@NonNull IContext parentContext, @NonNull IClocksConfig config) {
        super();
        this.parentContext = parentContext;
        this.config = config;
    }

    /**
     * Never consults the UI profile, so the result depends only on the config passed to the
     * constructor.
     */
    @Override
    public long getBitFieldValue(@NonNull String registerName, @NonNull String bitFieldName) {
        String bitFieldId = getBitFieldId(registerName, bitFieldName);
        return ClocksBitFieldProvider.getValueByBitFieldId(bitFieldId, config);
    }

    @Override
    public @NonNull Object getSettingValue(@NonNull String name) {
        // getProperty is called only for names that isProperty accepts; a property with a null
        // value falls through to the settings lookup below.
        if (PackageProperties.isProperty(name)) {
            ICommonConfig commonConfig = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig();
            Object propertyValue = PackageProperties.getProperty(name, commonConfig.getMcuIdentification());
            if (propertyValue != null) {
                return propertyValue;
            }
        }
        String settingID = this.getSettingId(name);
        IMcu mcu = config.getMcu();
        SettingsConfig settingsConfig = config.getSettingsConfig();
        SettingValue value = SettingProvider.getValueBySettingId(settingID, mcu, settingsConfig);
        if (value != null) {
            // The raw setting value is passed through Converter.convertToLRBS, as in
            // DefaultContext, so both contexts return values in the same form.
            return Converter.convertToLRBS(value.getValue());
        }
        // A missing setting gives the N_A value instead of an exception, unlike DefaultContext.
        return SettingValue.N_A.getValue();
    }

    @Override
    public int getBitFiledWidth(@NonNull String registerName, @NonNull String bitFieldName) {
        String bitFieldId = getBitFieldId(registerName, bitFieldName);
        BitFieldsCache registersDb = config.getMcu().getBitFieldsCache();
        BitFieldElement b = ClocksBitFieldProvider.getBitFieldById(bitFieldId, registersDb);
        if (b != null) {
            return b.getWidth();
        }
        // An unknown bit field has width 0 here, whereas the other contexts throw.
        return 0;
    }

    @Override
    public @NonNull String getBitFieldId(@NonNull String registerName, @NonNull String bitFieldName) {
        return parentContext.getBitFieldId(registerName, bitFieldName);
    }

    @Override
    public @NonNull IValue resolveFunction(@NonNull FunctionInvocation function, @NonNull IContext argumentContext) {
        return parentContext.resolveFunction(function, argumentContext);
    }

    @Override
    public @NonNull String getSettingId(@NonNull String settingName) {
        return parentContext.getSettingId(settingName);
    }
}
