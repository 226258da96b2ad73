/*
 * Builds the peripheral tool's struct and array setting configs for the shared setting-config
 * factory, choosing per call between a fresh config and one restored from a stored setting. A null
 * storage argument gives a fresh config built from id and name. Otherwise name is not passed on,
 * and the storage object is cast to the struct or array storage type, so callers must pass the
 * kind that matches the method.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsArraySetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsStructSetting;
import com.ralvelor.swtools.resourcetables.model.config.ChildContext;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.SettingConfigFactory;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

public class PeriphsSettingConfigFactory extends SettingConfigFactory {

	public PeriphsSettingConfigFactory() {
		super();
	}	

	/**
	 * The name argument is used only when storageSetting is null.
	 */
	protected ISettingConfig createStructConfig(final String id, final String name, final ISetting setting,
			final ChildContext context, final ICommonMcu mcu, final @Nullable AStoragePeriphsSetting storageSetting) {
		// Because of the cast below, a non-null storage must be a StoragePeriphsStructSetting.
		if (storageSetting == null)
			return new StructConfig(id, name, setting, context, mcu);
		// case where the config from in-session configuration storage object
		return new StructConfig(id, setting, context, (StoragePeriphsStructSetting) storageSetting, mcu);

	}

	/**
	 * The name argument is used only when storageSetting is null.
	 */
	protected ISettingConfig createArrayConfig(final String id, final String name, final ISetting setting,
			final ChildContext context, final ICommonMcu mcu, final @Nullable AStoragePeriphsSetting storageSetting) {
		// Because of the cast below, a non-null storage must be a StoragePeriphsArraySetting.
		if (storageSetting == null)
			return new ArrayConfig(id, name, setting, context, mcu);
		// case where the config from in-session configuration storage object
		return new ArrayConfig(id, setting, context, (StoragePeriphsArraySetting) storageSetting, mcu);
	}

}
