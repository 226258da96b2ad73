/*
 * Maps fixed control values to UI strings through a bidirectional map and translates between the
 * two, with no expression or bit fields behind them. The constructor takes the default control
 * value from the first key of that map. replaceControlValue re-keys an entry and keeps the default
 * pointing at a key that is still present. Every bit-field query answers null, the default
 * bit-field value is built from zero and the range is null, so callers can only translate between
 * control values and UI strings.
 */
package com.ralvelor.swtools.clocks.data.valueMaps;

import com.ralvelor.swtools.clocks.data.LongValues;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Simple value map of ui values. This map does not contain real expression and register information. Thus it is not able to resolve
 * numbers, expressions, etc. It only serves for forwarding fixed value of entries.
 * 
 * <pre>
 * It allows to replace control value by other one.
 * </pre>
 * 
 */
final class SimpleValueMap extends AValueMapInternal {

    /**
     * Control value to UI string, kept as passed in, so replaceControlValue also changes the
     * caller's map.
     */
    @NonNull
    private CollectionsUtils.BiMap<@NonNull Object, String> entries;

    /**
     * Always a key of entries: set in the constructor and moved along by replaceControlValue.
     */
    @NonNull
    private Object defaultControlValue;

    SimpleValueMap(final CollectionsUtils.@NonNull BiMap<@NonNull Object, @NonNull String> entries, final int fractionalBits) {
        // An always-true expression and an empty bit-field array, because this map is not backed
        // by any register.
        super(Expression.EXPRESSION_TRUE, new BitFieldElement[0], fractionalBits);
        this.entries = entries;

        // The first key the key set yields becomes the default; an empty map or a null first key
        // is rejected with IllegalArgumentException.
        final Iterator<Object> entriesIterator = entries.keySet().iterator();
        if (entriesIterator.hasNext()) {
            final Object firstValue = entriesIterator.next();
            if (firstValue != null) {
                this.defaultControlValue = firstValue;
            } else {
                throw new IllegalArgumentException("Can not create simple value map for values " + entries.keySet());
            }
        } else {
            throw new IllegalArgumentException("Can not create simple value map for values " + entries.keySet());
        }
    }

    @Override
    public Collection<@NonNull String> getUiValues() {
        Collection<String> values = this.entries.values();
        assert !CollectionsUtils.containsNullValue(values);
        return values;
    }

    @Override
    public @NonNull Collection<@NonNull Object> getControlValues() {
        return CollectionsUtils.unmodifiableCollection(this.entries.keySet());
    }

    @Override
    public void replaceControlValue(final @NonNull Object old, final @NonNull Object replacement) {
        // An unknown old value is ignored. The UI string is read before the removal, which drops
        // it, and is then stored under the replacement, so old 1 and replacement 2 turn (1, "Low")
        // into (2, "Low").
        if (this.entries.containsKey(old)) {
            final String value = this.entries.get(old);
            this.entries.remove(old);
            this.entries.put(replacement, value);
            // Without this step the default would name a removed key and getDefaultUiValue would
            // find no entry.
            if (this.defaultControlValue.equals(old)) {
                this.defaultControlValue = replacement;
            }
        }
    }

    @Override
    public @NonNull String getDefaultUiValue() {
        final String defaultEntry = this.entries.get(this.defaultControlValue);
        assert defaultEntry != null;
        return defaultEntry;
    }

    @Override
    public @NonNull LongValues getDefaultBfValues() {
        return new LongValues(0L);
    }

    @Override
    public @NonNull Object getDefaultControlValue() {
        return this.defaultControlValue;
    }

    @Override
    public @Nullable Object getControlValueByUiValue(@NonNull final String value) {
        // Looks up the inverse direction; a UI string that is not present yields null.
        if (this.entries.containsValue(value)) {
            return this.entries.getKey(value);
        }
        return null;
    }

    /**
     * This and the following three bit-field lookups return null because the map holds no
     * bit-field values.
     */
    @Override
    public @Nullable LongValues getBfFromUiValue(@NonNull final String value) {
        return null;
    }

    @Override
    public LongValues getBfFromControlValue(@NonNull final Object value) {
        return null;
    }

    @Override
    public @Nullable String getUiValueByBfValue(@NonNull final LongValues values) {
        return null;
    }

    @Override
    public @Nullable Object getControlValueByBfValue(@NonNull final LongValues values) {
        return null;
    }

    @Override
    public @Nullable String getUiValueByControlValue(@NonNull final Object value) {
        return this.entries.get(value);
    }

    @Override
    public @Nullable Range getRange() {
        return null;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        for (final Map.Entry<Object, String> valueEntry : this.entries.entrySet()) {
            final String control = valueEntry.getKey().toString();
            final String uiValue = UtilsText.safeString(valueEntry.getValue());
            // Each entry renders as one line, so key 1 with UI string "Low" gives "(1, Low)".
            sb.append("(").append(control != null ? control : "").append(", ").append(uiValue).append(")\n");
        }
        return sb.toString();
    }

    @Override
    public @NonNull BigInteger getSize() {
        // The entry count, so three control values give 3.
        return BigInteger.valueOf(this.entries.size());
    }

}
