package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.periphs.model.data.setting.ArraySetting;
import com.ralvelor.swtools.periphs.model.data.setting.EnumSetting;
import com.ralvelor.swtools.periphs.model.data.setting.ISetting;
import com.ralvelor.swtools.periphs.model.data.setting.ReferenceSetting;
import com.ralvelor.swtools.periphs.model.data.setting.SetSetting;
import com.ralvelor.swtools.periphs.model.data.setting.StructSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsArraySetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsScalarSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsSetSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsStructSetting;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SettingConfigFactory {
    
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(SettingConfigFactory.class);
    /**
     * Creates {@code ISettingConfig} with default parameters from specified {@code settingModel}
     * @param id setting ID of the new setting config
     * @param name name of the new setting config - default parameters will be taken from setting with this name
     * @param setting model of the setting for which the configuration should be created
     * @param parentContext new child context, which will be used for the new config
     * @param mcu {@link IMcu} to which the the new config corresponds
     * @return new instance of {@code ScalarConfig}, {@code ArrayConfig}, {@code SetConfig} or {@code StructConfig}
     *         depending of {@link ISetting} class of the parameter {@code setting}
     */
    @NonNull
    public static ISettingConfig createSettingConfig(@NonNull String id, @NonNull String name, @NonNull ISetting setting,
                                                     @NonNull ChildContext parentContext, @NonNull IMcu mcu) {
    	// Rejected up front. Without this check it would fall through to ScalarConfig.
    	if(setting instanceof ReferenceSetting) {
    		throw new IllegalArgumentException(new StringBuilder("Invalid ").append(ISetting.class.getName()).append(" class: ").append(setting.getClass().getName()).toString());
    	}
    	
    	ISettingConfig settingConfig = null;
        // Struct is tested before Array, and any type not matched falls back to ScalarConfig.
        if (setting instanceof StructSetting) {
            settingConfig = new StructConfig(id, name, setting, parentContext, mcu);
        } else if (setting instanceof ArraySetting) {
            settingConfig = new ArrayConfig(id, name, setting, parentContext, mcu);
        } else if(setting instanceof SetSetting && !(setting instanceof EnumSetting)){
        	settingConfig = new SetConfig(id, name, setting, parentContext, mcu);
        }else {
            settingConfig = new ScalarConfig(id, name, setting, parentContext, mcu);
        }
        return settingConfig;
    }
    
    /**
     * Creates {@code ISettingConfig} whose parameters are taken from specified {@code storageSetting}. If the class of {@code storageSetting}
     * is not equal to the expected {@link AStoragePeriphsSetting} subclass for specified {@code setting} then default parameters of
     * the returned {@code ISettingConfig} will be taken from the specified {@code setting} and the type mismatch is logged.
     * 
     * @param id setting ID of the new setting config
     * @param setting model of the setting for which the configuration should be created
     * @param parentContext context, which will be used for the new config
     * @param storageSetting setting whose parameters will be used to initialize parameters of the new {@code ISettingConfig}
     * @param mcu {@link IMcu} to which the the new config corresponds
     * @return new instance of {@code ScalarConfig}, {@code ArrayConfig}, {@code SetConfig} or {@code StructConfig}
     *         depending of {@link ISetting} class of the parameter {@code setting}
     */
    @NonNull
    public static ISettingConfig createSettingConfig(@NonNull String id, @NonNull ISetting setting, @NonNull ChildContext parentContext,
                                                     @NonNull AStoragePeriphsSetting storageSetting, @NonNull IMcu mcu) {
    	// Same rejection as the default-parameter factory, applied before the storage type is
    	// looked at.
    	if(setting instanceof ReferenceSetting) {
    		throw new IllegalArgumentException(new StringBuilder("Invalid ").append(ISetting.class.getName()).append(" class: ").append(setting.getClass().getName()).toString());
    	}
    	
        ISettingConfig settingConfig = null;
        boolean isDifferentType = false;
        if (setting instanceof StructSetting) {
            if (storageSetting instanceof StoragePeriphsStructSetting) {
                settingConfig = new StructConfig(id, setting, parentContext, (StoragePeriphsStructSetting) storageSetting,
                                                mcu);
            } else {
                // inconsistence of the type
                isDifferentType = true;
                settingConfig = new StructConfig(id, storageSetting.getName(), setting, parentContext, mcu);
            }
        } else if (setting instanceof ArraySetting) {
            if (storageSetting instanceof StoragePeriphsArraySetting) {
                settingConfig = new ArrayConfig(id, setting, parentContext, (StoragePeriphsArraySetting) storageSetting,
                                                mcu);
            } else {
                // inconsistence of the type
                isDifferentType = true;
                settingConfig = new ArrayConfig(id, storageSetting.getName(), setting, parentContext, mcu);
            }
        } else if(setting instanceof SetSetting && !(setting instanceof EnumSetting)){
        	if(storageSetting instanceof StoragePeriphsSetSetting) {
        		settingConfig = new SetConfig(id, setting, parentContext, (StoragePeriphsSetSetting)storageSetting, mcu);
        	}else {
        		// A non-set storage for a set setting gives a config with nothing selected.
        		isDifferentType = true;
        		settingConfig = new SetConfig(id, storageSetting.getName(), setting, parentContext, mcu);
        	}
        } else {
            if (storageSetting instanceof StoragePeriphsScalarSetting) {
                settingConfig = new ScalarConfig(id, setting, parentContext, (StoragePeriphsScalarSetting) storageSetting,
                                                 mcu);
            } else {
                // inconsistence of the type
                isDifferentType = true;
                settingConfig = new ScalarConfig(id, storageSetting.getName(), setting, parentContext, mcu);
            }
        }
        // Logs the stored name, the stored class and the model class, in that order. The config is
        // still returned.
        if (isDifferentType) {
            String message = new String ("Trying to load setting \"{0}\" of type \"{1}\", but current type of the setting is \"{2}\".");
            LOGGER.log(Level.SEVERE, MessageFormat.format(message, storageSetting.getName(), storageSetting.getClass().getSimpleName(), 
            		setting.getClass().getSimpleName()));
        }
        return settingConfig;
    }
}
