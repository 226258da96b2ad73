/*
 * Exposes one clock configuration and its MCU model to scripts as read-only queries. It returns
 * setting values converted to text, double, long, BigInteger or boolean, register bit-field values
 * either raw or shifted by their offset, and id lists for settings, elements, components and init
 * modules. Each query hands the lookup to SettingProvider, ClocksBitFieldProvider or the IMcu
 * model and then adapts the result. The instance holds only the two references given to the
 * constructor, so calls may come in any order. A missing setting or bit field yields -1 for
 * numeric results and null for object results, often with a logged warning, while the boolean
 * getters throw IllegalArgumentException instead.
 */
package com.ralvelor.swtools.clocks.script;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.ClockInitModule;
import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.ClocksBitFieldProvider;
import com.ralvelor.swtools.clocks.data.elements.CoreSelectConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElementItem;
import com.ralvelor.swtools.clocks.data.elements.InitConfigElement;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.utils.ClockElementUtils;
import com.ralvelor.swtools.clocks.utils.Converter;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ConfigurationImpl implements Configuration {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ConfigurationImpl.class);
	/**
	 * Supplies current settings, default values, bit-field values, the profile and the storage
	 * config read by the queries.
	 */
	@NonNull
	private final IClocksConfig clocksConfig;
	/**
	 * Model of the chip: setting definitions, clock elements and components, init modules and the
	 * bit-field cache used to resolve register and field names.
	 */
	@NonNull
	private final IMcu mcu;

	/**
	 * Stores both references as given, without checking for null or copying them.
	 */
	public ConfigurationImpl(@NonNull final IClocksConfig clockConfig, @NonNull IMcu mcu) {
		clocksConfig = clockConfig;
		this.mcu = mcu;
	}

	@Override
	public long getBitFieldValue(final String register, final String bitField) {
		return ClocksBitFieldProvider.getValueOfBitField(register, bitField, clocksConfig);
	}

	@Override
	public String getValueAsText(final String id) {
		SettingValue value = SettingProvider.getValueBySettingId(id, mcu, clocksConfig.getSettingsConfig());
		if (value != null) {
			return value.getValue().toString();
		}
		LOGGER.warning(() -> "Value of setting not found: " + id);
		return null;
	}

	@Override
	public double getValueAsDecimal(final String id) {
		SettingValue value = SettingProvider.getValueBySettingId(id, mcu, clocksConfig.getSettingsConfig());
		if (value != null) {
			return toDouble(value.getValue());
		}
		LOGGER.warning(() -> "Value of setting not found: " + id);
		return -1;
	}

	@Override
	public long getValueAsInteger(final String id) {
		SettingValue value = SettingProvider.getValueBySettingId(id, mcu, clocksConfig.getSettingsConfig());
		if (value != null) {
			return toLong(value.getValue());
		}
		LOGGER.warning(() -> "Value of setting not found: " + id);
		return -1;
	}

	@Override
	public @Nullable BigInteger getValueAsBigInteger(@NonNull String id) {
		SettingValue value = SettingProvider.getValueBySettingId(id, mcu, clocksConfig.getSettingsConfig());
		if (value != null) {
			return toBigInt(value.getValue());
		}
		LOGGER.warning(() -> "Value of setting not found: " + id);
		return null;
	}

	@Override
	public @Nullable String getDefaultValueAsText(@NonNull String id) {
		SettingValue value = SettingProvider.getDefaultValueBySettingId(id, mcu, clocksConfig);
		if (value != null) {
			return value.getValue().toString();
		}
		LOGGER.warning(() -> "Value of setting not found: " + id);
		return null;
	}

	@Override
	public double getDefaultValueAsDecimal(@NonNull String id) {
		SettingValue value = SettingProvider.getDefaultValueBySettingId(id, mcu, clocksConfig);
		if (value != null) {
			return toDouble(value.getValue());
		}
		LOGGER.warning(() -> "Value of setting not found: " + id);
		return -1;
	}

	@Override
	public @Nullable BigInteger getDefaultValueAsBigInteger(@NonNull String id) {
		SettingValue value = SettingProvider.getDefaultValueBySettingId(id, mcu, clocksConfig);
		if (value != null) {
			return toBigInt(value.getValue());
		}
		LOGGER.warning(() -> "Value of setting not found: " + id);
		return null;
	}

	@Override
	public long getDefaultValueAsInteger(@NonNull String id) {
		SettingValue value = SettingProvider.getDefaultValueBySettingId(id, mcu, clocksConfig);
		if (value != null) {
			return toLong(value.getValue());
		}
		LOGGER.warning(() -> "Value of setting not found: " + id);
		return -1;
	}

	@Override
	public boolean getDefaultValueAsBool(@NonNull String id) {
		SettingValue value = SettingProvider.getDefaultValueBySettingId(id, mcu, clocksConfig);
		if (value != null) {
			boolean ret = (Boolean) Converter.convertToLRBS(value.getValue());
			return ret;
		} else {
			throw new IllegalArgumentException("Unknown setting id: " + id);
		}
	}

	/**
	 * A Frequency is first turned into an exact rational number of hertz and then into a double;
	 * any other Number is widened; anything else is parsed as text, so "12.5" gives 12.5 and
	 * non-numeric text throws NumberFormatException.
	 */
	private static final double toDouble(@NonNull Object val) {
		if (val instanceof Frequency) {
			BigRational hertz = Converter.toHertz((Frequency) val);
			return hertz.doubleValue();
		}
		if (val instanceof Number) {
			return ((Number) val).doubleValue();
		}
		String string = val.toString();
		return Double.parseDouble(string);
	}

	/**
	 * A Frequency goes through double and is then truncated toward zero, so 2.5 Hz gives 2;
	 * Number.longValue also drops fractions; text must be a plain integer, since Long.parseLong
	 * rejects "1.5" with NumberFormatException.
	 */
	private static final long toLong(@NonNull Object val) {
		if (val instanceof Frequency) {
			BigRational hertz = Converter.toHertz((Frequency) val);
			return Double.valueOf(hertz.doubleValue()).longValue();
		}
		if (val instanceof Number) {
			return ((Number) val).longValue();
		}
		String string = val.toString();
		return Long.parseLong(string);
	}

	/**
	 * Division of numerator by denominator truncates toward zero, so 7/2 Hz gives 3; a BigInteger
	 * is returned unchanged and keeps values beyond long range, while other Numbers pass through
	 * longValue, so a Double 3.9 becomes 3.
	 */
	private static final @NonNull BigInteger toBigInt(@NonNull Object val) {
		if (val instanceof Frequency) {
			BigRational hertz = Converter.toHertz((Frequency) val);
			final @NonNull BigInteger result = hertz.getNumerator().divide(hertz.getDenominator());
			return result;
		}
		if (val instanceof BigInteger) {
			return (BigInteger) val;
		}
		if (val instanceof Number) {
			final @NonNull BigInteger result = BigInteger.valueOf(((Number) val).longValue());
			return result;
		}
		String string = val.toString();
		return new BigInteger(string);
	}

	@Override
	public String getYaml() {
		IClocksProfile clocksProfile = clocksConfig.getProfile();
		if (clocksProfile == null || !clocksProfile.isYamlEnabled()) {
			return null;
		}
		return new ClocksYamlConverter().createYamlFunction(clocksConfig.getStorageConfig());
	}

	public @NonNull String getName() {
		return clocksConfig.getName();
	}

	public @NonNull String getDescription() {
		return clocksConfig.getDescription();
	}

	@Override
	public boolean isBitFieldValueAvailable(String register, String bitField) {
		return ClocksBitFieldProvider.isBitFieldValueAvailable(register, bitField, mcu.getBitFieldsCache(), clocksConfig);
	}

	@Override
	public boolean isBitFieldAvailable(@NonNull String register, @NonNull String bitField) {
		return ClocksBitFieldProvider.isBitFieldAvailable(register, bitField, mcu.getBitFieldsCache(), clocksConfig);
	}

	@Override
	public @NonNull BitFieldElement @NonNull [] getConfiguredBitFields() {
		Collection<BitFieldElement> values = ClocksBitFieldProvider.getConfiguredBitFields(clocksConfig);
		@NonNull
		BitFieldElement[] array = new BitFieldElement[values.size()];
		array = values.toArray(array);
		assert array != null;
		return array;
	}

	@Override
	public @NonNull BitFieldElement @NonNull [] getBitFieldsNonDefault() {
		Collection<BitFieldElement> values = ClocksBitFieldProvider.getBitFieldsNonDefault(clocksConfig);
		@NonNull
		BitFieldElement[] array = new BitFieldElement[values.size()];
		array = values.toArray(array);
		assert array != null;
		return array;
	}

	@Override
	public long getBitFieldValue(@NonNull BitFieldElement bitField) {
		IRegBitFieldValueAPI bfConfigValue = ClocksBitFieldProvider.getBitFieldValueNullable(bitField, clocksConfig);
		if (bfConfigValue == null) {
			return -1;
		}

		return bfConfigValue.getValue();
	}

	@Override
	public boolean getValueAsBool(@NonNull String id) {
		SettingValue value = SettingProvider.getValueBySettingId(id, mcu, clocksConfig.getSettingsConfig());
		if (value != null) {
			boolean ret = (Boolean) Converter.convertToLRBS(value.getValue());
			return ret;
		} else {
			throw new IllegalArgumentException("Unknown setting id: " + id);
		}
	}

	@Override
	public @NonNull String @NonNull [] getClockSourceSettings() {
		return getSettingIds(mcu.getSettings().getClockSources());
	}

	@Override
	public @NonNull String @NonNull [] getClockOutputConsumers(@NonNull String clockOutputId) {
		final IClockElement clockElement = mcu.getClockElement(clockOutputId);
		if (clockElement instanceof ClockOutput) {
			final Collection<String> consumers = ClockElementUtils.getClocksOutputConsumers((ClockOutput) clockElement, clocksConfig);
			return CollectionsUtils.toArray(consumers, String.class);
		} else {
			return new String[] { "" };
		}
	}

	@Override
	public @NonNull String @NonNull [] getClockOutputSettings() {
		return getSettingIds(mcu.getSettings().getClockOutputs());
	}

	@Override
	public @NonNull String @NonNull [] getGlobalSettings() {
		return getSettingIds(mcu.getSettings().getGlobalSettings());
	}

	@Override
	public @NonNull String @NonNull [] getGeneralSettings() {
		return getSettingIds(mcu.getSettings().getGeneralSettings());
	}

	/**
	 * The array is sized from settings.size() before the loop and filled in iteration order, one
	 * id per setting.
	 */
	private static @NonNull String @NonNull [] getSettingIds(@NonNull Collection<? extends @NonNull ISetting> settings) {
		final @NonNull
		String[] ids = new String[settings.size()];
		int pos = 0;
		for (ISetting setting : settings) {
			ids[pos] = setting.getId();
			pos++;
		}
		return ids;
	}

	@Override
	public long getShiftedBitFieldValue(@NonNull String register, @NonNull String bitFieldName) {
		final BitFieldElement bitField = ClocksBitFieldProvider.getBitField(register, bitFieldName, mcu.getBitFieldsCache());
		if (bitField == null) {
			LOGGER.warning(() -> "Bit field not found: " + bitFieldName);
			return -1;
		}

		return getShiftedBitFieldValue(bitField);
	}

	@Override
	public long getShiftedBitFieldValue(@NonNull BitFieldElement bitField) {
		IRegBitFieldValueAPI bitFieldValue = ClocksBitFieldProvider.getBitFieldValueNullable(bitField, clocksConfig);
		if (bitFieldValue == null) {
			LOGGER.warning(() -> "Bit field value not initialized: " + bitField);
			return -1;
		}

		final long longValue = bitFieldValue.getValue();
		// The check rejects the shift when the value has fewer leading zeros than the offset, or
		// when the offset is 64 or more, because Java masks a long shift distance to its low six
		// bits; for example, value 0x3 has 62 leading zeros and offset 4 passes, giving 0x30.
		final short offset = bitField.getOffset();
		// the shifted value must fit into a long
		if ((Long.numberOfLeadingZeros(longValue) - offset) < 0 || (offset >= Long.SIZE)) {
			LOGGER.warning(() -> "Long overflow for shifted bit field: " + bitField + ", value: " + longValue + " << " + offset);
			return -1;
		}
		return longValue << offset;
	}

	@Override
	public @Nullable BitFieldElement findBitField(@NonNull String register, @NonNull String bitField) {
		return ClocksBitFieldProvider.getBitField(register, bitField, mcu.getBitFieldsCache());
	}

	@Override
	public @Nullable BigInteger getBitFieldValueAsBigInteger(@NonNull String register, @NonNull String bitField) {
		BitFieldElement bitFieldObject = ClocksBitFieldProvider.getBitField(register, bitField, mcu.getBitFieldsCache());
		if (bitFieldObject != null) {
			return getBitFieldValueAsBigInteger(bitFieldObject);
		}
		return null;
	}

	@Override
	public @Nullable BigInteger getBitFieldValueAsBigInteger(@NonNull BitFieldElement bitField) {
		final IRegBitFieldValueAPI bfVal = ClocksBitFieldProvider.getBitFieldValueNullable(bitField, clocksConfig);
		if (bfVal != null) {
			return ClocksBitFieldProvider.convertLongBFValueToBigInteger(bfVal.getValue(), bitField);
		}
		return null;
	}

	@Override
	public @Nullable BigInteger getShiftedBitFieldValueAsBigInteger(@NonNull String register, @NonNull String bitField) {
		final BitFieldElement bitFieldObject = ClocksBitFieldProvider.getBitField(register, bitField, mcu.getBitFieldsCache());
		if (bitFieldObject != null) {
			return getShiftedBitFieldValueAsBigInteger(bitFieldObject);
		}
		return null;
	}

	@Override
	public @Nullable BigInteger getShiftedBitFieldValueAsBigInteger(@NonNull BitFieldElement bitField) {
		final IRegBitFieldValueAPI bitFieldValue = ClocksBitFieldProvider.getBitFieldValueNullable(bitField, clocksConfig);
		if (bitFieldValue == null) {
			LOGGER.warning("Bit field value not initialized: " + bitField);
			return null;
		}

		final long longValue = bitFieldValue.getValue();
		// Long.toBinaryString writes the two's-complement bits as an unsigned number, so -1
		// becomes 2^64-1 instead of a negative value; for value 5 ("101") and offset 8, the result
		// is 1280.
		final BigInteger bigIntValue = new BigInteger(Long.toBinaryString(longValue), 2);

		final short offset = bitField.getOffset();
		return bigIntValue.shiftLeft(offset);
	}

	@Override
	public boolean existsId(@NonNull String id) {
		if (mcu.getSettings().findSettingWithId(id) != null) {
			return true;
		}

		if (mcu.getClockElement(id) != null) {
			return true;
		}

		if (mcu.getClockComponent(id) != null) {
			return true;
		}

		return false;
	}

	@Override
	public @NonNull String @NonNull [] getElementIds() {
		return mcu.getAllElements().keySet().toArray(new String[0]);
	}

	@Override
	public @NonNull String @NonNull [] getComponentIds() {
		return mcu.getClockComponents().keySet().toArray(new String[0]);
	}

	public boolean isCalledFromDefaultInit() {
		// Passes through the configuration's flag and reads no state of its own.
		return clocksConfig.isCalledFromDefaultInit();
	}

	@Override
	public @Nullable String getValueAsText(@NonNull String id, @NonNull String powerMode) {
		SettingValue value = SettingProvider.getValueBySettingId(id, powerMode, mcu, clocksConfig.getSettingsConfig());
		if (value != null) {
			return value.getValue().toString();
		}
		LOGGER.warning(() -> "Value of setting not found: " + id);
		return null;
	}

	@Override
	public double getValueAsDecimal(@NonNull String id, @NonNull String powerMode) {
		SettingValue value = SettingProvider.getValueBySettingId(id, powerMode, mcu, clocksConfig.getSettingsConfig());
		if (value != null) {
			return toDouble(value.getValue());
		}
		LOGGER.warning(() -> "Value of setting not found: " + id);
		return -1;
	}

	@Override
	public @Nullable BigInteger getValueAsBigInteger(@NonNull String id, @NonNull String powerMode) {
		SettingValue value = SettingProvider.getValueBySettingId(id, powerMode, mcu, clocksConfig.getSettingsConfig());
		if (value != null) {
			return toBigInt(value.getValue());
		}
		LOGGER.warning(() -> "Value of setting not found: " + id);
		return null;
	}

	@Override
	public long getValueAsInteger(@NonNull String id, @NonNull String powerMode) {
		SettingValue value = SettingProvider.getValueBySettingId(id, powerMode, mcu, clocksConfig.getSettingsConfig());
		if (value != null) {
			return toLong(value.getValue());
		}
		LOGGER.warning(() -> "Value of setting not found: " + id);
		return -1;
	}

	@Override
	public boolean getValueAsBool(@NonNull String id, @NonNull String powerMode) {
		SettingValue value = SettingProvider.getValueBySettingId(id, powerMode, mcu, clocksConfig.getSettingsConfig());
		if (value != null) {
			boolean ret = (Boolean) Converter.convertToLRBS(value.getValue());
			return ret;
		} else {
			throw new IllegalArgumentException("Unknown setting id: " + id);
		}
	}

	@Override
	public @NonNull String getIdPrefix() {
		return clocksConfig.getIdPrefix();
	}

	@Override
	public @NonNull String @NonNull [] getModuleIdsForInitMode(@Nullable String init) {
		List<String> result = new ArrayList<>();
		final Map<@NonNull String, @NonNull ClockInitModule> initModules = mcu.getInitModules();
		if (init == null) {
			initModules.values().forEach(module -> result.add(module.getId()));
		} else {
			initModules.values().forEach(module -> {
				InitConfigElement initConfig = module.getInitConfig();
				final IConfigElementItem activeItem = initConfig.getActiveItem(clocksConfig);
				if ((activeItem != null) && (activeItem.getID().equals(init))) {
					result.add(module.getId());
				}
			});
		}
		return result.toArray(new String[0]);
	}

	@Override
	public @NonNull String @NonNull [] getModuleIdsForSelectedCore(@Nullable String core) {
		List<String> result = new ArrayList<>();
		final Map<@NonNull String, @NonNull ClockInitModule> initModules = mcu.getInitModules();
		initModules.values().forEach(module -> {
			final CoreSelectConfigElement coreConfig = module.getCoreConfig();
			if (coreConfig != null) {
				if (core == null) {
					result.add(module.getId());
				} else {
					final IConfigElementItem activeItem = coreConfig.getActiveItem(clocksConfig);
					if ((activeItem != null) && (activeItem.getID().equals(core))) {
						result.add(module.getId());
					}
				}
			}
		});
		return result.toArray(new String[0]);
	}

	@Override
	public @Nullable String getInitializationOfModule(@NonNull String moduleId) {
		ClockInitModule clockInitModule = mcu.getInitModules().get(moduleId);
		if (clockInitModule != null) {
			return getValueAsText(clockInitModule.getInitConfig().getSetting().getId());
		}
		return null;
	}

	@Override
	public @Nullable String getCoreOfModule(@NonNull String moduleId) {
		ClockInitModule clockInitModule = mcu.getInitModules().get(moduleId);
		if (clockInitModule != null) {
			CoreSelectConfigElement coreConfig = clockInitModule.getCoreConfig();
			if (coreConfig != null) {
				return getValueAsText(coreConfig.getSetting().getId());
			}
		}
		return null;
	}

}
