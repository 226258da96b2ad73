package com.ralvelor.swtools.clocks.data.valueMaps;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.LongValues;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.expression.BitFieldsContext;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.verification.ExpressionVerificator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;

import java.math.BigInteger;

public class RangeValueMapBuilder extends AValueMapBuilder {

    /** For Internal usage only */
    @NonNull
    private static final Long LONG_ONE = 1L;
    @NonNull
    private static final Long LONG_ZERO = 0L;

    /** Expression computing the bit-field values from a control value */
    @NonNull
    private Expression reverseExpression;

    /**
     * Needed variables and state to create one {@link RangeValueMap} in {@link #build()} representing {@link #expression}, {@link #bitFields}, {@link #registers} and {@link #fractionalBits}
     * @param expression the expression for which the {@link RangeValueMap} should be created for
     * @param reverseExpression the expression computing bit-field values from a control value
     * @param registersDb the register database used for resolving the BF values
     */
    public RangeValueMapBuilder(@NonNull Expression expression, @NonNull Expression reverseExpression, @NonNull BitFieldsCache registersDb) {
        super(registersDb, expression);
        this.reverseExpression = reverseExpression;
    }

    @Override
    public @NonNull IValueMapBuilder addRequirement(@NonNull String expressionResult, @Nullable String uiValue, @Nullable Object controlValue) {
        // Requirement have no effekt for RangeValueMap
        return this;
    }

    @Override
    public @NonNull IValueMap build() {
        // The bounds come only from evaluating the expression at all-zero and at all-maximum
        // bit-field values.
        Range range = new Range(getMinValue(expression, registers, bitFields), getMaxValue(expression, registers, bitFields));
        range.setStep(new BigRational(getStepValue(expression, registers, bitFields)));
        IValueMap result = new RangeValueMap(expression, reverseExpression, range, fractionalBits, bitFields, registers);
        ExpressionVerificator.getInstance().addValueMap(result);
        return result;
    }

    /**
     * @return bit-field values with zeros
     */
    private static @NonNull LongValues getMinBfValues(@NonNull BitFieldElement @NonNull[] bitFields) {
        LongValues.Builder builder = new LongValues.Builder();
        for(int i = 0; i < bitFields.length; i++) {
            builder.addValue(LONG_ZERO);
        }
        return builder.build();
    }

    /**
     * @return bit-field values with zeroes and bit-field with lowest priority set to 1 - value of this next to the minimal one
     */
    private static @NonNull LongValues getSecondMinimalBfValues(@NonNull BitFieldElement @NonNull[] bitFields) {
        LongValues.Builder builder = new LongValues.Builder();
        for(int i = 0; i < bitFields.length; i++) {
            if(i == bitFields.length - 1) {
                // The last bit-field is the least significant, so three fields give {0,0,1}.
                builder.addValue(LONG_ONE);
            }
            else {
                builder.addValue(LONG_ZERO);
            }
        }
        return builder.build();
    }

    /**
     * @return bit-field values with maximum possible unsigned value
     */
    private static @NonNull LongValues getMaxBfValues(@NonNull BitFieldElement @NonNull[] bitFields) {
        LongValues.Builder builder = new LongValues.Builder();
        for(BitFieldElement bitField: bitFields) {
            // For width 5 this gives 31. The value is built with BigInteger rather than a long
            // shift.
            Long maxBitFieldValue = BigInteger.valueOf(2).pow(bitField.getWidth()).subtract(BigInteger.ONE).longValue();
            builder.addValue(maxBitFieldValue);
        }
        return builder.build();
    }

    /**
     * Gets the control value corresponding to the bit field values one by one from most significant number by setting 0 in each bit-field
     * @return the minimum control value possible according to the bit field values
     */
    private static long getMinValue(@NonNull Expression expression, @NonNull BitFieldsCache registers, @NonNull BitFieldElement @NonNull[] bitFields) {
        BitFieldsContext bfContext = new BitFieldsContext(registers, bitFields, getMinBfValues(bitFields), expression.getContext());
        IValue expressionResult = expression.resolve(bfContext);
        return expressionResult.getLong();
    }

    /**
     * Gets the control value corresponding to the bit field values one by one from most significant number by setting 0 in each bit-field and 1 to lowest bit-field
     * @return the control value next to the minimal one
     */
    private static long getSecondValue(@NonNull Expression expression, @NonNull BitFieldsCache registers, @NonNull BitFieldElement @NonNull[] bitFields) {
        BitFieldsContext bfContext = new BitFieldsContext(registers, bitFields, getSecondMinimalBfValues(bitFields), expression.getContext());
        IValue expressionResult = expression.resolve(bfContext);
        return expressionResult.getLong();
    }

    /**
     * Gets the control value corresponding to the bit field values one by one from most significant number by setting maximum unsigned number in each bit-field represented by it's width
     * @return maximal control value possible according to the bit field values
     */
    private static long getMaxValue(@NonNull Expression expression, @NonNull BitFieldsCache registers, @NonNull BitFieldElement @NonNull[] bitFields) {
        BitFieldsContext bfContext = new BitFieldsContext(registers, bitFields, getMaxBfValues(bitFields), expression.getContext());
        IValue expressionResult = expression.resolve(bfContext);
        return expressionResult.getLong();
    }

    /**
     * Calculate step for standard sequential control values depending on bit-field values
     * @return the step between standard sequential control values
     */
    private static long getStepValue(@NonNull Expression expression, @NonNull BitFieldsCache registers, @NonNull BitFieldElement @NonNull[] bitFields) {
        long min = getMinValue(expression, registers, bitFields);
        long second = getSecondValue(expression, registers, bitFields);
        // Equal results fall back to a step of 1. This keeps the step non-zero for the division in
        // isAlegible.
        return min != second ? second - min : 1;
    }
    
    /**
     * Determines if a {@link RangeValueMap} should be preferred over an {@link EntryValueMap}.
     * <p>
     * This is determined in advance by the number of Values and the Bit Field Values.
     * @param expression the expression
     * @param registersDb the register database used for resolving the BF values
     * @return True if it is acceptable to use a {@link RangeValueMap}
     */
    public static boolean isAlegible(@NonNull Expression expression, @NonNull BitFieldsCache registersDb) {
        
        // Min, max and step are computed here without building the map, from the bit-fields found
        // in the expression.
        @NonNull BitFieldElement @NonNull[] bitFields = findBitFields(expression, registersDb);
        
        long minValue = getMinValue(expression, registersDb, bitFields);
        long maxValue = getMaxValue(expression, registersDb, bitFields);
        long step = getStepValue(expression, registersDb, bitFields);
        
        // Example: min 0, max 255, step 1 gives 256 values, which is not above the limit, so the
        // defined-value check still runs.
        long numberOfValues = (maxValue - minValue) / step + 1;
        
        // Above 256 values, a range is chosen whatever bit-field values are defined.
        if(numberOfValues > 256) {
            return true;
        }
        
        for(BitFieldElement bitField: bitFields) {
            
            long numberOfDefinedValues = 0;
            
            for(IRegBitFieldValueAPI value: bitField.getValues()) {
                numberOfDefinedValues += value.numberOfValues();
            }
            
            // Each bit-field must define either no values or exactly 2^itemWidth of them (4 for
            // item width 2); partial coverage forces an entry map.
            if(!(numberOfDefinedValues == 0 || numberOfDefinedValues == Math.pow(2, bitField.getItemWidth()))) {
                return false;
            }
            
        }
        
        return true;
        
    }
}
