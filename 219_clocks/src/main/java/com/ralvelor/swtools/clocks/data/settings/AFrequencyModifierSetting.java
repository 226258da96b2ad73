/*
 * Maps a clock element's register bit fields to a displayed setting value and back. To read,
 * createCurrentValue takes the element's active value map, reads that map's bit-field values from
 * the config and turns the matching UI string into a SettingValue. To write, getBitFieldsToWrite
 * runs the reverse, encoding one value into a SettingValue per bit-field setting. The element's
 * value table is keyed by case expressions: the keys name the settings that choose a map, and each
 * map's own expression names the settings it influences. canRead and canWrite check that the
 * settings those expressions use are already resolved.
 */
package com.ralvelor.swtools.clocks.data.settings;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.LongValues;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.valueMaps.ValueMap;
import com.ralvelor.swtools.clocks.expression.DependencyContextWrapper;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.utils.ExpressionUtils;
import com.ralvelor.swtools.clocks.utils.ToolTipBuilder;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.registers.BitFieldProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Recognizes Values in the BitField of the given clock and displays the Value
 * in the UI.
 * 
 * 
 */
public abstract class AFrequencyModifierSetting extends AGeneralSetting {

    /**
     * The same element handed to the superclass as its generic element, kept here with its
     * clock-element type so the value-map lookups need no cast.
     */
    @NonNull
    private IClockElement clockElement;

    public AFrequencyModifierSetting(@NonNull IClockElement element) {
        // Frequency modifiers start enabled, editable (so also editable by default) and visible,
        // and take the element's name as their own.
        super(element.getName(), SettingType.FREQUENCY_MODIFIER, element, true, true, true);
        this.clockElement = element;
    }

    /*
     * This works on the Fact, that only one Valuemap has the BitFields defined.
     * It searches the Bitfields, the given ValueMap has, and delivers a
     * SettingValue based of the found BitFields. BitFieldsNeeded: get BitFields
     * of active Valuemap: (e.g.: MCG_C2[FCRDIV]) get BitFieldvalue of the
     * BitFields: (e.g.: MCG_C2[FCRDIV:1]) find Valuemap, that includes this
     * BitField Values: From this Valuemap get the String Rebuild SV based on
     * the given BitFieldValue: (here e.g. BUS_FREQUENCY to the given SV when
     * calling parse/fromString) Do not fail, if no fitting Value is found, but
     * return SV.N_A
     */
    @Override
    public @NonNull SettingValue createCurrentValue(@NonNull IClocksConfig config) {
        // Which map is active depends on the config, so it is looked up on every call rather than
        // kept.
        ValueMap valueMap = clockElement.getActiveValueMap(config);
        if (valueMap == null) {
            LOGGER.warning("There is no active value map.");
        } else {
            @NonNull
            BitFieldElement[] bitFields = valueMap.getBitFields();
            // A map without bit fields has nothing to decode from registers, so the value stored
            // in the settings config is returned instead.
            if (bitFields.length == 0) {
                return config.getSettingsConfig().getSettingValue(this);
            }

            // One value is read per bit field, in the map's array order, and the map then looks up
            // the UI string paired with that exact combination of values.
            LongValues longValues = LongValues.fromConfig(config, bitFields);
            String uiValue = valueMap.getUiValueByBfValue(longValues);
            if (uiValue != null) {
                SettingValue settingValue = parseUiValue(uiValue, config);
                if (settingValue != null) {
                    return settingValue;
                }
            }
        }
        // Reached with no active map, with no UI string for the read bit-field values, or when
        // parsing that string yields null; none of these cases throws.
        return SettingValue.N_A;
    }

    @Override
    public @NonNull Collection<@NonNull String> getUsedBitFields() {
        // A set, so a bit field named both by a case expression and by a value map is listed once.
        Set<@NonNull String> usedBitFields = new HashSet<>();
        Set<Map.Entry<@NonNull Expression, @NonNull ValueMap>> valueEntries = clockElement.getValues().entrySet();
        for (Map.Entry<Expression, ValueMap> valueEntry : valueEntries) {
            // Bit fields read by the condition that selects a map, turned into IDs built from
            // register and field names.
            valueEntry.getKey().getBitFields()
                    .forEach(x -> usedBitFields.add(BitFieldProvider.createBitFieldId(x.getRegisterName(), x.getBitFieldName())));
            // Bit fields of the map itself, which already carry their own ID.
            List<@NonNull BitFieldElement> bitFields = Arrays.asList(valueEntry.getValue().getBitFields());
            bitFields.forEach(x -> usedBitFields.add(x.getID()));
        }
        return usedBitFields;
    }

    @Override
    public @NonNull Collection<@NonNull String> getDependencies(@NonNull IMcu mcu) {
        // Settings read by the case expressions that choose among value maps; the influenced
        // settings are appended so both sides count as dependencies.
        Set<@NonNull Expression> caseExpressions = clockElement.getValues().keySet();
        assert caseExpressions != null;
        Collection<@NonNull String> dependencies = ExpressionUtils.getRelatedSettingIDs(caseExpressions, mcu);
        dependencies.addAll(getInfluencedSettings(mcu));
        return dependencies;
    }

    @Override
    public @NonNull Collection<@NonNull String> getInfluencedSettings(@NonNull IMcu mcu) {
        Set<@NonNull Expression> expressions = new HashSet<>();
        // Each value map's own expression, not the case key, names the settings this one
        // influences.
        clockElement.getValues().values().forEach(x -> expressions.add(x.getExpression()));
        return ExpressionUtils.getRelatedSettingIDs(expressions, mcu);
    }

    @Override
    public boolean canRead(@NonNull IClocksConfig config, @NonNull Collection<@NonNull String> resolvedSettingIds) {
        // With no active map there is nothing to check and the read is allowed.
        ValueMap activeValueMap = clockElement.getActiveValueMap(config);
        if (activeValueMap != null) {
            // Finds the case expression under which the active map is stored; both it and the
            // map's own expression must use only settings already in resolvedSettingIds.
            Expression caseExpr = ExpressionUtils.getCaseExpression(activeValueMap, clockElement.getValues());

            if (!resolvedSettingIds.containsAll(ExpressionUtils.getUsedSettings(config, caseExpr)) || !resolvedSettingIds
                    .containsAll(ExpressionUtils.getUsedSettings(config, activeValueMap.getExpression()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isWritable() {
        return true;
    }

    @Override
    public boolean canWrite(@NonNull IClocksConfig config, @NonNull Collection<@NonNull String> resolvedSettingIds)
            throws UnsupportedOperationException {
        // Stays empty when there is no active map or no case expression for it, in which case
        // containsAll returns true and writing is allowed.
        Set<@NonNull String> usedSettings = new HashSet<>();
        ValueMap activeValueMap = clockElement.getActiveValueMap(config);
        if (activeValueMap != null) {
            Expression caseExpr = ExpressionUtils.getCaseExpression(activeValueMap, clockElement.getValues());
            if (caseExpr != null) {
                DependencyContextWrapper dependencyContextWrapper = ExpressionUtils.getDependencyContextWrapper(caseExpr, config);
                // The wrapper is asked for its used settings only after resolve has run over the
                // case expression with it.
                caseExpr.resolve(dependencyContextWrapper);
                usedSettings.addAll(dependencyContextWrapper.getAllUsedSettings(config));
            }
        }
        return resolvedSettingIds.containsAll(usedSettings);
    }

    @Override
    public @NonNull Map<@NonNull ISetting, @NonNull SettingValue> getBitFieldsToWrite(@NonNull IClocksConfig config,
            @NonNull SettingValue value) throws UnsupportedOperationException {
        Map<@NonNull ISetting, @NonNull SettingValue> bitFieldsToWrite = new HashMap<>();
        ValueMap activeValueMap = clockElement.getActiveValueMap(config);
        if (activeValueMap != null) {
            // Encodes the value into one long per bit field of the active map; a value the map
            // cannot encode ends the call with an exception instead of a partial result.
            LongValues bfFromControlValue = activeValueMap.getBfFromControlValue(value.getValue());
            if (bfFromControlValue == null) {
                throw new UnsupportedOperationException();
            }
            BitFieldElement @NonNull [] bitFields = activeValueMap.getBitFields();
            // Index i pairs the i-th bit field with the i-th encoded long, so both follow the
            // map's array order.
            for (int i = 0; i < bitFields.length; ++i) {
                BitFieldElement bitField = bitFields[i];
                // Null entries and bit fields without a setting on this MCU are skipped without
                // error, while a bit-field setting that cannot parse its value aborts the whole
                // call.
                if (bitField != null) {
                    ISetting bitFieldSetting = SettingProvider.getBitFieldSetting(bitField, config.getMcu());
                    if (bitFieldSetting != null) {
                        SettingValue bfSettingValue = bitFieldSetting.parseBfValue(bfFromControlValue.getValue(i), config);
                        if (bfSettingValue == null) {
                            throw new UnsupportedOperationException();
                        }
                        bitFieldsToWrite.put(bitFieldSetting, bfSettingValue);
                    }
                }
            }
            return bitFieldsToWrite;
        } else {
            // With no active map an empty map comes back, so nothing is written.
            return bitFieldsToWrite;
        }
    }

    @Override
    public @NonNull Collection<@NonNull ISetting> getReadOnlySettings(@NonNull IClocksConfig config) {
        ValueMap activeValueMap = clockElement.getActiveValueMap(config);
        Set<Map.Entry<@NonNull Expression, @NonNull ValueMap>> valueEntries = clockElement.getValues().entrySet();
        if (activeValueMap != null) {
            // Scans the value table for the entry whose map equals the active one; the first match
            // decides, and the settings related to its case expression are returned.
            for (Map.Entry<Expression, ValueMap> valueEntry : valueEntries) {
                Expression expression = valueEntry.getKey();
                if (valueEntry.getValue().equals(activeValueMap) && expression != null) {
                    return ExpressionUtils.getRelatedSettings(expression, config.getMcu());
                }
            }
        }
        // Reached both when no map is active and when no entry holds the active map; an empty list
        // is returned.
        LOGGER.warning("No Conditional value found for value map of setting: " + getId());
        return new ArrayList<>();
    }

    @Override
    public @Nullable String getToolTipText(@NonNull IClocksConfig clocksConfig) {
        // Uses the builder variant that also receives the clock element, unlike the base class.
        return ToolTipBuilder.create(clockElement, this, clocksConfig);
    }
}
