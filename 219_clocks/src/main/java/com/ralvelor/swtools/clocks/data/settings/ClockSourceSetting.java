/*
 * Adapts a ClockSource element into a setting whose values are frequencies. The offered values
 * come either from the element's first value map (UI strings whose control value is a Frequency,
 * ordered by the element's frequency list) or straight from that frequency list. The current value
 * is read from the active value map's bit fields when they decode to a Frequency, otherwise from
 * the lock state, otherwise from the superclass. Writing runs the other way: getBitFieldsToWrite
 * turns a value into bit-field settings through the active value map. canRead and canWrite hold
 * those steps back until the setting IDs used by the enable setting, case expressions and
 * value-map expressions are resolved.
 */
package com.ralvelor.swtools.clocks.data.settings;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.LongValues;
import com.ralvelor.swtools.clocks.data.elements.ClockSource;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.data.valueMaps.ValueMap;
import com.ralvelor.swtools.clocks.expression.DependencyContextWrapper;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.utils.ExpressionUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.utils.registers.BitFieldProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Set;

/**
 * Clock source setting.
 */
public class ClockSourceSetting extends OutputFrequencySetting {

	/**
	 * The superclass constructor runs first, so setting visible afterwards makes every clock
	 * source setting visible whatever that constructor chose.
	 */
	public ClockSourceSetting(@NonNull ClockSource element) {
		super(element);
		visible = true;
	}

	@Override
	public String getName() {
		return name;
	}

	public boolean isInternal() {
		return getElement().isInternal();
	}

	public boolean isFixed() {
		return getElement().isFixed();
	}
	
	@Override
	public @NonNull ClockSource getElement() {
		// The constructor only accepts a ClockSource, so this cast holds for any instance built
		// through it.
		assert element instanceof ClockSource;
		return (ClockSource) element;
	}

	@Override
	public boolean isEnabled(IClocksConfig clocksConfig) {
		return getElement().isEnabled(clocksConfig);
	}	

	@Override
	public boolean isEditable(IClocksConfig clocksConfig) {
		// All three conditions must hold: the settings config must allow editing, the element must
		// be enabled, and the setting must not be read-only.
		if (clocksConfig.getSettingsConfig().isEditable(this) && isEnabled(clocksConfig) && !isReadOnly()) {
			return true;
		}
		return false;
	}

	@Override
	public List<@NonNull SettingValue> getValues(IClocksConfig clocksConfig) {
		List<@NonNull Frequency> frequencies = getElement().getFrequencies();
		Map<@NonNull Expression, @NonNull ValueMap> valuesMap = getElement().getValues();
		
		// Returning null rather than an empty list signals that there is no fixed choice;
		// parseUiValue then accepts any non-zero frequency.
		if (frequencies.isEmpty()) {
			return null;
		}
		
		List<@NonNull SettingValue> values = new ArrayList<>();
		// When value maps exist, only the one returned by CollectionsUtils.first is used for the
		// offered values, and the frequency list serves only to order them.
		if (!valuesMap.isEmpty()) {			
			ValueMap valueMap = CollectionsUtils.first(valuesMap.values());
			return getSettingValuesFromValueMap(valueMap, frequencies);
		}
		
		for (Frequency freq : frequencies) {			
			assert freq != null;
			values.add(parseValue(freq));
		}
		return values;
	}
	
	/**
	 * Only UI values whose control value is a Frequency become entries; Range and other control
	 * values are skipped. The result is sorted by each frequency's position in the element's list.
	 * For example, with frequencies [8 MHz, 16 MHz] and UI values "16M" then "8M", the output is
	 * "8M", "16M". A frequency missing from the list has index -1, so it sorts ahead of listed
	 * ones.
	 */
	private static List<@NonNull SettingValue> getSettingValuesFromValueMap(
			final ValueMap valueMap,
			final List<@NonNull Frequency> frequencies) {		
		List<@NonNull SettingValue> settingValues = new ArrayList<>(frequencies.size());
		
		Collection<@NonNull String> uiValues = valueMap.getUiValues();		
		uiValues.forEach(uiValue -> {
			Object value = valueMap.getControlValueByUiValue(uiValue);
			if (value instanceof Frequency) {
				settingValues.add(parseFreqValue((Frequency) value, uiValue));	
			}			
		});
		
		
        Comparator<SettingValue> comparator = (a, b) -> {        	
        	Object aValue = a.getValue();
        	Object bValue = b.getValue();	
			if (aValue instanceof Frequency && bValue instanceof Frequency) {
	        	return Integer.compare(frequencies.indexOf(aValue), frequencies.indexOf(bValue));
			} else {
				return 0;
			}
        };

        // Stream sorting is stable for this ordered list, so entries that compare equal keep the
        // order in which getUiValues returned them.
        return settingValues.stream()
                .sorted(comparator)
                .collect(CollectorsUtils.toList());
	}

	@Override
	public @Nullable SettingValue parseUiValue(@NonNull String uiValue, @NonNull IClocksConfig clocksConfig) {
		// There are two modes. With no fixed values, the text is parsed as a frequency and 0 is
		// rejected as null. With fixed values, the UI string must exactly equal an entry's UI
		// value, so "8 MHz" does not match an entry shown as "8M".
		Frequency frequencyValue = parseFrequency(uiValue, clocksConfig);
		List<@NonNull SettingValue> values = getValues(clocksConfig);		
		if (frequencyValue != null && values == null) {
			if (BigRational.ZERO.equals(frequencyValue.getValue())) {
				return null;
			}
			return parseValue(frequencyValue);
		}
		if (values != null) {
			for (SettingValue value : values) {
				if (value.getUiValue().equals(uiValue)) {
					return value;
				}
			}
		}
		return null;
	}

	@Override
	public @Nullable SettingValue fromStringAndUiValue(@NonNull String stringValue, @Nullable String uiValue, @NonNull IClocksConfig clocksConfig) {
		// A resolvable UI value wins; only when it is absent or unmatched is the stored string
		// parsed.
		if (uiValue != null) {
			SettingValue fromUiValue = parseUiValue(uiValue, clocksConfig);
			if (fromUiValue != null) {
				return fromUiValue;
			}
		}
		Frequency frequency = Frequency.parseNonNull(stringValue);
		// The comparison is numeric (compareTo == 0), so any string parsing to the N/A frequency
		// returns the shared FREQ_N_A constant instead of a new value.
		if (frequency.compareTo((Frequency) SettingValue.FREQ_N_A.getValue()) == 0) {
			return SettingValue.FREQ_N_A;
		}
		return parseValue(frequency, clocksConfig);
	}

	@Override
	public boolean isValid(SettingValue settingValue, IClocksConfig clocksConfig) {
		// A disabled clock source always counts as valid. Otherwise validity depends on the
		// element and on whether the settings config flags this setting, not on the value passed
		// in.
		if (getElement().isDisabled(clocksConfig)) {
			return true;
		}
		boolean elementValid = isElementValid(clocksConfig);
		if (elementValid && !clocksConfig.getSettingsConfig().isInvalid(this)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the first Range among the value map's control values that contains freq, or null
	 * when none does.
	 */
	private static @Nullable Range getRange(@NonNull Frequency freq, @NonNull ValueMap valueMap) {
		Optional<@NonNull Range> matchingRange = CollectionsUtils.getInstancesOf(valueMap.getControlValues(), Range.class).
				filter(x -> x.isFrequencyInRange(freq)).findFirst();
		return (matchingRange.isPresent()) ? matchingRange.get() : null;		
	}

	@Override
	public @Nullable SettingValue parseBfValue(@NonNull Object value, @NonNull IClocksConfig clocksConfig) {
		// a clock source value is not parsed from a bit field value
		return null;
	}

	
	@Override
	public SettingValue getDefaultValue(IClocksConfig clockConfig) {
		// A missing default input gives UNDEFINED rather than null.
		Frequency defaultFreq =  getElement().getDefaultInput();
		return defaultFreq == null ? SettingValue.UNDEFINED : parseValue(defaultFreq, clockConfig);
	}

	/**
	 * Return true if the clock input has ConnectedByDefault attribute.
	 */
	public boolean isConnectedByDefault() {
		return getElement().isConnectedByDefault();
	}

	@Override
	public boolean isUserLockable() {
		return false;
	}

	/**
	 * Clock sources start locked, and because isUserLockable is false the user cannot unlock them.
	 */
	@Override
	public boolean isLockedByDefault() {
		return true;
	}

	@Override
	public boolean isUserEnableable() {
		// Only non-internal (external) clock sources can be enabled or disabled by the user.
		return !isInternal();
	}
	
	@Override
	public @NonNull SettingValue createCurrentValue(@NonNull IClocksConfig config) {
		// A source disabled for this model always reads as FREQ_N_A.
		if (getElement().isEnabledForModel(config)) {
			ValueMap valueMap = getElement().getActiveValueMap(config);

			// Bit fields are read from the config and decoded by the active value map. Only a
			// decoded Frequency is taken; a Range or any other control value falls through to the
			// lock state.
			if (valueMap != null && valueMap.getBitFields().length != 0) {
				@NonNull BitFieldElement[] bitFields = valueMap.getBitFields();
				LongValues longValues = LongValues.fromConfig(config, bitFields);
				Object controlValue = valueMap.getControlValueByBfValue(longValues);			

				if (controlValue instanceof Frequency) {
					return new SettingValue(controlValue);
				}
			} 			
			LockState lockState = config.getSettingsConfig().getLockState(this);
			// A stored lock state takes precedence over the superclass's computed value.
			return lockState != null ? lockState.getValue() : super.createCurrentValue(config);
		}
		return SettingValue.FREQ_N_A;
	}	
	
	@Override
	public @NonNull Collection<@NonNull String> getDependencies(@NonNull IMcu mcu) {
		// Dependencies combine three sources: settings read by the case expressions (the keys of
		// getValues), settings in the value-map expressions (via getInfluencedSettings), and the
		// enable setting.
		Set<@NonNull Expression> caseExpressions = getElement().getValues().keySet();
		assert caseExpressions != null;
		Collection<@NonNull String> relatedSettingIDs = ExpressionUtils.getRelatedSettingIDs(caseExpressions, mcu);
		relatedSettingIDs.addAll(getInfluencedSettings(mcu));
		EnableSetting enableSetting = getElement().getEnableSetting();
		if (enableSetting != null) {
			relatedSettingIDs.add(enableSetting.getId());
		}
		return relatedSettingIDs;
	}

	@Override
	public @NonNull Collection<@NonNull String> getInfluencedSettings(@NonNull IMcu mcu) {
		Set<@NonNull Expression> expressions = new HashSet<>();
		// These are the value maps' own expressions, not the case expressions used as map keys.
		getElement().getValues().values().forEach(x -> expressions.add(x.getExpression()));
		
		return ExpressionUtils.getRelatedSettingIDs(expressions, mcu);		
	}	
	
	@Override
	public boolean canRead(@NonNull IClocksConfig config, @NonNull Collection<@NonNull String> resolvedSettingIds) {
		// A source disabled for the model needs nothing else resolved. Otherwise the enable
		// setting must be resolved first, and then every setting used by the active case
		// expression and by the active value map's expression.
		if (!getElement().isEnabledForModel(config)) {
			return true;
		}
		
		EnableSetting enableSetting = getElement().getEnableSetting();
		if (enableSetting != null && !resolvedSettingIds.contains(enableSetting.getId())) {
			return false;
		}
		ValueMap activeValueMap = getElement().getActiveValueMap(config);
		if (activeValueMap != null) {
			Expression caseExpr = ExpressionUtils.getCaseExpression(activeValueMap, getElement().getValues());

			if (resolvedSettingIds.containsAll(ExpressionUtils.getUsedSettings(config, caseExpr)) &&
			    resolvedSettingIds.containsAll(ExpressionUtils.getUsedSettings(config, activeValueMap.getExpression()))	) {
				return true;
			}
			return false;
		}
		
		return true;
	}

	@Override
	public boolean isWritable() {
		return true;
	}

	
	@Override
	public boolean canWrite(@NonNull IClocksConfig config,
							@NonNull Collection<@NonNull String> resolvedSettingIds)
							throws UnsupportedOperationException {
		// Only the settings used by the active case expression gate writing. resolve runs before
		// getAllUsedSettings is read, so the used settings reflect this evaluation against config.
		ValueMap activeValueMap = getElement().getActiveValueMap(config);
		if (activeValueMap != null) {

			Expression caseExpr = ExpressionUtils.getCaseExpression(activeValueMap, getElement().getValues());
			if (caseExpr != null) {
				DependencyContextWrapper dependencyContextWrapper = ExpressionUtils.getDependencyContextWrapper(caseExpr, config);
				caseExpr.resolve(dependencyContextWrapper);
				return resolvedSettingIds.containsAll(dependencyContextWrapper.getAllUsedSettings(config));
			}
		}
		return true;
	}
	

	@Override
	public @NonNull Map<@NonNull ISetting, @NonNull SettingValue> getBitFieldsToWrite(@NonNull IClocksConfig config,
							@NonNull SettingValue value) throws UnsupportedOperationException {
		Map<@NonNull ISetting, @NonNull SettingValue> bitFieldsToWrite = new HashMap<>();		
		ValueMap activeValueMap = getElement().getActiveValueMap(config);
		if (activeValueMap != null) {
			Object controlValue = value.getValue();
			// The lookup tries an exact UI-value match first, then a Range containing the
			// frequency. For example, typing 12 MHz with no UI match but a 4–16 MHz range writes
			// that range's bit-field values.
			LongValues bitFieldValues = activeValueMap.getBfFromUiValue(value.getUiValue());
			if (bitFieldValues == null) {
				if (controlValue instanceof Frequency) {
					Range matchedRange = getRange((Frequency) controlValue, activeValueMap);

					if (matchedRange != null) {
						bitFieldValues = activeValueMap.getBfFromControlValue(matchedRange);
					}
				}
			}
			
			// Callers receive UnsupportedOperationException when neither lookup gives bit-field
			// values.
			if (bitFieldValues == null) {
			// no bit field values match the control / ui value
				throw new UnsupportedOperationException();
			}
			
			@NonNull BitFieldElement [] bitFields = activeValueMap.getBitFields();
			// Position i in bitFields matches position i in bitFieldValues. Null entries are
			// skipped without breaking that alignment because i still advances.
			for (int i = 0; i < bitFields.length; i++) {
				BitFieldElement bitField = bitFields[i];
				if (bitField == null) {
					continue;
				}
				ISetting bitFieldSetting = SettingProvider.getBitFieldSetting(bitField, config.getMcu());
				
				if (bitFieldSetting != null) {
					// Each bit-field setting turns its own raw value into a SettingValue; bit
					// fields without a setting are not written.
					SettingValue bfSettingValue = bitFieldSetting.parseBfValue(bitFieldValues.getValue(i), config);
					assert bfSettingValue != null;
					bitFieldsToWrite.put(bitFieldSetting, bfSettingValue);					
				}
			}
		}
		return bitFieldsToWrite;
	}
	

	@Override
	public @NonNull Collection<@NonNull String> getUsedBitFields() {
		Set<@NonNull String> usedBitFields = new HashSet<>();

        Set<Entry<@NonNull Expression, @NonNull ValueMap>> valueEntries = getElement().getValues().entrySet();
        for (Entry<Expression, ValueMap> valueEntry : valueEntries) {
            // Case-expression bit fields get IDs built from register and field names, while
            // value-map bit fields supply their own IDs; the set removes duplicates.
            valueEntry.getKey().getBitFields().forEach(x -> usedBitFields.add(BitFieldProvider.createBitFieldId(x.getRegisterName(), x.getBitFieldName())));
            List<@NonNull BitFieldElement> bitFields = Arrays.asList(valueEntry.getValue().getBitFields());
            bitFields.forEach(x -> usedBitFields.add(x.getID()));
        }
		return usedBitFields;
	}
	

	@Override
	public @NonNull Collection<@NonNull ISetting> getReadOnlySettings(@NonNull IClocksConfig config) {
		ValueMap activeValueMap = getElement().getActiveValueMap(config);

		Set<Entry<Expression, ValueMap>> valueEntries = getElement().getValues().entrySet();
		
		if (activeValueMap != null) {
			for (Iterator<Entry<Expression, ValueMap>> iterator = valueEntries.iterator(); iterator.hasNext();) {
				Entry<Expression, ValueMap> valueEntry = iterator.next();
				Expression expression = valueEntry.getKey();
				
				// Finds the case expression whose value map equals the active one, and returns the
				// settings related to that expression. If there is no active map or no match, an
				// empty list is returned.
				if (valueEntry.getValue().equals(activeValueMap) && expression != null) {
					return ExpressionUtils.getRelatedSettings(expression, config.getMcu());				
				}
			}
		}
		
		return new ArrayList<>();
	}

	@SuppressWarnings("null")
	@Override
	public boolean shouldBeSaved(@NonNull IClocksConfig currentConfig) {
		// An N/A source is saved only when its lock state or user-enable state differs from the
		// MCU default config. Any other value follows the superclass rule.
		SettingValue currentValue = currentConfig.getSettingsConfig().getSettingValue(this);
		if (currentValue.isN_A()) {
			if (isLockDifferent(currentConfig, currentConfig.getMcu().getDefaultConfig()) || isUserEnableDifferent(currentConfig, currentConfig.getMcu().getDefaultConfig())) {				
				return true;
			}
			return false;
		}
		return super.settingShouldBeSaved(currentConfig);
	}

	@Override
	public boolean isFindNearValueSupported() {
		// Clock sources are matched exactly; no nearest-value search is offered.
		return false;
	}
}
