/*
 * Static lookups that map setting ids, optionally qualified by a power mode, to the MCU's settings
 * and to their current or default values. Value lookups first find the ISetting through the MCU's
 * settings. They then read the value from the given SettingsConfig, or take the setting's default.
 * When no setting matches, they return null. Bit field settings are found through the id suffix
 * that getBitFieldSettingID builds.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.SettingsConfig;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.registers.BitField;

import java.util.Collection;

public class SettingProvider {

	public static @Nullable ISetting getSettingById(@NonNull String id, @NonNull IMcu mcu) {
		return mcu.getSettings().findSettingWithId(id);
	}
	
	public static @Nullable ISetting getPowerModeSpecificSettingById(@NonNull String id, @NonNull String powerMode, @NonNull IMcu mcu) {
		return mcu.getSettings().findPowerModeSpecificSettingWithId(id, powerMode);
	}

	public static @Nullable SettingValue getValueBySettingId(@NonNull String id, @NonNull IMcu mcu, @NonNull SettingsConfig settingsConfig) {
		final ISetting setting = getSettingById(id, mcu);
		if (setting != null) {
			return settingsConfig.getSettingValue(setting);
		}
		return null;
	}

	/**
	 * A null power mode falls back to the plain id lookup. Otherwise only the power-mode specific
	 * setting is consulted, and there is no fallback to the plain setting when it is missing.
	 */
	public static @Nullable SettingValue getValueBySettingId(@NonNull String id, @Nullable String powerMode, @NonNull IMcu mcu, @NonNull SettingsConfig settingsConfig) {
		if (powerMode == null) {
			return getValueBySettingId(id, mcu, settingsConfig);
		}
		
		final ISetting powerModeSpecificSetting = getPowerModeSpecificSettingById(id, powerMode, mcu);
		if (powerModeSpecificSetting != null) {
			return settingsConfig.getSettingValue(powerModeSpecificSetting);
		}
		return null;
	}
	
	public static @Nullable SettingValue getDefaultValueBySettingId(@NonNull String id, @NonNull IMcu mcu, @NonNull IClocksConfig clockConfig) {
		ISetting set = getSettingById(id, mcu);
		if ( set != null ) {
			return set.getDefaultValue(clockConfig);
		}
		return null;
	}

	/**
	 * For example, bit field id CLKDIV gives setting id CLKDIV.bitField.
	 */
	public static @NonNull String getBitFieldSettingID(@NonNull String bitFieldID) {
		return bitFieldID + "." + "bitField";
	}

	public static @Nullable ISetting getBitFieldSetting(@NonNull BitFieldElement bitField, @NonNull IMcu mcu) {
		return getSettingById(getBitFieldSettingID(bitField.getID()), mcu);
	}

	public static @Nullable ISetting getBitFieldSetting(@NonNull String bitFieldID, @NonNull IMcu mcu) {
		final BitField bitField = mcu.getBitFieldsCache().getBitField(bitFieldID);
		// The id is first resolved through the MCU's bit field cache, and the setting id is built
		// from the cached bit field's own id. An id absent from the cache yields null.
		return bitField != null ? getSettingById(getBitFieldSettingID(bitField.getId()), mcu) : null;
	}

	/**
	 * Adds nothing when no bit field setting exists, so callers collect only ids that resolve.
	 */
	public static void addBitFieldSetting(@NonNull Collection<@NonNull String> settings, @NonNull String bitFieldID, @NonNull IMcu mcu) {
		final ISetting settingById = getBitFieldSetting(bitFieldID, mcu);
		if (settingById != null) {
			settings.add(settingById.getId());
		}
	}

	private SettingProvider() {
		// avoid instantiation of utility class
	}
}
