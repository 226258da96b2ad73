package com.ralvelor.swtools.clocks.data.valueMaps;

import com.ralvelor.swtools.clocks.data.LongValues;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.model.ICalculus;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;
import java.util.Collection;
import java.util.List;

/**
 * Value map that stores bit-field values as {@link LongValues} and provides map methods for these - methods {@linkplain #getUiValueByBfValue(LongValues)},
 * {@linkplain #getControlValueByBfValue(LongValues)} and {@linkplain #getBfFromUiValue(String)}
 */
public interface IValueMap {

    /**
     * @return the UI values
     */
    @NonNull
    Collection<@NonNull String> getUiValues();

    /**
     * @return list of sorted ui values
     */
    @NonNull
    List<@NonNull String> getSortedUiValues();

    /**
     * @return the control values
     */
    @NonNull
    Collection<@NonNull Object> getControlValues();

    /**
     * replaces control value - because the control value can be changed for example after some rate change. However, the change should be consistent to all requirements, ranges and so on
     */
    void replaceControlValue(@NonNull Object old, @NonNull Object replacement);

    /**
     * Gets the {@link Expression} that the {@link IValueMap} represents
     * @return the expression
     */
    @NonNull
    Expression getExpression();
    
    /**
     * Get the {@link BitFieldElement bit-fields} that are related to expression represented by this {@link IValueMap value map} Order corresponds to order in {@link LongValues}
     * @return all bit-fields considered in the expression
     */
    @NonNull
    BitFieldElement @NonNull[] getBitFields();
    
    /**
     * Gets the UI value corresponding to <code>value</code>
     * @param value the value
     * @return the UI value
     */
    @Nullable
    String getUiValueByControlValue(@NonNull Object value);

    /**
     * Gets the UI value according to the bit field values given by <code>bitFields</code> and the expression
     * @param bfValues the bit-field values
     * @return the UI values
     */
    @Nullable
    String getUiValueByBfValue(@NonNull LongValues bfValues);

    /**
     * Gets the control value corresponding to the <code>value</code>
     * @param value the value
     * @return the control value
     */
    @Nullable
    Object getControlValueByUiValue(@NonNull String value);

    /**
     * Gets the control value corresponding to the bit-field values
     * @param bfValues the bit-field values
     * @return the control values
     */
    @Nullable
    Object getControlValueByBfValue(@NonNull LongValues bfValues);

    /**
     * Gets the bit-field values corresponding to the <code>value</code>
     * @param value the value
     * @return the bit-fields values
     */
    @Nullable
    LongValues getBfFromUiValue(@NonNull String value);

    /**
     * Get the bit-field values corresponding to the value on <code>value</code>
     * @param value the control value
     * @return the bit-field values
     */
    @Nullable
    LongValues getBfFromControlValue(@NonNull Object value);

    /**
     * Gets the default control value according to the expression and bit-field default values
     * @return the default control value
     */
    @NonNull
    Object getDefaultControlValue();

    /**
     * Gets the default bit-field values
     * @return the bit-field default values
     */
    @NonNull
    LongValues getDefaultBfValues();

    /**
     * Gets the default UI value
     * @return the default UI value
     */
    @NonNull
    String getDefaultUiValue();

    /**
     * Gives information about fractional bits of the UI values represented by this {@link IValueMap}
     * @return the number of fractional bits if any, otherwise <code>0</code>
     */
    int getFractionalBits();

    /**
     * Gets the size of the unsigned value map
     * @return the size of the value map
     */
    @Nullable
    BigInteger getSize();
    
    /**
     * Gets the {@link Range} representing the possible input values or <code>null</code> if this value map has no range - e.g. it's {@link EntryValueMap} implementation
     * @return range of UI values
     */
    @Nullable
    Range getRange();
    
    /**
     * Nullable, so callers must handle a value map without a calculus.
     */
    @Nullable
    ICalculus getCalculus();
    
    /**
     * Determines whether this Value Map is configured to ignore any bit field values. See the constructor of {@link EntryValueMapBuilder}
     * @return <code>True</code> if this Value Map is configured to ignore any bit field values
     */
    default boolean isIgnoringBfValues() {
        // Implementations that don't override this report false, meaning they never ignore
        // bit-field values.
        return false;
    }

}
