/*
 * Static helpers that find register bit fields in a BitFieldsCache by an id of the form
 * register[bitField] and read their values from a clocks configuration. A value read goes from the
 * bit field to its BitFieldSetting, looked up first among the MCU's ordinary settings and then
 * among its global bit-field assign settings, and then to that setting's value in the config. If
 * that value is missing or n/a, the setting's default is used, and if there is no setting, the bit
 * field's reset value. Other helpers collect the bit fields covered by the MCU's settings or those
 * whose configured value differs from the default, and turn negative long values into unsigned bit
 * patterns.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.BitFieldValueWrapper;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.BitFieldSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.utils.registers.BitField;
import com.ralvelor.swtools.utils.registers.BitFieldProvider;

import java.math.BigInteger;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

public class ClocksBitFieldProvider extends BitFieldProvider {

	private static final @NonNull Logger LOGGER = LogManager.getLogger(ClocksBitFieldProvider.class);

	/**
	 * Builds a new BitFieldElement wrapper on each call. Returns null when the cache has no bit
	 * field under that id.
	 */
	public static @Nullable BitFieldElement getBitFieldById(@NonNull String id, @NonNull BitFieldsCache registersDB) {
		BitField bitField = registersDB.getBitField(id);
		if (bitField != null) {
			return new BitFieldElement(bitField);
		}
		return null;
	}

	public static @Nullable BitFieldElement getBitField(@NonNull String registerName, @NonNull String bitFieldName,
			@NonNull BitFieldsCache registersDB) {
		String id = createBitFieldId(registerName, bitFieldName);
		return getBitFieldById(id, registersDB);
	}

	public static @NonNull String createBitFieldId(@NonNull String register, @NonNull String bitField) {
		// For example, register "CTRL" and field "EN" give the id "CTRL[EN]".
		return new StringBuilder(register).append('[').append(bitField).append(']').toString();
	}

	public static long getValueByBitFieldId(@NonNull String id, @NonNull IClocksConfig config) {

		BitFieldElement bitField = ClocksBitFieldProvider.getBitFieldById(id, config.getMcu().getBitFieldsCache());
		if (bitField != null) {
			return getBitFieldValueOrResetValue(bitField, config).getValue();
		}

		// Returns -1 when the cache has no bit field with this id. getBitFieldValueOrResetValue
		// also yields -1 when no value is found, so callers cannot tell the two cases apart.
		return -1;
	}

	public static @NonNull IRegBitFieldValueAPI getBitFieldValueOrResetValue(@NonNull BitFieldElement bitField,
			@NonNull IClocksConfig config) {
		IRegBitFieldValueAPI value = getBitFieldValueOrResetValueNullable(bitField, config);
		if (value != null) {
			return value;
		}
		// Reached when even the default setting value is null or n/a. The -1 wrapper keeps the
		// result non-null.
		LOGGER.severe(() -> bitField + ": value not  found");
		return new BitFieldValueWrapper(-1L);

	}

	public static @Nullable IRegBitFieldValueAPI getBitFieldValueNullable(@NonNull BitFieldElement bitField,
			@NonNull IClocksConfig config) {

		ISetting bitFieldSetting = getBitFieldSetting(bitField, config.getMcu());
		if (bitFieldSetting != null) {

			SettingValue settingValue = config.getSettingsConfig().getSettingValue(bitFieldSetting);

			// Gives null when the config holds no value for the setting or the value is n/a.
			return toBitFieldValue(settingValue);
		}
		return null;
	}

	/**
	 * The result can still be null: when a setting exists but its default value is null or n/a,
	 * toBitFieldValue returns null.
	 */
	public static IRegBitFieldValueAPI getBitFieldValueOrResetValueNullable(@NonNull BitFieldElement bitField,
			@NonNull IClocksConfig config) {
		@Nullable
		IRegBitFieldValueAPI value = getBitFieldValueNullable(bitField, config);
		if (value == null) {
			BitFieldSetting bitFieldSetting = getBitFieldSetting(bitField, config.getMcu());
			if (bitFieldSetting != null) {
				value = toBitFieldValue(bitFieldSetting.getDefaultValue(config));
			} else {
				value = new BitFieldValueWrapper(bitField.getResetValue());
			}
		}
		return value;
	}

	public static long getValueOfBitField(@NonNull String registerName, @NonNull String bitFieldName,
			@NonNull IClocksConfig config) {
		String id = createBitFieldId(registerName, bitFieldName);
		return getValueByBitFieldId(id, config);
	}

	public static boolean isBitFieldValueAvailable(@NonNull String register, @NonNull String bitFieldName,
			@NonNull BitFieldsCache registersDB, @NonNull IClocksConfig config) {

		BitFieldElement bitField = getBitField(register, bitFieldName, registersDB);
		// True only when the config holds an actual, non-n/a value for the field's setting.
		// Defaults and reset values do not count here.
		if (bitField != null && getBitFieldValueNullable(bitField, config) != null) {
			return true;
		}
		return false;
	}

	public static boolean isBitFieldAvailable(@NonNull String register, @NonNull String bitFieldName,
			@NonNull BitFieldsCache registers, @NonNull IClocksConfig config) {
		BitFieldElement bitField = getBitField(register, bitFieldName, registers);
		if (bitField == null) {
			return false;
		}

		// Checks membership in the set built by getBitFields, which covers both ordinary and
		// global bit-field assign settings.
		return getBitFields(config.getMcu()).contains(bitField);
	}

	public static @NonNull Collection<@NonNull BitFieldElement> getConfiguredBitFields(@NonNull IClocksConfig config) {
		return getBitFields(config.getMcu());
	}

	public static @NonNull Collection<@NonNull BitFieldElement> getBitFieldsNonDefault(@NonNull IClocksConfig config) {
		IMcu mcu = config.getMcu();

		Collection<@NonNull ISetting> allBitFieldSettings = mcu.getSettings().getAllBitFieldSettings();

		Collection<@NonNull BitFieldElement> nonDefaultBitFields = new HashSet<>();
		Map<ISetting, SettingValue> settingValues = config.getSettingsConfig().getSettingValues();

		for (ISetting bfSetting : allBitFieldSettings) {
			SettingValue settingValue = settingValues.get(bfSetting);
			SettingValue defaultValue = bfSetting.getDefaultValue(config);

			// A setting with no entry in the value map counts as non-default too. Each bit-field
			// setting is cast to BitFieldSetting to reach its bit field.
			if (settingValue == null || !Objects.equals(settingValue, defaultValue)) {
				nonDefaultBitFields.add(((BitFieldSetting) bfSetting).getBitField());
			}
		}

		return nonDefaultBitFields;
	}

	/**
	 * 
	 * @param bitField bitField where bitfield values are looked at
	 * @param value    long value pushed into the bitfield.
	 * @return IRegBitFieldValueAPI whose value equals the 'value'
	 */
	public static @Nullable IRegBitFieldValueAPI getBitFieldValueFromLong(@NonNull BitFieldElement bitField,
	    long value) {
		// Returns the first value in the field's list that matches, or null when none does.
		for (IRegBitFieldValueAPI bfValue : bitField.getValues()) {
			if (bfValue.matchesValue(value)) {
				return bfValue;
			}
		}
		return null;
	}

	private static @Nullable IRegBitFieldValueAPI toBitFieldValue(@Nullable SettingValue settingValue) {
		return settingValue != null && !settingValue.isN_A()
				? new BitFieldValueWrapper(((Number) settingValue.getValue())) : null;
	}

	public static @NonNull Collection<@NonNull BitFieldElement> getBitFields(@NonNull IMcu mcu) {
		// Collected into a HashSet, so a field covered by both setting lists appears once under
		// BitFieldElement equality.
		Collection<@NonNull BitFieldElement> bitFields = new HashSet<>();

		mcu.getSettings().getAllBitFieldSettings().forEach(x -> bitFields.add(((BitFieldSetting) x).getBitField()));
		mcu.getSettings().getGlobalBitFieldAssignSettings()
				.forEach(x -> bitFields.add(((BitFieldSetting) x).getBitField()));
		return bitFields;
	}

	private static @Nullable BitFieldSetting getBitFieldSetting(@NonNull BitFieldElement bitField, @NonNull IMcu mcu) {
		// A setting in the ordinary list takes precedence over a global assign setting with the
		// same id.
		String settingId = BitFieldSetting.createId(bitField);
		BitFieldSetting setting = (BitFieldSetting) mcu.getSettings().findSettingWithId(settingId);
		if (setting == null) {
			return (BitFieldSetting) mcu.getSettings().findGlobalBitFieldAssignSettingWithId(settingId);
		}
		return setting;
	}
	
	public static BigInteger convertLongBFValueToBigInteger(long value, BitFieldElement bitField){
		// Non-negative values pass through unchanged. Negative ones are read as unsigned within
		// the field's width.
		return value >= 0 ? BigInteger.valueOf(value) : convertToTwosComplement(value, bitField.getWidth());
	}
	
	private static BigInteger convertToTwosComplement(long value, short width)
	{
	    // For a negative long, toBinaryString always gives 64 characters, so substring(64 - width)
	    // keeps the low width bits. For example, -1 with width 4 keeps "1111", which is 15. The
	    // width must be between 1 and 64.
	    String binaryString = Long.toBinaryString(value);
	    return new BigInteger(binaryString.substring(64 - width), 2);
	}
}
