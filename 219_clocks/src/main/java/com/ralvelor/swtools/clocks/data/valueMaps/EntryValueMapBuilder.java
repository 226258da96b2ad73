package com.ralvelor.swtools.clocks.data.valueMaps;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.LongValues;
import com.ralvelor.swtools.clocks.data.valueMaps.EntryValueMap.ValueEntry;
import com.ralvelor.swtools.clocks.expression.BitFieldsContext;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.verification.ExpressionVerificator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.BitFieldVariable;
import com.ralvelor.swtools.common.utils.expression.IResolvable;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Operator;
import com.ralvelor.swtools.common.utils.expression.OperatorType;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

/**
 * EntryValueMaps builder. Builds EntryMaps for expressions by enumerating the possible bit-field values and mapping them to control values
 */
final class EntryValueMapBuilder extends AValueMapBuilder {
    /**
     * Crossing this limit only logs a warning. The bit-field is still enumerated over all of its
     * defined values.
     */
    private static final long ENTRY_MAP_TRESHOLD = (long)Math.pow(2, 32) - 1;

    @NonNull
    private Map<@NonNull String, ValueEntryRequirement> requirements;
    private boolean ignoreBitFieldValues;

    /**
     * Needed variables and state to create one {@link EntryValueMap} in {@link #build()} representing {@link #expression}, {@link #bitFields}, {@link #registers}, {@link
     *   #fractionalBits} and {@link #requirements}
     * @param expression the expression for which the {@link EntryValueMap} shall be created for
     * @param registers the register database used for resolving the BF values
     * @param ignoreBitFieldValues if <code>true</code> then expression will not be considered as non reversible, even if there is bit field with value definition
     */
    EntryValueMapBuilder(@NonNull Expression expression, @NonNull BitFieldsCache registers, boolean ignoreBitFieldValues) {
        super(registers, expression);
        this.expression = expression;
        this.ignoreBitFieldValues = ignoreBitFieldValues;
        // Keyed by the expression result string. A later addRequirement with the same key replaces
        // the earlier one.
        requirements = new HashMap<>();
    }

    /**
     * Increase index by one - like a normal binary numerical system
     * @param maxIndices maximums for each individual bit-field (index 0 in the array is the most significant bit-field)
     * @param currentIndices current indices, increased in place
     * @return {@code True} if index was increased {@code False} if index is the maximum
     */
    private static boolean increaseIndex(long @NonNull [] maxIndices, long @NonNull [] currentIndices) {
        // Works like an odometer: the last array element is the least significant digit. Example:
        // with maxima {1,2}, {0,2} becomes {1,0}. On the final combination every index wraps to 0
        // and false is returned.
        for(int i = maxIndices.length - 1; i >= 0; i--) {
            if(currentIndices[i] < maxIndices[i]) {
                currentIndices[i]++;
                return true;
            }
            else {
                currentIndices[i] = 0;
            }
        }
        return false;
    }

    /**
     * Get values representing maximums for each individual bit-field ({@link AValueMapBuilder#bitFields}) Maximum for bit-fields that has defined values is the last index in its
     * defined values, for bit-field without values it's the maximal number representable by it's width
     * @return array that represent indexes of last values for each individual bit-field (index 0 in the array is the most significant bit-field)
     */
    private long @NonNull [] getMaxIndices() {
        long @NonNull [] array = new long[bitFields.length];
        for(int i = 0; i < array.length; i++) {
            long numberOfValues = 0;
            IRegBitFieldValueAPI[] valueStorrages = bitFields[i].getValues();
            if(valueStorrages.length != 0) {
                for(int j = 0; j < valueStorrages.length; j++) {
                    numberOfValues += valueStorrages[j].numberOfValues();
                }
                if(numberOfValues > ENTRY_MAP_TRESHOLD) {
                    LOGGER.warning("Consider using Range value map for bit-field " + bitFields[i].getId());
                }
                // This stores an index, not a raw value: three defined values give a maximum index
                // of 2.
                array[i] = numberOfValues - 1;
            }
            else {
                // A bit-field without defined values ranges over its full width, so width 3 gives
                // a maximum of 7.
                array[i] = (long)Math.pow(2, bitFields[i].getWidth()) - 1;
            }
        }
        return array;
    }

    /**
     * Creates all the {@link ValueEntry}s and returns all possible values for bit-fields. Values are created using true expression values Ui values determined either by expression
     * result or by {@link ValueEntryRequirement}s
     * @param uiEntries the map to which all generated {@link ValueEntry}s will be added, keyed by UI value
     * @return all possible bit-field values - it corresponds to {@link EntryValueMap#entries}
     */
    private @NonNull Map<@NonNull LongValues, ValueEntry> createEntryValues(Map<@NonNull String, ValueEntry> uiEntries) {
        Map<@NonNull LongValues, ValueEntry> entries = new HashMap<>();
        // When requirements apply, only the combinations derived from them are evaluated, and the
        // full enumeration below is skipped.
        Collection<@NonNull LongValues> valuesFromRequirements = getValuesFromRequirements();
        if(!valuesFromRequirements.isEmpty()) {
            valuesFromRequirements.forEach(value -> {
                ValueEntry entry = createValueMapEntry(value, entries);
                if(entry != null) {
                    putUiEntry(uiEntries, entry);
                }
            });
        }
        else {
            // Enumeration starts at all zeros. The do-while evaluates that first combination even
            // when there are no bit-fields, in which case increaseIndex returns false at once.
            long @NonNull [] currentIndexes = new long[bitFields.length];
            long @NonNull [] maxIndexes = getMaxIndices();
            do {
                LongValues currentValues = valuesFromIndices(currentIndexes);
                ValueEntry entry = createValueMapEntry(currentValues, entries);
                if(entry != null) {
                    putUiEntry(uiEntries, entry);
                }
            }
            while(increaseIndex(maxIndexes, currentIndexes));
        }
        return entries;
    }

    /**
     * Keyed by UI value, so a later entry with the same UI value replaces an earlier one in
     * uiEntries; the clash is logged.
     */
    private void putUiEntry(Map<@NonNull String, ValueEntry> uiEntries, ValueEntry entry) {
        if(uiEntries.containsKey(entry.uiValue)) {
            LOGGER.warning(() -> "Identical expression result: " + entry.uiValue + " for different bit-field values: " + expression);
        }
        uiEntries.put(entry.uiValue, entry);
    }

    /**
     * Get bit-field values from requirements if the bit-field values should be used - see description of {@link EntryValueMapBuilder#EntryValueMapBuilder(Expression,
     * BitFieldsCache, boolean) #EntryValueMapBuilder(Expression, BitFieldsCache, boolean)}
     * @return all values represented by own {@link LongValues}
     */
    private @NonNull Collection<@NonNull LongValues> getValuesFromRequirements() {
        List<@NonNull LongValues> values = new ArrayList<>();
        // Requirements are turned straight into bit-field values only for a plain bit-field or a
        // concatenation of them. Defined bit-field values block this unless ignoreBitFieldValues
        // is set.
        if(!requirements.isEmpty() && isBitFieldOrConcat(expression.getMainResolvable()) && (ignoreBitFieldValues || !hasBitFieldWithValues())) {
            requirements.forEach((result, requirement) -> values.add(new LongValues(getIndicesFromRequirement(result))));
        }
        return values;
    }

    /**
     * <b>Note: This method is recursive.</b>
     * Checks whether {@link #expression} contains only {@link BitFieldVariable}s concatenated with {@link OperatorType#BIT_CONCATENATION}
     * @param resolvable {@link Expression} that should be checked
     * @return <code>true</code> if {@link #expression} contains only {@link BitFieldVariable}s concatenated with {@link OperatorType#BIT_CONCATENATION}, <code>false</code> otherwise
     */
    private boolean isBitFieldOrConcat(@NonNull IResolvable resolvable) {
        if(resolvable instanceof BitFieldVariable) {
            return true;
        }
        if(resolvable instanceof Operator && ((Operator)resolvable).getOperatorType() == OperatorType.BIT_CONCATENATION) {
            IResolvable @NonNull [] arguments = ((Operator)resolvable).getArguments();
            // A concatenation is treated as binary. Nesting is handled by recursing into both
            // arguments.
            if(isBitFieldOrConcat(arguments[0]) && isBitFieldOrConcat(arguments[1])) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Tells whether some of {@link #bitFields} has defined any {@link BitFieldElement#getValues() bit-field values}
     * @return <code>true</code> if some of {@link #bitFields} has defined any {@link BitFieldElement#getValues() bit-field values}, <code>false</code> it doesn't
     */
    private boolean hasBitFieldWithValues() {
        for(int i = 0; i < bitFields.length; i++) {
            if(bitFields[i].getValues().length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates indices from requirements based on widths in {@link #bitFields} - the requirement value is split into parts by the bit-field widths,
     * starting with the least significant bits for the last bit-field
     * @param requirement string value that represents expression result value and from which the indexes of values in bit-field value map are calculated
     * @return the indexes of values in bit-field value map index 0 represents most significant bit-field
     */
    private @NonNull Long @NonNull [] getIndicesFromRequirement(@NonNull String requirement) {
        // If parsing fails, the array is returned with every element still null.
        @NonNull Long[] values = new Long[bitFields.length];
        try {
            long reqValue = Long.parseLong(requirement);
            long shift = 0;
            // Slices the number from the least significant end, last bit-field first. Example:
            // widths {4,4} and "35" (0b0010_0011) give {2,3}.
            for(int i = bitFields.length - 1; i >= 0; i--) {
                short width = bitFields[i].getWidth();
                // Because `2L << width - 1` parses as `2L << (width - 1)`, this equals 2^width - 1,
                // e.g. 15 for width 4.
                long mask = (2L << width - 1) - 1;
                long bfIndex = (reqValue >> (int)shift) & mask;
                values[i] = bfIndex;
                shift += width;
            }
        }
        catch(NumberFormatException e) {
            String msg = requirement + " was not parsed properly";
            LOGGER.log(Level.WARNING, msg, e);
        }
        return values;
    }

    /**
     * Creates and adds single {@link ValueEntry} to list of <code>entries</code>. UiValue is created using {@link EntryValueMapBuilder#expression the expression result} or {@link
     * ValueEntryRequirement#uiValue requirements described UiValue}
     * @param values represents unsigned values for each of {@link EntryValueMapBuilder#bitFields bit-fields}
     * @param uiEntries curently entries for reverse map
     * @return created {@link ValueEntry} if was created otherwise <code>null</code>
     */
    @Nullable
    private ValueEntry createValueMapEntry(@NonNull LongValues values, Map<@NonNull LongValues, ValueEntry> uiEntries) {
        BitFieldsContext bfContext = new BitFieldsContext(registers, bitFields, values, expression.getContext());
        IValue resolvedVal = expression.resolve(bfContext);
        String expressionResult = resolvedVal.getString();
        IRegBitFieldValueAPI bfValue = getValueFromSingleBf(values);
        String uiValue = expressionResult;
        // A description replaces only the displayed value. Requirement lookup below still uses the
        // raw expressionResult.
        if(bfValue != null && enableDescriptions) {
            String description = bfValue.getDescription();
            if(!description.isEmpty()) {
                uiValue = description;
            }
        }
        ValueEntry entry = null;
        // Without requirements, every combination becomes an entry. With requirements, only
        // combinations whose result matches a key do.
        if(requirements.isEmpty()) {
            if(fractionalBits != 0) {
                String fractionalUiValue = createFractionalUiValue(uiValue);
                entry = new ValueEntry(values, fractionalUiValue, uiValue);
            }
            else {
                // Both UI and control value may be a description rather than the numeric result.
                entry = new ValueEntry(values, uiValue, uiValue);
            }
        }
        else if(requirements.containsKey(expressionResult)) {
            ValueEntryRequirement requirement = Objects.requireNonNull(requirements.get(expressionResult));
            // A null part of the requirement falls back to the computed value.
            uiValue = (requirement.uiValue != null) ? requirement.uiValue : uiValue;
            // The fallback control value is taken before the fractional conversion, so it stays
            // unscaled.
            Object controlValue = (requirement.controlValue != null) ? requirement.controlValue : uiValue;
            if(fractionalBits != 0) {
                String fractionalUiValue = createFractionalUiValue(uiValue);
                uiValue = fractionalUiValue;
            }
            entry = new ValueEntry(values, uiValue, controlValue);
        }
        if(entry != null) {
            // Entries are keyed by bit-field values; a repeated key replaces the earlier entry
            // after the warning.
            if(uiEntries.containsKey(values)) {
                LOGGER.warning(() -> "Identical expression result: " + expressionResult + " for different bit-field values: " + expression);
            }
            uiEntries.put(values, entry);
            return entry;
        }
        return null;
    }

    @Override
    public @NonNull EntryValueMap build() {
        Map<@NonNull String, ValueEntry> uiEntries = new HashMap<>();
        Map<@NonNull LongValues, ValueEntry> entries = createEntryValues(uiEntries);
        EntryValueMap result = new EntryValueMap(expression, bitFields, entries, uiEntries, fractionalBits, ignoreBitFieldValues);
        // Every built map is registered with the verificator before it is returned.
        ExpressionVerificator.getInstance().addValueMap(result);
        return result;
    }

    @Override
    public IValueMapBuilder addRequirement(@NonNull String expressionResult, @Nullable String uiValue, @Nullable Object controlValue) {
        // The last requirement for a given expression result wins.
        if(requirements.containsKey(expressionResult)) {
            LOGGER.warning(
                    () -> "Requirement to expression result of " + expressionResult + " was already defined. Replacing old requirement with the new one");
        }
        requirements.put(expressionResult, new ValueEntryRequirement(uiValue, controlValue));
        return this;
    }

    /**
     * Helper class used as UI value and control value requirement for expression result
     */
    private static class ValueEntryRequirement {

        /** UI value */
        @Nullable String uiValue;
        /** Value that is stored into {@link com.ralvelor.swtools.core.service.scriptapi.db.IBitFieldScriptAPI bit-field} */
        @Nullable Object controlValue;

        /**
         * Creates new requirement used for {@link Map Entries} of {@link EntryValueMap entry value maps}, for one expression result value and UI and control values for it
         * @param uiValue {@link String} UI value which will represent the result of the expression for which is this requirement specified
         * @param controlValue control value that will be set when the UI value is selected
         */
        ValueEntryRequirement(@Nullable String uiValue, @Nullable Object controlValue) {
            this.uiValue = uiValue;
            this.controlValue = controlValue;
        }

        @Override
        public String toString() {
            return "(" + uiValue + ", " + controlValue + ")";
        }
    }
}
