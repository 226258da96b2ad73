/*
 * Builds the config object for a model setting, choosing a struct, array, set or scalar config
 * from the setting's runtime type. One public method creates a config with default content. The
 * other restores a config from a stored setting, but if the stored kind does not match the model
 * kind it builds default content under the stored name and logs a severe error. Both public
 * methods build struct and array configs through two protected methods that take a nullable
 * storage setting, where null means default content. Reference settings are rejected by both
 * public methods with IllegalArgumentException.
 */
package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsArraySetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsScalarSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsSetSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsStructSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ArraySetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.EnumSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.InfoSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ReferenceSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.StructSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.VariableSetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper class for the creation of {@link ISettingConfig}.
 */
public class SettingConfigFactory {

    /**
     * Logger
     */
    private static final java.util.logging.Logger LOGGER = LogManager
            .getLogger(SettingConfigFactory.class);

    /**
     * Creates a setting config with default content.
     */
    public ISettingConfig createSettingConfig(final String id, final String name, final ISetting setting, final ChildContext parentContext,
            final ICommonMcu mcu)
    {
        // A reference setting has to be resolved into a concrete setting before it can get a
        // config, so it is rejected before the type dispatch.
        if (setting instanceof ReferenceSetting)
        {
            throw new IllegalArgumentException(new StringBuilder(
                    "Tried to create config (component item) from unresolved reference with id: '")
                            .append(setting.getId()).append("' setting.").toString());
        }
        ISettingConfig settingConfig = null;
        // The branch order decides the config kind: struct, then array, then set, and anything
        // left becomes a scalar.
        if (setting instanceof StructSetting)
        {
            settingConfig = createStructConfig(id, name, setting, parentContext, mcu, null);
        }
        else if (setting instanceof ArraySetting)
        {
            settingConfig = createArrayConfig(id, name, setting, parentContext, mcu, null);
        }
        else if ((setting instanceof SetSetting) && !(setting instanceof EnumSetting))
        {
            // Enum settings are kept out of this branch and so become scalar configs.
            settingConfig = new SetConfig(id, name, setting, parentContext, mcu);
        }
        else
        {
            // Reached by enum, variable, info and any other setting that is not a struct, array or
            // plain set.
            settingConfig = new ScalarConfig(id, name, setting, parentContext, mcu);
        }
        return settingConfig;
    }

    /**
     * Creates a setting config restored from the given storage setting. If the storage type does not match the setting type, the value is
     * not restored and an error is logged.
     */
    public ISettingConfig createSettingConfig(final String id, final ISetting setting, final ChildContext parentContext,
            final AStoragePeriphsSetting storageSetting, final ICommonMcu mcu)
    {
        if (setting instanceof ReferenceSetting)
        {
            throw new IllegalArgumentException(new StringBuilder("Invalid ").append(ISetting.class.getName()).append(" class: ")
                    .append(setting.getClass().getName()).toString());
        }
        ISettingConfig settingConfig = null;
        // Set in every branch where the stored setting cannot supply the value. The config is
        // still created, with default content, so the caller always gets a non-null result.
        boolean isDifferentType = false;
        if (setting instanceof StructSetting)
        {
            if (storageSetting instanceof StoragePeriphsStructSetting)
            {
                // In the restoring path the config name always comes from the storage setting,
                // even when its value is not restored.
                settingConfig = createStructConfig(id, storageSetting.getName(), setting, parentContext, mcu,
                        storageSetting);
            }
            else
            {
                isDifferentType = true;
                settingConfig = createStructConfig(id, storageSetting.getName(), setting, parentContext, mcu, null);
            }
        }
        else if (setting instanceof ArraySetting)
        {
            if (storageSetting instanceof StoragePeriphsArraySetting)
            {
                settingConfig = createArrayConfig(id, storageSetting.getName(), setting, parentContext, mcu,
                        storageSetting);
            }
            else
            {
                isDifferentType = true;
                settingConfig = createArrayConfig(id, storageSetting.getName(), setting, parentContext, mcu, null);
            }
        }
        else if ((setting instanceof SetSetting) && !(setting instanceof EnumSetting))
        {
            if (storageSetting instanceof StoragePeriphsSetSetting)
            {
                // The instanceof check above guarantees the cast. This constructor restores the
                // stored set content.
                settingConfig = new SetConfig(id, setting, parentContext, (StoragePeriphsSetSetting) storageSetting, mcu);
            }
            else
            {
                isDifferentType = true;
                settingConfig = new SetConfig(id, storageSetting.getName(), setting, parentContext, mcu);
            }
        }
        else if ((setting instanceof VariableSetting) || (setting instanceof InfoSetting))
        {
            // Variable and info settings are always flagged, whatever kind of storage setting is
            // passed. They are built with default content and a severe error is logged.
            isDifferentType = true;
            settingConfig = new ScalarConfig(id, storageSetting.getName(), setting, parentContext, mcu);
        }
        else if (storageSetting instanceof StoragePeriphsScalarSetting)
        {
            // Other scalar kinds, including enums, are restored only from a scalar storage. For
            // example, an enum setting paired with a stored set setting falls through to the
            // default branch below.
            settingConfig = new ScalarConfig(id, setting, parentContext, (StoragePeriphsScalarSetting) storageSetting, mcu);
        }
        else
        {
            isDifferentType = true;
            settingConfig = new ScalarConfig(id, storageSetting.getName(), setting, parentContext, mcu);
        }
        if (isDifferentType)
        {
            // The parent context may have no component config; the log then says "unknown" for the
            // component.
            IComponentConfig componentConfig = parentContext.getComponentConfig();
            String message = new String(
                    "[SDK/DATA] Load from MEX/YAML: type of the setting with ID \"{0}\" differs from the component definition, therefore its value cannot be restored. "
                    + "Type from MEX/YAML: \"{1}\", type from the component definition: \"{2}\", component: \"{3}\".");
            // Placeholder {0} is filled with the stored setting name, {1} and {2} with the simple
            // class names of the stored and model settings.
            LOGGER.log(Level.SEVERE,
                    MessageFormat.format(message,
                            storageSetting.getName(),
                            storageSetting.getClass().getSimpleName(),
                            setting.getClass().getSimpleName(),
                            componentConfig == null ? "unknown" : componentConfig.getComponentTypeId()));
        }
        return settingConfig;
    }

    /**
     * A non-null storage setting must be a StoragePeriphsStructSetting or the cast throws
     * ClassCastException. The public method passes one only after checking its type, and passes
     * null otherwise.
     */
    protected ISettingConfig createStructConfig(final String id, final String name, final ISetting setting, final ChildContext parentContext,
            final ICommonMcu mcu, final @Nullable AStoragePeriphsSetting storageSetting)
    {
        if (storageSetting != null)
        {
            return new StructConfig(id, setting, parentContext, (StoragePeriphsStructSetting) storageSetting, mcu);
        }
        else
        {
            return new StructConfig(id, name, setting, parentContext, mcu);
        }
    }

    /**
     * Same contract as the struct variant: a non-null storage setting must be a
     * StoragePeriphsArraySetting, and null builds default content.
     */
    protected ISettingConfig createArrayConfig(final String id, final String name, final ISetting setting, final ChildContext parentContext,
            final ICommonMcu mcu, final @Nullable AStoragePeriphsSetting storageSetting)
    {
        if (storageSetting != null)
        {
            return new ArrayConfig(id, setting, parentContext, (StoragePeriphsArraySetting) storageSetting, mcu);
        }
        else
        {
            return new ArrayConfig(id, name, setting, parentContext, mcu);
        }
    }
}
