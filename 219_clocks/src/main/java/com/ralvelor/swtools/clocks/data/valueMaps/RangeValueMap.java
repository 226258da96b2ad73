/*
 * Maps bit-field values to UI and control values for an expression whose results form a numeric
 * range, computing each answer on demand instead of storing entries. The forward path builds a
 * BitFieldsContext from the bit-field values and resolves the expression to get the control value,
 * from which the UI value is formatted. The reverse path scales a UI value by 2^fractionalBits
 * into a control value, checks it against the range, then resolves the reverse expression to get
 * bit-field values. Lookups that take or return bit-field values are filtered by isDefined. The
 * collection getters return empty lists and replaceControlValue does nothing, since values are
 * computed rather than stored.
 */
package com.ralvelor.swtools.clocks.data.valueMaps;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.LongValues;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.expression.BitFieldsContext;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

/**
 * {@link AValueMapInternal} that stores {@link Range} of UI values and calculates control values from {@link #bitFields} and {@link #expression}
 */
public class RangeValueMap extends AValueMapInternal {

    /** Expression computing the bit-field values from a control value */
    @NonNull
    private Expression reverseExpression;
    /** Bit-Field databases of application for which the reverse map is */
    @NonNull
    protected BitFieldsCache registers;
    
    /** Range of value map - mainly for UI */
    @NonNull
    Range range;

    public RangeValueMap(@NonNull Expression expression, @NonNull Expression reverseExpression, @NonNull Range range, int fractionalBits, @NonNull BitFieldElement @NonNull[] bitFields, @NonNull BitFieldsCache registers) {
        super(expression, bitFields, fractionalBits);
        this.reverseExpression = reverseExpression;
        this.registers = registers;
        this.range = range;
    }

    @Override
    public @NonNull Collection<@NonNull String> getUiValues() {
        return Collections.emptyList();
    }

    @Override
    public @NonNull List<@NonNull String> getSortedUiValues() {
        return Collections.emptyList();
    }

    @Override
    public @NonNull Collection<@NonNull Object> getControlValues() {
        return Collections.emptyList();
    }

    @Override
    public void replaceControlValue(@NonNull Object old, @NonNull Object replacement) {
        // do nothing
    }

    @Override
    public @Nullable String getUiValueByBfValue(@NonNull LongValues values) {
        if(!isDefined(values)) {
            return null;
        }
        // The UI value is derived from the control value, so any bit-field values rejected there
        // also yield null here.
        Object controlValue = getControlValueByBfValue(values);
        if(controlValue != null) {
            return createFractionalUiValue(UtilsText.safeToString(controlValue));
        }
        return null;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public @Nullable String getUiValueByControlValue(@NonNull Object value) {
        // The ONE defaults are only placeholders; a value that does not parse as a decimal returns
        // null before they are used.
        BigDecimal defaultDecimal = BigDecimal.ONE;
        BigDecimal fractionDecimal = BigDecimal.ONE;
        try {
            defaultDecimal = new BigDecimal(UtilsText.safeToString(value));
            fractionDecimal = new BigDecimal(BigInteger.ONE.shiftLeft(fractionalBits));
        }
        catch(NumberFormatException e) {
            return null;
        }
        // Dividing by a power of two always has a terminating decimal, so divide without a
        // rounding mode cannot throw; for example "5" with 1 fractional bit gives 5 / 2 = 2.5.
        return UtilsText.safeString(defaultDecimal.divide(fractionDecimal).toString());
    }

    @Override
    public @Nullable Object getControlValueByUiValue(@NonNull String uiValue) {
        try {
            // Scales the UI value up to an integer control value, for example "2.5" with 1
            // fractional bit gives 2.5 * 2 = 5.
            BigDecimal defaultDecimal = new BigDecimal(BigRational.unlocalizeDecimals(uiValue.trim()));
            BigDecimal fractionDecimal = new BigDecimal(BigInteger.ONE.shiftLeft(fractionalBits));
            BigDecimal decimalResult = defaultDecimal.multiply(fractionDecimal);
            // Throws ArithmeticException when the scaled value has a fraction, such as "2.3" with
            // 1 fractional bit giving 4.6; the catch below turns this into null.
            BigInteger result = decimalResult.toBigIntegerExact();
            // The range is checked on the scaled integer, so its bounds are in control-value
            // units, not UI units.
            if(!range.isInRange(new BigRational(result))) {
                return null;
            }
            return result.toString();
        }
        catch(ArithmeticException | NumberFormatException e) {
            LOGGER.log(Level.INFO, () -> "'" + uiValue + "' is not valid fractional number");
            return null;
        }
    }

    @Override
    public @Nullable Object getControlValueByBfValue(@NonNull LongValues values) {
        if(!isDefined(values)) {
            return null;
        }
        BitFieldsContext bfContext = new BitFieldsContext(registers, bitFields, values, expression.getContext());
        IValue expressionResult = expression.resolve(bfContext);
        return expressionResult.toString();
    }

    @Override
    public LongValues getBfFromControlValue(@NonNull Object value) {
        try {
            // Only whole numbers that fit in a long are accepted; decimal or oversized strings end
            // in the NumberFormatException branch.
            LongValues result = reverseExpression.resolve(Long.parseLong(UtilsText.safeToString(value)));
            // The reverse expression can yield values a bit-field does not define, so these are
            // rejected here.
            return isDefined(result) ? result : null;
        }
        catch(NumberFormatException e) {
            LOGGER.log(Level.INFO, () -> value + "can not been parsed into long");
            return null;
        }
    }

    @Override
    public @Nullable LongValues getBfFromUiValue(@NonNull String uiValue) {
        Object controlValue = getControlValueByUiValue(uiValue);
        if(controlValue != null) {
            return getBfFromControlValue(controlValue);
        }
        return null;
    }

    @Override
    public @NonNull Object getDefaultControlValue() {
        BitFieldsContext bfContext = new BitFieldsContext(registers, bitFields, getDefaultBfValues(), expression.getContext());
        IValue expressionResult = expression.resolve(bfContext);
        return UtilsText.safeToString(expressionResult);
    }

    @Override
    public @NonNull LongValues getDefaultBfValues() {
        LongValues.Builder builder = new LongValues.Builder();
        for(BitFieldElement bitField: bitFields) {
            // Values are added in bitFields order, so index i of the result always belongs to
            // bitFields[i].
            Long value = bitField.getBitField().getResetValue().longValue();
            assert value != null;
            builder.addValue(value);
        }
        return builder.build();
    }

    @Override
    public @NonNull String getDefaultUiValue() {
        return createFractionalUiValue(UtilsText.safeToString(getDefaultControlValue()));
    }
    
    @Override
    public @Nullable Range getRange() {
        return range;
    }
    
    /**
     * A bit-field with no defined values accepts any value; otherwise the value at the same index
     * must match at least one of its defined values. For example, a field defining only 0 and 1
     * rejects 2.
     */
    private boolean isDefined(@NonNull LongValues longValues) {
        for(int i = 0; i < bitFields.length; i++) {
            BitFieldElement bitField = bitFields[i];
            IRegBitFieldValueAPI[] values = bitField.getValues();
            if(values.length == 0) {
                continue;
            }
            boolean isDefined = false;
            for(IRegBitFieldValueAPI value: values) {
                if(value.matchesValue(longValues.getValue(i))) {
                    isDefined = true;
                    break;
                }
            }
            if(!isDefined) {
                return false;
            }
        }
        return true;
    }

    @Override
    public @Nullable BigInteger getSize() {
        // The size is taken from the range alone, so values rejected by isDefined are still
        // counted.
        return range.getSize();
    }

}
